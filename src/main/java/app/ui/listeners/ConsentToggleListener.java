/*
 * Alternates the consent text view between the consent HTML given at construction and the
 * fragment's terms string. The terms are read at click time, so later changes to them are picked
 * up. It shares the fragment's defaultFlag: true shows the consent next, and false shows the
 * terms.
 */
package app.ui.listeners;

import android.os.Build;
import android.text.Html;
import android.view.View;

import com.nornerel.apps.mvprewards.fragments.PartnerEnrollFragment;

public class ConsentToggleListener implements View.OnClickListener {

    public final PartnerEnrollFragment fragment;
    public final String consentHtml;

    public ConsentToggleListener(PartnerEnrollFragment fragment, String consentHtml) {
        this.fragment = fragment;
        this.consentHtml = consentHtml;
    }

    @Override
    public void onClick(View v) {
        String termsText = fragment.terms;
        if (this.fragment.defaultFlag) {
            // This branch picks the fromHtml overload by API level, since the mode-taking form
            // needs API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fragment.tvConsent.setText(Html.fromHtml(consentHtml, Html.FROM_HTML_MODE_COMPACT));
            } else {
                fragment.tvConsent.setText(Html.fromHtml(consentHtml));
            }
            this.fragment.defaultFlag = false;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fragment.tvConsent.setText(Html.fromHtml(termsText, Html.FROM_HTML_MODE_COMPACT));
            } else {
                fragment.tvConsent.setText(Html.fromHtml(termsText));
            }
            this.fragment.defaultFlag = true;
        }
    }
}
