package app.adapters;

import android.view.View;

/**
 * Passes the clicked view and the partner at the holder's adapter position, read at click time.
 */
public class PartnerItemClickListener implements View.OnClickListener {

    public final PartnerAdapter2 adapter;
    public final PartnerAdapter2.PartnerViewHolder holder;

    public PartnerItemClickListener(PartnerAdapter2 adapter,
                                    PartnerAdapter2.PartnerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.redeemHandler.onRedeemClick(view, adapter.items.get(holder.getAdapterPosition()));
    }
}
