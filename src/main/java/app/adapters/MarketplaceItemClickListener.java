/*
 * Forwards a marketplace card tap to the adapter's itemClickListener. It passes the card's logo
 * view and the item at the holder's position at the moment of the tap, so the entry follows any
 * shift of rows since binding.
 */
package app.adapters;

import android.view.View;

public class MarketplaceItemClickListener implements View.OnClickListener {

    public final MarketplaceAdapter adapter;
    public final MarketplaceAdapter.MarketplaceViewHolder holder;

    public MarketplaceItemClickListener(MarketplaceAdapter adapter,
                                        MarketplaceAdapter.MarketplaceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(holder.logoView,
                adapter.items.get(holder.getAdapterPosition()));
    }
}
