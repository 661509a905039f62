/*
 * Checks the registration mobile number on every keystroke and reports in the fragment's first
 * error label. An empty field, a leading 0 or a length other than 10 clears the field's compound
 * drawables and shows an error message. A ten-character number without a leading 0 is sent to the
 * validateMobile endpoint with the country code in front. While that runs, the register button is
 * dimmed to half opacity and disabled, and nothing in this class enables it again.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.network.ApiRequestTask;
import app.network.ApiUrls;

import com.nornerel.apps.mvprewards.fragments.RegistrationFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileNumberWatcher implements TextWatcher {

    public final RegistrationFragment fragment;

    public MobileNumberWatcher(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Removes any drawables on the field's sides, and does so in every error branch.
        if (fragment.mobileNum.getText().toString().equals("")) {
            fragment.mobileNum.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            // Only GONE is switched to VISIBLE; the text is set either way.
            if (fragment.tvErrors.get(0).getVisibility() == View.GONE){
                fragment.tvErrors.get(0).setVisibility(View.VISIBLE);
            }
            fragment.tvErrors.get(0).setText("Please input a number");
        } else {
            // The leading-digit check reads the field itself, while the length check below uses s,
            // the text passed to the watcher.
            if (fragment.mobileNum.getText().toString().charAt(0) != '0') {
                if (s.length() == 10) {
                    try {
                        JSONObject params = new JSONObject();
                        // The payload's mobile value is the country code followed by the digits,
                        // for example "63" + "9171234567", and isMobile is true.
                        params.put("mobile", fragment.countryCode + fragment.mobileNum.getText().toString());
                        params.put("isMobile", true);
                        if (fragment.tvErrors.get(0).getVisibility() == View.GONE){
                            fragment.tvErrors.get(0).setVisibility(View.VISIBLE);
                        }
                        fragment.tvErrors.get(0).setText("Checking. Please wait...");
                        // The button stays dimmed and disabled until other code changes it.
                        fragment.registerButtonEnter.setAlpha(.5f);
                        fragment.registerButtonEnter.setEnabled(false);
                        // The request is tagged validateMobile and POSTs to BASE_URL followed by
                        // validateMobile.
                        new ApiRequestTask(fragment, fragment.getActivity(), false, params, true, "validateMobile").execute("POST",
                                ApiUrls.BASE_URL + "validateMobile");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    fragment.mobileNum.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    if (fragment.tvErrors.get(0).getVisibility() == View.GONE){
                        fragment.tvErrors.get(0).setVisibility(View.VISIBLE);
                    }
                    fragment.tvErrors.get(0).requestLayout();
                    fragment.tvErrors.get(0).setText("Please input a valid number");
                }
            } else {
                fragment.mobileNum.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                if (fragment.tvErrors.get(0).getVisibility() == View.GONE){
                    fragment.tvErrors.get(0).setVisibility(View.VISIBLE);
                }
                fragment.tvErrors.get(0).setText("Please input a valid format");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
