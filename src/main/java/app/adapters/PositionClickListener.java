/*
 * Reports a tap to the MechanicsPartnerAdapter's callback as the clicked view plus the holder's
 * adapter position. The position is read when tapped rather than when bound, so it reflects rows
 * that moved since.
 */
package app.adapters;

import android.view.View;

public class PositionClickListener implements View.OnClickListener {

    public final MechanicsPartnerAdapter adapter;
    public final MechanicsPartnerAdapter.MechanicsViewHolder holder;

    public PositionClickListener(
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
