/*
 * Lets a user whose OTP was verified set a new password, then signs them in. onCreate reads
 * msisdn, otpToken and mobile from arguments. onResetPasswordSubmit checks the two password
 * fields, and when both pass, resetPassword shows a progress dialog and posts the hashed password
 * tagged "resetPassword". onResult handles that response: it saves token, subscriberDetail and the
 * account JSON to the "mvp" preferences, opens DashboardActivity and notifies the hosting
 * activity. resetPassword sets progressDialog and accountJson before the request, and onResult
 * depends on both.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import apps.smsgt.com.mvpapp.R;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.nornerel.apps.mvprewards.DashboardActivity;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import app.callbacks.ResultCallback;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.network.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordFragment extends Fragment implements ResultCallback {

    public ViewGroup rootView;
    public String msisdn;
    public String otpToken;
    public String mobile;
    public String accountJson;

    @BindView(R.id.mvp_reset_password)
    public TextInputEditText etPassword;
    @BindView(R.id.mvp_reset_etConfirmPassword)
    public TextInputEditText etConfirmPassword;

    public ProgressDialog progressDialog;

    @BindView (R.id.mvp_reset_error_label)
    public CustomTextView tvError;

    /**
     * Taken from the host activity in onCreateView, which must therefore implement
     * OtpFragment.OtpCallback or the cast throws ClassCastException.
     */
    public OtpFragment.OtpCallback callback;

    /**
     * Reset to 0 on each submit. It reaches -2 only when the password rules pass (-1) and the
     * confirmation matches (-1 more).
     */
    public int errorCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            msisdn = getArguments().getString("param1");
            otpToken = getArguments().getString("param2");
            mobile = getArguments().getString("param3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_reset_password, container, false);
        ButterKnife.bind(this, rootView);

        callback = (OtpFragment.OtpCallback) getActivity();

        return rootView;
    }

    /**
     * Handles only results tagged resetPassword; other tags return before the dialog is dismissed.
     * Status 200 signs the user in, 401 shows the server's main error as a toast, and any other
     * status just closes the dialog.
     */
    @Override
    public void onResult(String reqTag, String result) {
        try {
            if (result != null) {
                if (!reqTag.equals("resetPassword")) {
                    return;
                }

                JSONObject tokenResult = new JSONObject(result);

                int status = tokenResult.getInt("status");
                if (status == 200) {
                    String resultJson = tokenResult.getString("result");
                    JSONObject res = new JSONObject(resultJson);

                    String token = res.getString("token");
                    String subscriberDetail = res.getString("subscriberDetail");

                    SharedPreferences sp = getActivity().getSharedPreferences("mvp", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.apply();

                    editor.putString("token", token);
                    editor.putString("subscriberDetail", subscriberDetail);
                    editor.putString("account", accountJson);

                    editor.putBoolean("isFirstTime", false);
                    editor.apply();

                    // Re-reads subscriberDetail from preferences, which already hold the value
                    // just written because apply updates the in-memory copy at once. MAIL is
                    // blanked when it equals a fixed placeholder address, and the result is stored
                    // again.
                    JSONObject temp = new JSONObject(sp.getString("subscriberDetail", ""));

                    if (temp.optString("MAIL").equals("mail@test.com")) {
                        temp.put("MAIL","");
                    }
                    editor.putString("subscriberDetail", temp.toString());
                    editor.apply();

                    // The dashboard starts with the stored token and the updated subscriberDetail,
                    // and only then is the host told the OTP flow has finished.
                    Intent i = new Intent(getActivity(), DashboardActivity.class);
                    i.putExtra("token", sp.getString("token", ""));
                    i.putExtra("subscriberDetail", sp.getString("subscriberDetail", ""));
                    startActivity(i, null);

                    callback.onOtpVerified();

                } else if (status == 401) {
                    tokenResult = new JSONObject(tokenResult.getString("error"));
                    String error = tokenResult.getString("main");

                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The request carries msisdn and the hashed new password. accountJson pairs the mobile
     * argument with the hashed confirmation field, which equals the new password because this is
     * only called after the two compare equal. The dialog cannot be cancelled, so the screen stays
     * blocked until onResult dismisses it.
     */
    private void resetPassword(String mobile, String password) {
        try {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            JSONObject request = new JSONObject();
            request.put("msisdn", mobile);
            request.put("new_password", AppUtils.sha1(password));
            request.put("device", "Android");

            JSONObject account = new JSONObject();
            account.put("mobile", this.mobile);
            account.put("password", AppUtils.sha1(etConfirmPassword.getText().toString()));
            accountJson = account.toString();

            // otpToken goes along with the "Bearer" label, and "resetPassword" is the tag onResult
            // accepts.
            new ApiRequestTask(this, getActivity(), true, "Bearer", request, true, "resetPassword", otpToken)
                    .execute("POST", ApiUrls.BASE_URL + "resetPassword");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the same rules as registration: at least eight characters with an uppercase letter,
     * a lowercase letter and a digit, then an exact match with the confirmation. For example,
     * "Secret12" typed twice takes errorCount 0 → -1 → -2 and calls resetPassword. A mismatched
     * confirmation brings it back to 0 and shows "Password did not match".
     */
    @OnClick(R.id.mvp_reset_btnSubmit)

    public void onResetPasswordSubmit() {

        errorCount = 0;
        String newPass = etPassword.getText().toString();
        String confPass = etConfirmPassword.getText().toString();

        if (newPass.equals("") || newPass.length() < 8) {
            Log.d("RegistrationFragment", "please input a valid password");
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("Please input a valid password");
            errorCount++;
        } else {

            String regex = "[!@#$%&*()_+=|<>?{}\\[\\]~-]";

            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(newPass);

            int numOfUpper = 0;
            int numOfLower = 0;
            int numOfNumeric = 0;
            int numOfSpecial = 0;

            for (int i = 0; i < newPass.length(); i++)
            {
                char ch = newPass.charAt(i);
                if (Character.isUpperCase(ch))
                {
                    numOfUpper++;
                } else if (Character.isLowerCase(ch))
                {
                    numOfLower++;
                } else if (Character.isDigit(ch))
                {
                    numOfNumeric++;
                }
                else if (matcher.find()) {
                    numOfSpecial++;
                }
            }

            String validPass = "";

            if (numOfUpper > 0 &&
                    numOfLower > 0 &&
                    numOfNumeric > 0) {
                validPass = String.format("the password has %s uppercase " + "and %s lowercase " +
                        "and %s special character", numOfUpper, numOfLower,
                        numOfSpecial);

                tvError.setVisibility(View.GONE);
                errorCount--;

                Log.e("ResetPassword", validPass);

                if (confPass.equals(newPass)) {
                    tvError.setVisibility(View.GONE);
                    errorCount--;

                    Log.e("ResetPassword", "error count: " + errorCount);

                    if (errorCount == -2) {
                        resetPassword(msisdn, confPass);
                    }
                } else {
                    errorCount++;
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("Password did not match");
                }
            } else {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(R.string.change_password_hint);
                errorCount++;
            }
        }
    }
}
