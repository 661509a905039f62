/*
 * When the keyboard's Done action is pressed, opens the enroll fragment's city spinner by
 * simulating a click on it. Returning false lets the TextView's default action handling still run.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.nornerel.apps.mvprewards.fragments.PartnerEnrollFragment;

public class CitySpinnerEditorListener implements TextView.OnEditorActionListener {

    public final PartnerEnrollFragment fragment;

    public CitySpinnerEditorListener(PartnerEnrollFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.citySpinner.performClick();
        }
        return false;
    }
}
