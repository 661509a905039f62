/*
 * Expands or collapses the terms text on the terms screen. A GONE view becomes VISIBLE with an
 * expand-less arrow; any other state becomes GONE with an expand-more arrow.
 */
package app.ui.listeners;

import android.view.View;

import apps.smsgt.com.mvpapp.R;

import com.nornerel.apps.mvprewards.fragments.TermsConditionFragment;

public class TermsToggleListener implements View.OnClickListener {

    public final TermsConditionFragment fragment;

    public TermsToggleListener(TermsConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An INVISIBLE view counts as shown, so a click collapses it.
        if (fragment.termsText.getVisibility() == View.GONE){
            fragment.termsIndicator.setImageResource(R.drawable.ic_expand_less_black_24dp);
            fragment.termsText.setVisibility(View.VISIBLE);
        } else {
            fragment.termsIndicator.setImageResource(R.drawable.ic_expand_more_black_24dp);
            fragment.termsText.setVisibility(View.GONE);
        }
    }
}
