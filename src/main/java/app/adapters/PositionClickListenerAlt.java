package app.adapters;

import android.view.View;

/**
 * Behaves like PositionClickListener: forwards the clicked view and the position at click time, -1
 * for a removed row.
 */
public class PositionClickListenerAlt implements View.OnClickListener {
    public final MechanicsPartnerAdapter adapter;
    public final MechanicsPartnerAdapter.MechanicsViewHolder holder;

    public PositionClickListenerAlt(
            MechanicsPartnerAdapter adapter,
            MechanicsPartnerAdapter.MechanicsViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onItemClick(v, holder.getAdapterPosition());
    }
}
