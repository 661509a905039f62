package app.adapters;

import android.view.View;

/**
 * Behaves like PositionClickListener: forwards the clicked view and the position at click time, -1
 * for a removed row.
 */
public class PositionClickListenerAlt implements View.OnClickListener {
    public final MechanicsPartnerAdapter outer;
    public final MechanicsPartnerAdapter.MechanicsViewHolder holder;

    public PositionClickListenerAlt(
            MechanicsPartnerAdapter outer,
            MechanicsPartnerAdapter.MechanicsViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        outer.callback.onItemClick(v, holder.getAdapterPosition());
    }
}
