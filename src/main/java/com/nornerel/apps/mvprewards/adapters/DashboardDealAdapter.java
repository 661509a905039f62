/*
 * Shows deals in one of three RecyclerView modes, chosen once at construction by isInDashboard: 0
 * is a dashboard card, 1 a featured card and 2 an entry in the full list. The mode picks the row
 * layout in onCreateViewHolder and which view ids DealViewHolder looks up. It also decides how
 * onBindViewHolder trims the title, which image it loads, and which views it hands to
 * DealAdapterListener on a click. Rows are read from mvpDeals; filterList and clear change that
 * list and redraw, and getFilter matches deal titles against a query.
 */
package com.nornerel.apps.mvprewards.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.nornerel.apps.mvprewards.interfaces.CouponItemListener;
import com.nornerel.apps.mvprewards.models.MVPDeal;

import java.util.ArrayList;

public class DashboardDealAdapter extends RecyclerView.Adapter<DashboardDealAdapter.DealViewHolder> implements Filterable {

    /**
     * The mode index is valid only as 0, 1 or 2, because it indexes deal_layouts directly. Any
     * other value throws ArrayIndexOutOfBoundsException when the first row is created.
     */
    private int isInDashboard;
    private Fragment _fragment;
    private CouponItemListener listener;
    private DealAdapterListener dealAdapterListener;

    private ArrayList<MVPDeal> mvpDeals;
    /**
     * Starts as the same list object as mvpDeals; only the filter reassigns it.
     */
    private ArrayList<MVPDeal> mvpDealsFiltered;
    private int[] deal_layouts = { R.layout.list_deal_item /* 0 = main dashboard */, R.layout.list_item_deal /* 1 = featured */, R.layout.list_item_deal_all /* 2 = all */ };

    /**
     * fragment must implement CouponItemListener. This constructor leaves dealAdapterListener
     * null, so row clicks do nothing.
     */
    public DashboardDealAdapter(ArrayList<MVPDeal> deals, Fragment fragment, int isFromDashboard) {
        this.mvpDeals = deals;
        this.isInDashboard = isFromDashboard;
        this._fragment = fragment;
        this.mvpDealsFiltered = deals;
        this.listener = (CouponItemListener) fragment;
    }

    /**
     * Unlike the three-argument constructor, this one leaves the CouponItemListener field null and
     * does not require the fragment to implement it. Row clicks go to dealAdapterListener.
     */
    public DashboardDealAdapter(ArrayList<MVPDeal> deals, Fragment fragment, int isFromDashboard, DealAdapterListener dealAdapterListener) {
        this.mvpDeals = deals;
        this.isInDashboard = isFromDashboard;
        this._fragment = fragment;
        this.mvpDealsFiltered = deals;
        this.dealAdapterListener = dealAdapterListener;
    }

    @NonNull
    @Override
    public DealViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The layout comes from the mode, so all rows in one adapter share a single layout and the
        // view type argument is not used.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(deal_layouts[isInDashboard], viewGroup, false);
        return new DealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DealViewHolder dealViewHolder, int i) {
        String dealTitle = mvpDeals.get(i).getDealTitle();
        String dealName = mvpDeals.get(i).getName();
        String dealImageAll = mvpDeals.get(i).getImage();
        String dealTopImage = mvpDeals.get(i).getTopImage();
        mvpDeals.get(i).getDealImage();

        // Placeholder and error share one image, shown while loading and when the URL fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.mvp_new2_placeholder)
                .error(R.mipmap.mvp_new2_placeholder)
                .dontAnimate();

        switch (isInDashboard) {
            case 0: /* in dashboard */
                // Dashboard titles longer than 31 characters are cut to 31 and given an ellipsis,
                // so a 40-character title becomes 34 characters.
                if (dealTitle.length() > 31) {
                    dealTitle = dealTitle.substring(0, 31).concat("...");
                }
                dealViewHolder.dealTitle.setText(dealTitle);
                // Glide is bound to the fragment, so its loads follow the fragment's lifecycle.
                // Dashboard and featured cards load the top image.
                Glide.with(_fragment).load(dealTopImage).apply(options).into(dealViewHolder.mvpDealImageDashboard);

                dealViewHolder.dashboardCardDeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks are ignored when the adapter was built without a
                        // DealAdapterListener. The position is read at click time so a shifted row
                        // reports its current deal, and the last argument repeats the mode.
                        if (dealAdapterListener != null)
                            dealAdapterListener.onDealSelected(dealViewHolder.mvpDealImageDashboard, dealViewHolder.dashboardCardDeal, mvpDeals.get(dealViewHolder.getAdapterPosition()), 0);
                    }
                });

                break;
            case 1: /* featured */

                dealViewHolder.featuredTitle.setText(dealTitle);
                dealViewHolder.featuredName.setText(dealName);
                Glide.with(_fragment).load(dealTopImage).apply(options).into(dealViewHolder.featuredDealImage);

                dealViewHolder.featuredContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dealAdapterListener != null)
                            dealAdapterListener.onDealSelected(dealViewHolder.featuredDealImage, dealViewHolder.featuredContainer, mvpDeals.get(dealViewHolder.getAdapterPosition()), 1);
                    }
                });
                break;

            case 2: /* show all */
                // The full list uses a tighter 16-character limit, so a 20-character title shows
                // as its first 16 characters plus "...".
                if (dealTitle.length() > 16) {
                    dealTitle = dealTitle.substring(0, 16).concat("...");
                }

                dealViewHolder.allDealTitle.setText(dealTitle);
                dealViewHolder.allDealName.setText(dealName);

                // Unlike the other two modes, this one loads getImage rather than getTopImage.
                Glide.with(_fragment).load(dealImageAll).apply(options).into(dealViewHolder._allImageDeal);

                dealViewHolder._allCardDeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dealAdapterListener != null)
                            dealAdapterListener.onDealSelected(dealViewHolder._allImageDeal, dealViewHolder._allCardDeal, mvpDeals.get(dealViewHolder.getAdapterPosition()), 2);
                    }
                });
                break;

            // Not reached in practice, since any other mode fails earlier when deal_layouts is
            // indexed.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mvpDeals.size();
    }

    /**
     * Only the fields for the current mode are looked up and the rest stay null, so binding code
     * may touch only the views of its own mode.
     */
    class DealViewHolder extends RecyclerView.ViewHolder {

        CardView dashboardCardDeal;
        CustomTextView dealTitle;
        ImageView mvpDealImageDashboard;

        CardView featuredContainer;
        CustomTextView featuredTitle;
        CustomTextView featuredName;
        ImageView featuredDealImage;

        CustomTextView allDealTitle;
        CustomTextView allDealName;
        CardView _allCardDeal;
        ImageView _allImageDeal;

        DealViewHolder(@NonNull View itemView) {
            super(itemView);

            switch (isInDashboard) {
                case 0: /* main dashboard */
                    dashboardCardDeal = itemView.findViewById(R.id.mvp_deal_card);
                    dealTitle = itemView.findViewById(R.id.mvp_deal_title);
                    mvpDealImageDashboard = itemView.findViewById(R.id.mvp_deal_logo);
                    break;
                case 1: /* featured */
                    featuredContainer = itemView.findViewById(R.id.mvp_deal_featured_container);
                    featuredTitle = itemView.findViewById(R.id.mvp_deal_featured_item_title);
                    featuredName = itemView.findViewById(R.id.mvp_deal_featured_item_desc);
                    featuredDealImage   = itemView.findViewById(R.id.mvp_deal_featured_item_img);
                    break;
                case 2: /* all */
                    allDealTitle = itemView.findViewById(R.id.mvp_deal_all_title);
                    allDealName  = itemView.findViewById(R.id.mvp_deal_all_desc);
                    _allCardDeal = itemView.findViewById(R.id.mvp_deal_all_card);
                    _allImageDeal = itemView.findViewById(R.id.mvp_deal_all_logo);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test on the deal title, so "Pizza"
                // matches "Free pizza Friday", and an empty query keeps every deal. Filter runs
                // performFiltering on a worker thread and publishResults on the UI thread.
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    mvpDealsFiltered = mvpDeals;
                } else {
                    ArrayList<MVPDeal> filteredList = new ArrayList<>();
                    for (MVPDeal mvpDeal : mvpDeals) {
                        // A deal whose title is null throws NullPointerException here, inside the
                        // filter.
                        if (mvpDeal.getDealTitle().toLowerCase().contains(charString.toLowerCase())) {
                            Log.e("DashboardDealAdapter", "match");
                            filteredList.add(mvpDeal);
                        }
                    }

                    mvpDealsFiltered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = mvpDealsFiltered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast is unchecked, but the value is always the ArrayList assigned in
                // performFiltering.
                mvpDealsFiltered = (ArrayList<MVPDeal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Replaces the list that rows and the count are read from and redraws everything, so a caller
     * can filter outside the adapter and pass the result in. The given list is kept by reference.
     */
    public void filterList(ArrayList<MVPDeal> filteredList) {
        mvpDeals = filteredList;
        notifyDataSetChanged();
    }

    /**
     * v is the image of the clicked row, v1 is its card, and type is the adapter mode 0, 1 or 2.
     */
    public interface DealAdapterListener {
        void onDealSelected(View v, View v1, MVPDeal deal, int type);
    }

    /**
     * Empties the list in place, so the caller's list also becomes empty. mvpDealsFiltered is
     * emptied too whenever it is still the same object.
     */
    public void clear() {
        if (mvpDeals != null) {
            mvpDeals.clear();
            notifyDataSetChanged();
        }
    }
}
