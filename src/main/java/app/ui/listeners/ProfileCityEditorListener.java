/*
 * When Next is pressed in a profile field, opens the city picker by simulating a click on mCity.
 * Returning false keeps the default Next handling.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.nornerel.apps.mvprewards.fragments.ProfileFragment;

public class ProfileCityEditorListener implements TextView.OnEditorActionListener {

    public final ProfileFragment fragment;

    public ProfileCityEditorListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            fragment.mCity.performClick();
        }
        return false;
    }
}
