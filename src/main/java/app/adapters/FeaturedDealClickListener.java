/*
 * Forwards a tap to the adapter's listener with the holder's featuredImage and featuredCard views,
 * the filteredDeals entry at the current adapter position, and code 1.
 */
package app.adapters;

import android.view.View;

public class FeaturedDealClickListener implements View.OnClickListener {

    public final DealAdapter adapter;
    public final DealAdapter.DealViewHolder holder;

    public FeaturedDealClickListener(DealAdapter adapter, DealAdapter.DealViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onDealClick(holder.featuredImage, holder.featuredCard, adapter.filteredDeals.get(holder.getAdapterPosition()), 1);
    }
}
