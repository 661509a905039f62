/*
 * Forwards a tap to the adapter's listener with the holder's logo and card views, the
 * filteredDeals entry at the current adapter position, and code 0.
 */
package app.adapters;

import android.view.View;

public class DealCardClickListener implements View.OnClickListener {

    public final DealAdapter adapter;
    public final DealAdapter.DealViewHolder holder;

    public DealCardClickListener(DealAdapter adapter, DealAdapter.DealViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onDealClick(holder.logo, holder.card, adapter.filteredDeals.get(holder.getAdapterPosition()), 0);
    }
}
