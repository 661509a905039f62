package app.adapters;

import android.content.Intent;
import android.view.View;

import app.data.model.DetailRecord;
import com.nornerel.apps.mvprewards.EnrolledPartnerDetails;
import com.nornerel.apps.mvprewards.PartnerEnrollmentActivity;
import com.nornerel.apps.mvprewards.fragments.DashboardFragment;

public class PartnerClickListener implements View.OnClickListener {
    public final PartnerAdapter adapter;
    public final PartnerAdapter.PartnerViewHolder viewHolder;

    public PartnerClickListener(PartnerAdapter adapter, PartnerAdapter.PartnerViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        DetailRecord partner = adapter.partners.get(viewHolder.e());
        // The adapter's listener must be a DashboardFragment, or this throws ClassCastException.
        DashboardFragment fragment = (DashboardFragment) this.adapter.listener;
        Intent intent;
        // Lazada opens the enrolled partner details, every other partner the enrollment screen
        if (partner.partnerName.equalsIgnoreCase("lazada")) {
            // The fragment is stored in a static field of the target activity before that activity
            // is started.
            EnrolledPartnerDetails.dashboardFragment = fragment;
            intent = new Intent(fragment.x(), EnrolledPartnerDetails.class);
        } else {
            PartnerEnrollmentActivity.dashboardFragment = fragment;
            intent = new Intent(fragment.x(), PartnerEnrollmentActivity.class);
        }
        intent.putExtra("accountTypes", partner.accountTypes);
        // enrolledAccounts is always sent as an empty string.
        intent.putExtra("enrolledAccounts", "");
        intent.putExtra("partner", partner.partnerName);
        intent.putExtra("fullpage", partner.fullPage);
        // The same msisdn goes out under two keys, "user_msisdn" and "msisdn".
        intent.putExtra("user_msisdn", fragment.msisdn);
        intent.putExtra("msisdn", fragment.msisdn);
        fragment.U0(intent, null);
    }
}
