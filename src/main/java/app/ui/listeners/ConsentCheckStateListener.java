package app.ui.listeners;

import android.widget.CompoundButton;

import com.nornerel.apps.mvprewards.fragments.PartnerEnrollFragment;

/**
 * Continue is enabled and fully opaque only while cboConsent is checked. Otherwise it is disabled
 * and dimmed to 30%.
 */
public class ConsentCheckStateListener implements CompoundButton.OnCheckedChangeListener {

    public final PartnerEnrollFragment fragment;

    public ConsentCheckStateListener(PartnerEnrollFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!fragment.cboConsent.isChecked()) {
            fragment.btnContinue.setEnabled(false);
            fragment.btnContinue.setAlpha(.3f);
        } else {
            fragment.btnContinue.setEnabled(true);
            fragment.btnContinue.setAlpha(1f);
        }
    }
}
