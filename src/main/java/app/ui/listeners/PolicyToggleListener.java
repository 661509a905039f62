/*
 * Expands or collapses the policy text on the terms screen. A GONE view becomes VISIBLE with an
 * expand-less arrow; anything else becomes GONE with an expand-more arrow.
 */
package app.ui.listeners;

import android.view.View;

import apps.smsgt.com.mvpapp.R;

import com.nornerel.apps.mvprewards.fragments.TermsConditionFragment;

public class PolicyToggleListener implements View.OnClickListener {

    public final TermsConditionFragment fragment;

    public PolicyToggleListener(TermsConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An INVISIBLE view counts as shown, so a click collapses it to GONE.
        if (fragment.policyText.getVisibility() == View.GONE){
            fragment.policyIndicator.setImageResource(R.drawable.ic_expand_less_black_24dp);
            fragment.policyText.setVisibility(View.VISIBLE);
        } else {
            fragment.policyIndicator.setImageResource(R.drawable.ic_expand_more_black_24dp);
            fragment.policyText.setVisibility(View.GONE);
        }
    }
}
