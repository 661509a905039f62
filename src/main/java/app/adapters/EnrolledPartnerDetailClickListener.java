package app.adapters;

import android.view.View;

public class EnrolledPartnerDetailClickListener implements View.OnClickListener {

    public final EnrolledPartnerAdapter adapter;
    public final EnrolledPartnerAdapter.EnrolledPartnerViewHolder holder;

    public EnrolledPartnerDetailClickListener(EnrolledPartnerAdapter adapter,
                                              EnrolledPartnerAdapter.EnrolledPartnerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Reports the account found at click time through holder.getAdapterPosition(), so the row's current data is
        // used.
        adapter.listener.onAccountDetailClick(adapter.enrolledAccounts.get(holder.getAdapterPosition()));
    }
}
