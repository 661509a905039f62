/*
 * Shows a list of SortableEntry deals as cards in one of three layouts, loads each card's image
 * with Glide and narrows the list by a search on the description. The constructor points deals and
 * filteredDeals at the same list. Rows are counted and bound from filteredDeals, while the Filter
 * always searches deals and sets a new filteredDeals before notifyDataSetChanged redraws the list.
 * The adapter-wide viewType picks the layout in onCreateViewHolder, the views DealViewHolder looks
 * up and the branch onBindViewHolder takes, so these three must agree. Each bound card gets a
 * click listener built from this adapter and its holder.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import app.data.model.SortableEntry;
import androidx.fragment.app.Fragment;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class DealAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Full, unfiltered list, and every search starts from it.
     */
    public ArrayList<SortableEntry> deals;
    /**
     * List the RecyclerView currently shows; each filter run replaces it rather than editing it.
     */
    public ArrayList<SortableEntry> filteredDeals;
    public OnDealClickListener listener;
    /**
     * Index into layoutIds, shared by every row. Only 0, 1 and 2 are handled, and any other value
     * throws ArrayIndexOutOfBoundsException when a row is created.
     */
    public int viewType;
    public Fragment fragment;
    // Layout ids for viewType positions
    public int[] layoutIds = new int[]{
            R.layout.list_deal_item,
            R.layout.list_item_deal,
            R.layout.list_item_deal_all
    };

    public interface OnDealClickListener {
        void onDealClick(View actionView, View dealView, SortableEntry dealItem, int position);
    }

    // viewType selects the layout: 0 deal card, 1 featured deal, 2 all deals
    public DealAdapter(ArrayList<SortableEntry> deals, Fragment fragment, int viewType, OnDealClickListener listener) {
        this.deals = deals;
        this.viewType = viewType;
        this.fragment = fragment;
        this.filteredDeals = deals; // original list will always be referenced for filtering
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the adapter's viewType, not the per-row parameter, so all rows inflate the same
        // layout.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutIds[this.viewType], parent, false);
        return new DealViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DealViewHolder holder = (DealViewHolder) viewHolder;

        // Bind data to view
        String desc = filteredDeals.get(position).description;
        // Field use by layout: sortKey is the second text line in layouts 1 and 2, label is the
        // logo URL in layout 2, and extra is the image URL in layouts 0 and 1.
        String offer = filteredDeals.get(position).sortKey;
        String logo = filteredDeals.get(position).label;
        String featured = filteredDeals.get(position).extra;

        // Configure placeholder and error images
        int placeholder = R.mipmap.mvp_new2_placeholder;
        // The same mipmap shows while loading and on failure, and dontAnimate shows the result
        // without a crossfade.
        int errorImage = R.mipmap.mvp_new2_placeholder;
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(errorImage).dontAnimate();

        RequestBuilder<Drawable> dealRequest;
        View dealActionBtn;

        switch (viewType) {
            case 1:
                holder.featuredTitle.setText(desc);
                holder.featuredDesc.setText(offer);
                dealRequest = Glide.with(fragment).load(featured);
                dealRequest.apply(options);
                dealRequest.into(holder.featuredImage);
                dealActionBtn = holder.featuredCard;
                // A fresh listener on each bind replaces the one a recycled card held, so a click
                // acts on the row now shown.
                dealActionBtn.setOnClickListener(new FeaturedDealClickListener(this, holder));
                break;
            case 2:
                // Titles over 16 characters are cut to 16 plus an ellipsis, so a 20-character
                // description becomes 19 characters, while one of exactly 16 is kept whole.
                desc = desc.length() > 16 ? desc.substring(0, 16).concat("...") : desc;
                holder.dealTitle.setText(desc);
                holder.dealDesc.setText(offer);
                dealRequest = Glide.with(fragment).load(logo);
                dealRequest.apply(options);
                dealRequest.into(holder.dealLogo);
                dealActionBtn = holder.dealCard;
                dealActionBtn.setOnClickListener(new AllDealsClickListener(this, holder));
                break;
            case 0:
                // The same cut at 31 characters: a 40-character description shows as 34
                // characters.
                desc = desc.length() > 31 ? desc.substring(0, 31).concat("...") : desc;
                holder.title.setText(desc);
                dealRequest = Glide.with(fragment).load(featured);
                dealRequest.apply(options);

                dealRequest.into(holder.logo);
                dealActionBtn = holder.card;
                dealActionBtn.setOnClickListener(new DealCardClickListener(this, holder));
                break;
            default:
                return;
        }
    }

    @Override
    public int getItemCount() {
        return filteredDeals.size();
    }

    public class DealViewHolder extends RecyclerView.ViewHolder {

        public CardView card, featuredCard, dealCard;
        public CustomTextView title, featuredTitle, dealTitle;
        public CustomTextView dealDesc, featuredDesc;
        public ImageView featuredImage, logo, dealLogo;


        /**
         * Only the views of the current layout are looked up and the rest stay null, which is why
         * binding must take the matching branch.
         */
        public DealViewHolder(View itemView) {
            super(itemView);
            switch (viewType) {
                case 1:
                    featuredCard = itemView.findViewById(R.id.mvp_deal_featured_container);
                    featuredTitle = itemView.findViewById(R.id.mvp_deal_featured_item_title);
                    featuredDesc = itemView.findViewById(R.id.mvp_deal_featured_item_desc);
                    featuredImage = itemView.findViewById(R.id.mvp_deal_featured_item_img);
                    break;
                case 2:
                    dealTitle = itemView.findViewById(R.id.mvp_deal_all_title);
                    dealDesc = itemView.findViewById(R.id.mvp_deal_all_desc);
                    dealCard = itemView.findViewById(R.id.mvp_deal_all_card);
                    dealLogo = itemView.findViewById(R.id.mvp_deal_all_logo);
                    break;
                case 0:
                    card = itemView.findViewById(R.id.mvp_deal_card);
                    title = itemView.findViewById(R.id.mvp_deal_title);
                    logo = itemView.findViewById(R.id.mvp_deal_logo);
                    break;
            }

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // An empty query restores the full list itself rather than a copy.
                if (charString.isEmpty()) {
                    filteredDeals = deals;
                } else {
                    ArrayList<SortableEntry> filteredList = new ArrayList<>();
                    // Matches keep the order they have in deals. For example, the query "Pizza"
                    // keeps "Free pizza slice".
                    for (SortableEntry deal : deals) {
                        // This is a substring test on the description, ignoring case, with no
                        // trimming of the query.
                        if (deal.description.toLowerCase().contains(charString.toLowerCase())) {
                            Log.e("DashboardDealAdapter", "match");
                            filteredList.add(deal);
                        }
                    }

                    filteredDeals = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredDeals;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread with the list built in performFiltering, then redraws
                // every row.
                filteredDeals = (ArrayList<SortableEntry>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

}
