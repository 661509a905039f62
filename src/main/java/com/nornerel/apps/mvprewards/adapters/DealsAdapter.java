/*
 * Shows deals in a RecyclerView with paging. A null entry in the displayed list stands for a
 * loading row drawn with a progress bar, and any other entry is a deal card. With a
 * GridLayoutManager, a scroll listener asks OnLoadMoreListener for more once the last item is
 * fully visible. It then sends no further request until setLoaded is called. A separate full list
 * feeds a text filter on deal titles, while filterList swaps in the list that is displayed.
 */
package com.nornerel.apps.mvprewards.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.nornerel.apps.mvprewards.interfaces.OnLoadMoreListener;
import com.nornerel.apps.mvprewards.models.MVPDeal;

import java.util.ArrayList;

public class DealsAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Full deal list passed as dealsAll; the filter searches it and clear() empties it.
     */
    private ArrayList<MVPDeal> mvpDeals;
    /**
     * The list the RecyclerView shows: counts, view types and binding all read it, and its null
     * entries become progress rows.
     */
    private ArrayList<MVPDeal> mvpDealsHolder;
    /**
     * Set by the filter to the matching deals, or to mvpDeals itself when the query is empty.
     */
    private ArrayList<MVPDeal> mvpDealsFiltered;

    private Fragment _fragment;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until setLoaded; while true, scrolling sends no
     * further requests.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    public static final int VIEW_ITEM = 1;
    public static final int VIEW_PROG = 0;

    public DashboardDealAdapter.DealAdapterListener dealAdapterListener;

    public static final String TAG = "DealsAdapter";

    public class DealsViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView allDealTitle;
        public CustomTextView allDealName;
        public CardView _allCardDeal;
        public ImageView _allImageDeal;
        public int pos;

        DealsViewHolder(View itemView) {
            super(itemView);
            allDealTitle = itemView.findViewById(R.id.mvp_deal_all_title);
            allDealName = itemView.findViewById(R.id.mvp_deal_all_desc);
            _allCardDeal = itemView.findViewById(R.id.mvp_deal_all_card);
            _allImageDeal = itemView.findViewById(R.id.mvp_deal_all_logo);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.list_progress_bar);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot gets VIEW_PROG, so putting null at a position shows a progress row there.
        return mvpDealsHolder.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Any type other than VIEW_ITEM gets the progress layout.
        if(viewType == VIEW_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_deal_all, parent, false);
            viewHolder = new DealsViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_progress_bar, parent, false);
            viewHolder = new ProgressViewHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {

        if(viewHolder instanceof DealsViewHolder) {
            // Titles over 16 characters are cut to their first 16 and get "...", so a 20-character
            // title shows 16 characters plus the ellipsis.
            String dealTitle = mvpDealsHolder.get(i).getDealTitle();
            String dealName = mvpDealsHolder.get(i).getName();
            String dealImage = mvpDealsHolder.get(i).getImage();
            String topImage = mvpDealsHolder.get(i).getTopImage();

            // The same placeholder shows while the image loads and when it fails, and dontAnimate
            // shows the image without a transition when a row is rebound.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.mvp_new2_placeholder)
                    .error(R.mipmap.mvp_new2_placeholder)
                    .dontAnimate();

            ((DealsViewHolder) viewHolder).allDealTitle.setText(dealTitle.length() > 16 ? dealTitle.substring(0, 16).concat("...") : dealTitle);
            ((DealsViewHolder) viewHolder).allDealName.setText(dealName);
            Glide.with(_fragment).
                    load(dealImage)
                    .apply(options)
                    .into(((DealsViewHolder) viewHolder)._allImageDeal);

            ((DealsViewHolder) viewHolder)._allCardDeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so the deal sent is the one now at this
                    // row.
                    dealAdapterListener.onDealSelected(((DealsViewHolder) viewHolder)._allImageDeal ,((DealsViewHolder) viewHolder)._allImageDeal, mvpDealsHolder.get(viewHolder.getAdapterPosition()), 2);
                }
            });
        } else {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }

    }

    /**
     * Call after the requested items arrive so the next scroll to the end can request another
     * page.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return mvpDealsHolder.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public DealsAdapter(RecyclerView rView, Fragment fragment, ArrayList<MVPDeal> mvpDealsHolder, ArrayList<MVPDeal> dealsAll) {
        this._fragment = fragment;
        this.mvpDealsHolder = mvpDealsHolder;
        this.mvpDeals = dealsAll;
        // The fragment must implement DashboardDealAdapter.DealAdapterListener or this cast throws
        // ClassCastException.
        this.dealAdapterListener = (DashboardDealAdapter.DealAdapterListener) fragment;

        // With any other layout manager no scroll listener is added, and onLoadMore is never
        // called from here.
        if (rView.getLayoutManager() instanceof GridLayoutManager) {

            final GridLayoutManager gridLayoutManager = (GridLayoutManager) rView.getLayoutManager();

            rView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                    totalItemCount = gridLayoutManager.getItemCount();
                    lastVisibleItem = gridLayoutManager
                            .findLastVisibleItemPosition();
                    // Both checks must hold: e.g. with 20 rows the last visible position must be
                    // at least 18, and the last fully visible position must be 19, the end of
                    // mvpDealsHolder.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold) && ( gridLayoutManager.findLastCompletelyVisibleItemPosition() == DealsAdapter.this.mvpDealsHolder.size() - 1)) {
                        // End has been reached

                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so nothing fires again until
                        // setLoaded.
                        loading = true;
                    }

                }
            });
        }

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // An empty query matches every deal by reusing the full list itself, not a copy.
                if (charString.isEmpty()) {

                    mvpDealsFiltered = mvpDeals;

                } else {
                    ArrayList<MVPDeal> filteredList = new ArrayList<>();
                    // A deal matches when the query appears anywhere in its title; a deal with a
                    // null title throws.
                    for (MVPDeal row : mvpDeals) {

                        // case-insensitive match on the deal title
                        if (row.getDealTitle().toLowerCase().contains(charString.toLowerCase())) {
                            Log.e("DashboardDealAdapter", "match");
                            filteredList.add(row);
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
                // Filter calls this on the UI thread, so the redraw happens there.
                mvpDealsFiltered = (ArrayList<MVPDeal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Replaces the displayed list with the given one by reference and redraws all rows.
     */
    public void filterList(ArrayList<MVPDeal> mvpDeals) {
        this.mvpDealsHolder = mvpDeals;
        notifyDataSetChanged();
    }

    /**
     * Empties the full list that the filter searches, not the displayed one, then redraws.
     */
    public void clear() {
        if(mvpDeals != null) {
            mvpDeals.clear();
            notifyDataSetChanged();
        }
    }
}
