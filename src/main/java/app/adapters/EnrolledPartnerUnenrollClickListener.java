package app.adapters;

import android.view.View;

public class EnrolledPartnerUnenrollClickListener implements View.OnClickListener {

    public final EnrolledPartnerAdapter adapter;
    public final EnrolledPartnerAdapter.EnrolledPartnerViewHolder holder;

    public EnrolledPartnerUnenrollClickListener(EnrolledPartnerAdapter adapter,
                                                EnrolledPartnerAdapter.EnrolledPartnerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Reports the account at holder.getAdapterPosition() when clicked, not the one that was bound when the
        // listener was created.
        adapter.listener.onAccountUnenroll(adapter.enrolledAccounts.get(holder.getAdapterPosition()));
    }
}
