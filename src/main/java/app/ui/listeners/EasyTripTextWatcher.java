/*
 * Enables the activity's submit button at full opacity once the easyTrip field holds exactly 12
 * characters, and disables it at half opacity whenever the text is shorter.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.nornerel.apps.mvprewards.SmartKapartnerTransactionActivity;

public class EasyTripTextWatcher implements TextWatcher {
    public final SmartKapartnerTransactionActivity activity;

    public EasyTripTextWatcher(SmartKapartnerTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This reads the field itself rather than s. Text longer than 12 characters matches
        // neither check, so the button keeps its last state.
        if(activity.easyTripEt.getText().toString().length()==12){
            activity.btnSubmit.setAlpha(1);
            activity.btnSubmit.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(activity.easyTripEt.getText().toString().length()<12){
            activity.btnSubmit.setAlpha(0.5f);
            activity.btnSubmit.setEnabled(false);
        }
    }
}
