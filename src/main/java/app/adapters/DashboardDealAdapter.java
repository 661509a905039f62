/*
 * Shows a list of deal cards in which null entries of deals are drawn as an indeterminate progress
 * row, and filters that list by description text. Rows always come from deals, while allDeals is
 * the full set the filter searches; publishResults swaps the filtered list into deals. When the
 * RecyclerView uses a GridLayoutManager, the constructor adds a scroll listener. Once the last row
 * is fully visible, that listener asks the fragment behind loadMoreListener for another page after
 * a delay. The host fragment doubles as the click handler, so it must implement
 * DealAdapter.OnDealClickListener.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import app.callbacks.Marker;
import app.data.model.SortableEntry;
import app.ui.listeners.LoadMoreDealsRunnable;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import ui.util.ViewStringUtils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.nornerel.apps.mvprewards.fragments.DealsFragment;
import com.nornerel.apps.mvprewards.fragments.AdapterCallback;

import java.util.ArrayList;

public class DashboardDealAdapter extends RecyclerView.Adapter implements Filterable {

    public Fragment host;
    public ArrayList<SortableEntry> deals;
    public ArrayList<SortableEntry> allDeals;
    /**
     * Holds the last filter result. After publishResults it is the same list object as deals, and
     * after an empty query both point at allDeals itself rather than a copy.
     */
    public ArrayList<SortableEntry> filteredDeals;

    public DealAdapter.OnDealClickListener clickListener;

    /**
     * Only the scroll listener reads it, and it casts it to AdapterCallback. If it is null,
     * reaching the end of the list requests no page.
     */
    public Marker loadMoreListener;
    /**
     * Set to true once the last row is reached. While it stays true, the scroll listener requests
     * nothing more.
     */
    public boolean isLoading;
    /**
     * Rows of slack before the end. With 10 rows, the check passes once the last visible position
     * is 8 or more.
     */
    public int visibleThreshold = 2;
    /**
     * Refreshed from the grid layout manager on every scroll event.
     */
    public int lastVisibleItem, totalItemCount;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 is a deal card. Any other type gets the progress layout; getItemViewType gives 0
        // for a null entry.
        if (viewType == 1) {
            View v = ViewStringUtils.inflateLayout(parent, R.layout.list_item_deal_all, parent, false);
            holder = new DealViewHolder(v);
        } else {
            View v = ViewStringUtils.inflateLayout(parent, R.layout.list_item_progress_bar, parent, false);
            holder = new ProgressViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DealViewHolder) {

            // Only non-null entries reach this branch, because null entries are typed 0 and get a
            // ProgressViewHolder.
            SortableEntry deal = deals.get(position);

            String title = deal.description;
            String desc = deal.sortKey;
            String imgUrl = deal.label;
            String brand = deal.extra;

            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.mvp_new2_placeholder)
                    .error(R.mipmap.mvp_new2_placeholder)
                    .dontAnimate();

            DealViewHolder dealHolder = (DealViewHolder) holder;
            // Titles longer than 16 characters are cut to their first 16 plus an ellipsis, so a
            // 20-character title shows as 19 characters.
            dealHolder.titleView.setText(
                    title.length() > 16 ? title.substring(0,16).concat("...") : title);
            dealHolder.descView.setText(desc);

            // Glide is tied to the host fragment's lifecycle. The placeholder shows while loading
            // and again if the load fails.
            RequestBuilder<Drawable> imgLoader = Glide.with(host).load(imgUrl);
            imgLoader.apply(options);
            imgLoader.into(dealHolder.logoView);

            dealHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so the
                    // entry stays correct after rows shift. The final argument is 2 here, where
                    // FeaturedDealAdapter passes 1.
                    clickListener.onDealClick(((DealViewHolder) holder).logoView,
                            ((DealViewHolder) holder).logoView,
                            deals.get(holder.getAdapterPosition()),
                            2);
                }
            });
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    // A null entry stands for the loading row at the end of the list.
    @Override
    public int getItemViewType(int position) {
        return this.deals.get(position) != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return deals.size();
    }

    public DashboardDealAdapter(RecyclerView recyclerView, final Fragment host,
                                ArrayList<SortableEntry> deals,
                                ArrayList<SortableEntry> allDeals) {
        this.host = host;
        this.deals = deals;
        this.allDeals = allDeals;
        // Throws ClassCastException unless the host fragment implements
        // DealAdapter.OnDealClickListener.
        this.clickListener = (DealAdapter.OnDealClickListener) host;

        // No scroll listener is added for other layout managers, so paging only happens in a grid.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {

            final GridLayoutManager gridLayoutManager =
                    (GridLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    totalItemCount = gridLayoutManager.getItemCount();
                    lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

                    // Worked case: with 10 rows and last visible position 8, 10 <= 8 + 2 holds, so
                    // the check goes on.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // Load the next page once the last item is fully visible.
                        int itemPos = gridLayoutManager.findLastCompletelyVisibleItemPosition();

                        // Requires the final row of deals to be completely on screen, for example
                        // position 9 of 10.
                        if (itemPos == (deals.size()-1)) {
                            if (loadMoreListener != null) {

                                // loadMoreListener must be a
                                // AdapterCallback, or this cast
                                // throws.
                                AdapterCallback loader =
                                        (AdapterCallback) loadMoreListener;

                                // When the fragment reports more pages, four steps follow. A null
                                // row is appended to its visibleItems and announced as one
                                // inserted row at the last index. The static page number is
                                // advanced. LoadMoreDealsRunnable is then posted on the fragment's
                                // handler to run 2000 ms later.
                                if (loader.dealsFragment.hasMore) {

                                    loader.dealsFragment.visibleItems.add(null);
                                    loader.dealsFragment.dealsAdapter.notifyItemRangeInserted(
                                            loader.dealsFragment.visibleItems.size() - 1, 1);
                                    DealsFragment.pageNumber++;

                                    loader.dealsFragment.handler
                                            .postDelayed(new LoadMoreDealsRunnable(loader), 2000);
                                }
                            }
                            // Set even when no page was requested. Once the end is reached, no
                            // further request happens while isLoading stays true.
                            isLoading = true;
                        }
                    }
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String searchQuery = charSequence.toString();
                // An empty query restores the full list by reference, not by copy.
                if (searchQuery.isEmpty()) {
                    filteredDeals = allDeals;
                } else {
                    ArrayList<SortableEntry> filteredRows = new ArrayList<>();
                    // Both the query and the description are lowercased, so "Piz" matches both
                    // "pizza" and "Pizza".
                    String searchSanitized = searchQuery.toLowerCase();
                    // A linear scan, so matches keep the order they have in allDeals.
                    for (SortableEntry deal : allDeals) {
                        if (deal.description.toLowerCase().contains(searchSanitized)) {
                            Log.e("DashboardDealAdapter", "match");
                            filteredRows.add(deal);
                        }
                    }
                    filteredDeals = filteredRows;
                }
                FilterResults filterResults = new FilterResults();
                // filteredDeals is written on the filtering thread here and written again by
                // publishResults on the main thread.
                filterResults.values = filteredDeals;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter delivers this on the main thread after performFiltering ran on a worker
                // thread. The result becomes the rows shown, and every row is redrawn.
                deals = filteredDeals = (ArrayList<SortableEntry>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the views of one list_item_deal_all row. They are looked up once per inflated row and
     * reused when the row is recycled.
     */
    public class DealViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView logoView;
        public CustomTextView titleView;
        public CustomTextView descView;

        public DealViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.mvp_deal_all_title);
            descView = itemView.findViewById(R.id.mvp_deal_all_desc);
            cardView = itemView.findViewById(R.id.mvp_deal_all_card);
            logoView = itemView.findViewById(R.id.mvp_deal_all_logo);
        }
    }

    /**
     * Holds the spinner of the loading row; binding only makes it indeterminate.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.list_progress_bar);
        }
    }
}
