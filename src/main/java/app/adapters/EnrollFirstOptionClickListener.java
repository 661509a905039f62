package app.adapters;

import android.view.View;

public class EnrollFirstOptionClickListener implements View.OnClickListener {

    public final DealAdapter adapter;
    public final DealAdapter.DealViewHolder holder;

    public EnrollFirstOptionClickListener(DealAdapter adapter, DealAdapter.DealViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Option 0 passes the logo and card views together with the deal found at click time.
        adapter.listener.onDealClick(holder.logo, holder.card, adapter.filteredDeals.get(holder.getAdapterPosition()), 0);
    }
}
