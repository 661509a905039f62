package app.adapters;

import android.view.View;

/**
 * Passes the row's adapter position, read at click time, to the callback. A removed row gives -1
 * (NO_POSITION).
 */
public class PositionClickListener implements View.OnClickListener {

    public final MechanicsAdapter2 outer;
    public final MechanicsAdapter2.MechanicsViewHolder holder;

    public PositionClickListener(
            MechanicsAdapter2 outer,
            MechanicsAdapter2.MechanicsViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        outer.callback.onItemClick(v, holder.getAdapterPosition());
    }
}
