/*
 * Passes a redeem-button tap to the partner adapter's redeemHandler. It sends the clicked view and
 * the entry at the holder's position, read at tap time. MarketPartnerAdapter attaches it only to
 * rows whose count is nonzero.
 */
package app.adapters;

import android.view.View;

public class PartnerItemClickListener implements View.OnClickListener {

    public final MarketPartnerAdapter adapter;
    public final MarketPartnerAdapter.PartnerViewHolder holder;

    public PartnerItemClickListener(MarketPartnerAdapter adapter,
                                    MarketPartnerAdapter.PartnerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.redeemHandler.onRedeemClick(view, adapter.items.get(holder.getAdapterPosition()));
    }
}
