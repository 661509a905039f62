/*
 * When the Next action is pressed in an enroll-form field, hides the soft keyboard. It uses the
 * window token of whichever view holds focus in the activity.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.nornerel.apps.mvprewards.fragments.PartnerEnrollFragment;

public class KeyboardHideEditorListener implements TextView.OnEditorActionListener {

    public final PartnerEnrollFragment fragment;

    public KeyboardHideEditorListener(PartnerEnrollFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            View focused = fragment.getActivity().getCurrentFocus();
            // With no focused view there is no token to pass, so the keyboard is left as it is.
            if (focused != null) {
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
        // Returning false lets the default Next handling still run, and that handling can move
        // focus to the next field.
        return false;
    }
}
