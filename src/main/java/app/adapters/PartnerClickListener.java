/*
 * Opens a partner screen when a partner row's button is tapped, choosing the screen by partner
 * name and passing partner details and the user's msisdn as intent extras. Before launching, it
 * stores the DashboardFragment in a static field of the chosen activity class.
 */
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
        DetailRecord partner = adapter.partners.get(viewHolder.getAdapterPosition());
        // The adapter's listener must be a DashboardFragment, or this cast throws
        // ClassCastException.
        DashboardFragment fragment = (DashboardFragment) this.adapter.listener;
        Intent intent;
        // DetailRecord's 14-argument form (DashboardFragment.parsePartners) keeps the partner code
        // in name, account_types in status and full_page in imageUrl.
        // Lazada opens the enrolled partner details, every other partner the enrollment screen
        if (partner.name.equalsIgnoreCase("lazada")) {
            EnrolledPartnerDetails.handoffTarget = fragment;
            intent = new Intent(fragment.getActivity(), EnrolledPartnerDetails.class);
        } else {
            // The static field is set before startActivity, so it is in place before the launch.
            PartnerEnrollmentActivity.pendingListener = fragment;
            intent = new Intent(fragment.getActivity(), PartnerEnrollmentActivity.class);
        }
        intent.putExtra("accountTypes", partner.status);
        // enrolledAccounts is always sent empty from this path, and msisdn goes out under both
        // user_msisdn and msisdn.
        intent.putExtra("enrolledAccounts", "");
        intent.putExtra("partner", partner.name);
        intent.putExtra("fullpage", partner.imageUrl);
        intent.putExtra("user_msisdn", fragment.msisdn);
        intent.putExtra("msisdn", fragment.msisdn);
        fragment.startActivity(intent);
    }
}
