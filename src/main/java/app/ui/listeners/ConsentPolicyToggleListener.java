/*
 * Each click swaps the consent text view between the policy HTML and the consent HTML. The
 * fragment's defaultFlag is the shared toggle: true means the next click shows the policy, and
 * false means it shows the consent text. The flag lives on the fragment, so other listeners that
 * flip it stay in step with this one.
 */
package app.ui.listeners;

import android.os.Build;
import android.text.Html;
import android.view.View;

import com.nornerel.apps.mvprewards.fragments.PartnerEnrollFragment;

public class ConsentPolicyToggleListener implements View.OnClickListener {

    public final PartnerEnrollFragment fragment;
    public final String policyHtml;
    public final String consentHtml;

    public ConsentPolicyToggleListener(PartnerEnrollFragment fragment, String policyHtml, String consentHtml) {
        this.fragment = fragment;
        this.policyHtml = policyHtml;
        this.consentHtml = consentHtml;
    }

    @Override
    public void onClick(View v) {
        if (fragment.defaultFlag) {
            // The fromHtml overload that takes a mode flag exists from API 24 (N); older devices
            // use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fragment.tvConsent.setText(Html.fromHtml(policyHtml, Html.FROM_HTML_MODE_COMPACT));
            } else {
                fragment.tvConsent.setText(Html.fromHtml(policyHtml));
            }
            fragment.defaultFlag = false;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fragment.tvConsent.setText(Html.fromHtml(consentHtml, Html.FROM_HTML_MODE_COMPACT));
            } else {
                fragment.tvConsent.setText(Html.fromHtml(consentHtml));
            }
            fragment.defaultFlag = true;
        }
    }
}
