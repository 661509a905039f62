/*
 * Forwards a tap to the adapter's listener with the holder's dealLogo and dealCard views, the
 * filteredDeals entry at the current adapter position, and code 2.
 */
package app.adapters;

import android.view.View;

public class AllDealsClickListener implements View.OnClickListener {

    public final DealAdapter adapter;
    public final DealAdapter.DealViewHolder holder;

    public AllDealsClickListener(DealAdapter adapter, DealAdapter.DealViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onDealClick(holder.dealLogo, holder.dealCard, adapter.filteredDeals.get(holder.getAdapterPosition()), 2);
    }
}
