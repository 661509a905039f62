/*
 * Password change screen. onSubmitClicked checks the old, new and confirm fields in turn and shows
 * the first failure in errorLabel. When all pass, it sends the hashed passwords to the
 * changePassword endpoint through ApiRequestTask. The reply comes back to onResult, which shows
 * the server's errors or success text, saves the new login payload into SessionPrefs and dismisses
 * the progress dialog. msisdn and loginMobile are read from the stored subscriber JSON in
 * onCreateView, while progressDialog and passwordPayload are written by a submit and read by
 * onResult.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apps.smsgt.com.mvpapp.R;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import app.callbacks.ResultCallback;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.network.AppUtils;
import app.prefs.SessionPrefs;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeFragment extends Fragment implements ResultCallback{

    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";

    /**
     * Bound by ChangeFragment_ViewBinding during ButterKnife.bind in onCreateView.
     */
    @BindView(R.id.mvp_change_old_password) public TextInputEditText oldPasswordEt;
    @BindView(R.id.mvp_change_password) public TextInputEditText newPasswordEt;
    @BindView(R.id.mvp_change_etConfirmPassword) public TextInputEditText confirmPasswordEt;
    @BindView(R.id.mvp_reset_error_label) public CustomTextView errorLabel;

    public String msisdn;
    public String loginMobile;
    /**
     * Counts passed checks downward from 0; a fully valid submit reaches -3.
     */
    public int validationStep;
    public ProgressDialog progressDialog;
    public String token;
    public SessionPrefs session;
    /**
     * JSON with the login mobile and the hashed new password, built before the request so a
     * successful reply can store it.
     */
    public String passwordPayload;
    public ViewGroup rootView;
    public ChangeFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            // token is set only when the fragment was created with arguments.
            token = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_changepassword_layout, container, false);
        ButterKnife.bind(this, rootView);
        session = new SessionPrefs(getActivity());

        try {
            // getString throws JSONException when msisdn or mvpLogin is absent; the exception is
            // only printed and both fields stay null.
            JSONObject objSubDetail = new JSONObject(session.getSubscriberDetail());
            String mobile = objSubDetail.getString("msisdn");
            String login = objSubDetail.getString("mvpLogin");
            this.msisdn = mobile;
            this.loginMobile = login;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResult(String endPoint, String response) {
        try
        {
            if (response != null)
            {
                Log.e("ChangeFragment", response);
                switch(endPoint)
                {
                    case "changePassword":
                        JSONObject objVerify = new JSONObject(response);
                        int status = objVerify.getInt("status");
                        boolean success = objVerify.getBoolean("success");
                        if (!success)
                        {
                            // On failure "error" holds a JSON object encoded as a string, and each
                            // value becomes a line in keys() order; e.g.
                            // {"old":"Wrong","new":"Weak"} gives "\nWrong\nWeak\n".
                            String message = objVerify.getString("error");
                            String formatted = "\n";
                            JSONObject errors = new JSONObject(message);
                            Iterator iter = errors.keys();
                            while (iter.hasNext())
                            {
                                String value = errors.getString(iter.next().toString());
                                formatted += value  + "\n";
                            }
                            errorLabel.setText(formatted);
                            errorLabel.setBackgroundResource(R.drawable.mvp_login_error_alert);
                            errorLabel.setTextColor(getResources().getColor(R.color.mvp_login_alert_text_color));
                            errorLabel.setVisibility(View.VISIBLE);

                        }else {
                            String successStr = objVerify.getString("result");

                            errorLabel.setText(successStr);
                            errorLabel.setBackgroundResource(R.drawable.mvp_success_alert);
                            errorLabel.setTextColor(getResources().getColor(R.color.mvp_success_alert_text_color));
                            errorLabel.setVisibility(View.VISIBLE);

                            // Saves the payload built at submit time through setAccount, then
                            // calls apply on the session's editor so the stored account matches
                            // the new password.
                            session.setAccount(passwordPayload);
                            session.editor.apply();

                            oldPasswordEt.setText("");
                            newPasswordEt.setText("");
                            confirmPasswordEt.setText("");
                        }
                        // progressDialog was created by the submit that sent this request; each
                        // branch here, including the null-response and JSON-error ones, dismisses
                        // it.
                        if (progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                        break;
                }
            }else {
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
    }

    @OnClick(R.id.mvp_change_btnSubmit)
    public void onSubmitClicked()
    {
        // Each passed check decrements. The trailing increment runs only when the submit stops
        // early, so a failure leaves 1, 0 or -1 and a send leaves -3.
        validationStep = 0;
        String password = newPasswordEt.getText().toString();
        String confirmPassword = confirmPasswordEt.getText().toString();
        if (oldPasswordEt.getText().toString().equals(""))
        {
            errorLabel.setText("Old Password required");
            errorLabel.setVisibility(View.VISIBLE);
        }else if (oldPasswordEt.getText().toString().length() < 8)
        {
            errorLabel.setText("Old Password required");
            errorLabel.setVisibility(View.VISIBLE);
        }else {
            errorLabel.setVisibility(View.GONE);
            validationStep--;

            if (password.equals(""))
            {
                errorLabel.setVisibility(View.VISIBLE);
                errorLabel.setText("Please input a valid password");
            }else {
                if (password.length() < 8)
                {
                    errorLabel.setVisibility(View.VISIBLE);
                    errorLabel.setText("Please input a valid password");
                }else {
                    int upperCount = 0;
                    int lowerCount = 0;
                    int digitCount = 0;
                    int specialCount = 0;

                    // The matcher scans the whole password: each find() moves to the next special
                    // character anywhere in it, independent of ch.
                    Pattern regex = Pattern.compile("[!@#$%&*()_+=|<>?{}\\[\\]~-]");
                    Matcher compare = regex.matcher(password);

                    // Each character counts in the first class it fits; e.g. "Abcdef1!" gives 1
                    // upper, 6 lower, 1 digit and, through find, 1 special.
                    for(int i = 0; i < password.length();i++){
                        char ch = password.charAt(i);
                        if(Character.isUpperCase(ch))
                        {
                            upperCount++;
                        }
                        else if(Character.isLowerCase(ch))
                        {
                            lowerCount++;
                        }
                        else if(Character.isDigit(ch))
                        {
                            digitCount++;
                        }
                        else if(compare.find())
                        {
                            specialCount++;
                        }
                    }

                    // Only the upper, lower and digit counts are required; specialCount appears
                    // only in the log line.
                    if (upperCount > 0 && lowerCount > 0 && digitCount > 0)
                    {
                        String passwordFmt = String.format("the password has %s uppercase and %s lowercase and %s special character",
                                upperCount, lowerCount, specialCount);
                        errorLabel.setVisibility(View.GONE);
                        validationStep--;
                        Log.e("ChangeFragment", passwordFmt);
                        if (confirmPassword.equals(password)){
                            errorLabel.setVisibility(View.GONE);
                            validationStep--;
                            Log.e("ChangeFragment", validationStep + "");
                            // Reaching here means all three checks passed, so the counter is -3.
                            if (validationStep == -3){
                                try {
                                    progressDialog = new ProgressDialog(getActivity());
                                    progressDialog.setMessage("Please wait...");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    JSONObject payload = new JSONObject();
                                    payload.put("msisdn", msisdn);
                                    // Both passwords are sent through AppUtils.sha1 rather than as
                                    // typed, and the same hash of the new password goes into
                                    // passwordPayload.
                                    payload.put("old_password", AppUtils.sha1(oldPasswordEt.getText().toString()));
                                    payload.put("new_password", AppUtils.sha1(confirmPassword));

                                    JSONObject changePasswordPayload = new JSONObject();
                                    changePasswordPayload.put("mobile", loginMobile);
                                    changePasswordPayload.put("password", AppUtils.sha1(confirmPassword));
                                    passwordPayload = changePasswordPayload.toString();

                                    // This fragment is passed as the ResultCallback, and
                                    // "changePassword" matches the case onResult handles.
                                    new ApiRequestTask(this, getActivity(), true, "Bearer", payload, true,
                                            "changePassword", session.getToken())
                                            .execute("POST", ApiUrls.BASE_URL + "changePassword");
                                } catch (NullPointerException | JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Returns so the trailing increment does not change the -3.
                            return;

                        }else {
                            errorLabel.setVisibility(View.VISIBLE);
                            errorLabel.setText("Password did not match");
                        }
                    }else {
                        errorLabel.setVisibility(View.VISIBLE);
                        // Shown when the new password lacks an uppercase letter, a lowercase
                        // letter or a digit.
                        errorLabel.setText(R.string.change_password_hint);
                    }
                }
            }
        }
        validationStep++;
    }


}
