/*
 * Runs the login screen: it shows a mobile field filled from the fragment arguments, sends a login
 * request through the static login method, and handles the reply in onResult. login creates
 * progressDialog and stores the request JSON in account before starting the request, so onResult
 * can close the dialog and reuse that JSON. onResult reads the numeric status field of the reply
 * body. Depending on that status it saves the session to the "mvp" SharedPreferences and opens
 * DashboardActivity, shows an error in errorLabel, or replaces this fragment with the OTP or
 * registration screen. The forgot-password and registration links also swap fragments in
 * R.id.frame_content and push onto the back stack.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import apps.smsgt.com.mvpapp.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.nornerel.apps.mvprewards.DashboardActivity;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import app.ui.listeners.LoginClickListener;
import app.callbacks.ResultCallback;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.network.AppUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements ResultCallback {

    /**
     * Argument keys. Only ARG_PARAM1 is read into prefillMobile; the value under ARG_PARAM2 is
     * read and then dropped.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.login_reg_link)
    public TextView registrationLink;

    @BindView(R.id.login_password)
    public TextInputEditText pwd;

    @BindView(R.id.login_mobile_code)
    public CustomTextView mobileAreaCode;

    @BindView(R.id.login_error_label)
    public CustomTextView errorLabel;

    /**
     * Null unless the fragment was created with arguments; setText(null) leaves the mobile field
     * empty.
     */
    public String prefillMobile;
    /**
     * Holds the whole login request as a JSON string (mobile, hashed password, device). It is
     * saved to prefs on success and passed to OtpFragment on status 302.
     */
    public String account;
    /**
     * Created anew by each login call; onResult dismisses it on every path.
     */
    public ProgressDialog progressDialog;
    /**
     * The host activity itself, cast in onCreateView; the cast throws if the activity does not
     * implement OtpFragment.OtpCallback.
     */
    public OtpFragment.OtpCallback otpListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            prefillMobile = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @OnClick(R.id.login_forgot_pwd)
    public void forgotPasswordLinkClicked() {
        // Back stack entry "_forgotPassword" lets Back return to this login screen.
        ForgotPasswordFragment fr = new ForgotPasswordFragment();
        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, fr);
        fragmentTransaction.addToBackStack("_forgotPassword");
        fragmentTransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_login, container, false);

        // Binding must run before errorLabel is used, since login and onResult read it directly.
        ButterKnife.bind(this, rootView);

        otpListener = (OtpFragment.OtpCallback) getActivity();

        // ADJUST_PAN pans the window when the keyboard opens instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Button btnSubmit = rootView.findViewById(R.id.btnSubmit);
        final EditText et_mobile = rootView.findViewById(R.id.et_mobile);
        et_mobile.setText(prefillMobile);
        btnSubmit.setOnClickListener(new LoginClickListener(this, et_mobile));
        return rootView;
    }

    // login api result
    @Override
    public void onResult(String action, String result) {
        // Every branch, including a null result or a JSONException, ends by dismissing
        // progressDialog. That dialog exists because login created it before starting the request.
        try {
            if (result != null) {
                if (action.equals("loginApi")) {
                    JSONObject obj = new JSONObject(result);

                    String jsonResult;
                    // The message payload lives under "result" or else "error"; if neither exists,
                    // getString throws and only the dialog is dismissed.
                    if (obj.has("result")) {
                        jsonResult = obj.getString("result");
                    } else {
                        jsonResult = obj.getString("error");
                    }

                    // The status comes from the JSON body and is not taken from the transport.
                    int jsonStatus = obj.getInt("status");
                    if (jsonStatus == 200) {
                        // On success the "result" string is itself a JSON object holding token,
                        // subscriberDetail and notifications.
                        JSONObject jsonObject = new JSONObject(jsonResult);
                        String token = jsonObject.getString("token");
                        String subscriberDetail = jsonObject.getString("subscriberDetail");
                        String notif;
                        // isNull covers both a missing key and JSON null; "[]" keeps the JSONArray
                        // parse below valid and leads to removing any stored notification.
                        if (jsonObject.isNull("notifications")) {
                            notif = "[]";
                        } else {
                            notif = jsonObject.getString("notifications");
                        }
                        SharedPreferences pref = getActivity().getSharedPreferences("mvp", Context.MODE_PRIVATE);

                        SharedPreferences.Editor prefEditor = pref.edit();
                        prefEditor.apply();

                        // notifications
                        JSONArray arr = new JSONArray(notif);
                        // A non-empty array is stored as its raw string; an empty one clears the
                        // key.
                        if (arr.length() > 0) {
                            prefEditor.putString("notification", notif);
                        } else {
                            prefEditor.remove("notification");
                            prefEditor.apply();
                        }

                        prefEditor.putString("token", token);
                        prefEditor.putString("subscriberDetail", subscriberDetail);
                        prefEditor.putBoolean("isFirstTime", false);
                        prefEditor.putString("account", account);
                        prefEditor.remove("showNotif");
                        prefEditor.apply();

                        prefEditor.apply();

                        // apply() updates the in-memory preferences at once, so this read sees the
                        // subscriberDetail just put. A missing MAIL key throws here, which skips
                        // navigation.
                        JSONObject jsonSubscriberDetail = new JSONObject(pref.getString("subscriberDetail", ""));

                        // The MAIL value is blanked only when it equals the fixed address in the
                        // comparison; the edited object then overwrites the stored detail.
                        if (jsonSubscriberDetail.getString("MAIL").equals("mail@test.com")) {
                            jsonSubscriberDetail.put("MAIL", "");
                        }

                        prefEditor.putString("subscriberDetail", jsonSubscriberDetail.toString());
                        prefEditor.apply();

                        // Extras are read back from prefs, so the dashboard gets the
                        // subscriberDetail with MAIL already adjusted.
                        Intent intent = new Intent(getActivity(), DashboardActivity.class);
                        intent.putExtra("token", pref.getString("token", ""));
                        intent.putExtra("subscriberDetail", pref.getString("subscriberDetail", ""));

                        startActivity(intent, null);
                        otpListener.onOtpVerified();

                        // hide error label
                        if (errorLabel.getVisibility() == TextView.VISIBLE) {
                            errorLabel.setVisibility(TextView.GONE);
                        }

                    } else if (jsonStatus == 401) {
                        // For 401 the payload is an object whose "main" entry is the message
                        // shown.
                        JSONObject jsonObject = new JSONObject(jsonResult);
                        String error = jsonObject.getString("main");
                        errorLabel.setText(error);
                        errorLabel.setVisibility(TextView.VISIBLE);
                    } else if (jsonStatus == 302) {

                        // 302 moves to the OTP step, passing the saved request JSON and the raw
                        // payload with mode "login". The back stack entry returns here on Back.
                        Fragment fr = OtpFragment.newInstance(account, jsonResult, "login");
                        FragmentManager fragmentManager = getParentFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.addToBackStack("_otpFragment");
                        fragmentTransaction.replace(R.id.frame_content, fr);
                        fragmentTransaction.commit();
                    } else if (jsonStatus == 301) {

                        // 301 passes the "result" string to registration in "batch" mode;
                        // getString throws if the body held only "error".
                        RegistrationFragment fr = RegistrationFragment.newInstance(obj.getString("result"), "batch");
                        FragmentManager fragmentManager = getParentFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.addToBackStack("_loginBatch");
                        fragmentTransaction.replace(R.id.frame_content, fr);
                        fragmentTransaction.commit();
                    } else if (jsonStatus == 100) {
                        // 100 shows the payload string as is.
                        errorLabel.setText(jsonResult);
                        errorLabel.setVisibility(TextView.VISIBLE);
                    } else {
                        if (jsonStatus == 500) {
                            // 500 shows fixed text and ignores the body.
                            errorLabel.setText("Internal Server Error");
                        } else {
                            // Any other status expects "error" to be a JSON object whose values
                            // are joined. For example, {"a":"x","b":"y"} gives "\nx\ny\n" when the
                            // iterator yields a then b.
                            String jsonError = obj.getString("error");
                            JSONObject jsonObject = new JSONObject(jsonError);
                            Iterator<String> keyIter = jsonObject.keys();
                            // each message is preceded by a line break; one more follows the last
                            StringBuilder error = new StringBuilder();
                            while (true) {
                                error.append("\n");
                                if (!keyIter.hasNext()) {
                                    break;
                                }
                                error.append(jsonObject.getString(keyIter.next()));
                            }

                            errorLabel.setText(error);
                        }

                        // Covers both the 500 text and the joined messages.
                        errorLabel.setVisibility(TextView.VISIBLE);
                    }
                }

                // Reached for every action, so the dialog also closes on an action other than
                // "loginApi".
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            } else {
                // A null result means no body came back; a fixed message is shown instead.
                errorLabel.setVisibility(TextView.VISIBLE);
                errorLabel.setText("500: Internal Server Error. Try again later.");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        } catch (JSONException e) {
            // A parse failure shows no message; the user only sees the dialog close.
            e.printStackTrace();

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Static entry point that takes the fragment explicitly. The fragment must already have its
     * view bound, because errorLabel is read here.
     */
    public static void login(LoginFragment fragment, String mobile, String password) {
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setMessage("Logging in... Please wait.");
        // Cancelable, so the user can dismiss the dialog with Back.
        fragment.progressDialog.setCancelable(true);
        fragment.progressDialog.show();

        // Hides any earlier error before the new attempt.
        if (fragment.errorLabel.getVisibility() == TextView.VISIBLE) {
            fragment.errorLabel.setVisibility(TextView.GONE);
        }

        try {
            JSONObject jsonLogin = new JSONObject();
            jsonLogin.put("mobile", mobile);
            // The password is sent as the output of AppUtils.sha1, not as typed.
            jsonLogin.put("password", AppUtils.sha1(password));
            jsonLogin.put("device", "Android");

            // Stored before the request starts, so onResult can use it for prefs and the OTP step.
            fragment.account = jsonLogin.toString();
            // The "loginApi" action string is what onResult matches to parse this reply.
            ApiRequestTask apiTask = new ApiRequestTask(fragment, fragment.getActivity(), false, "", jsonLogin, true, "loginApi", "");
            apiTask.execute("POST", ApiUrls.LOGIN_URL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.login_reg_link)
    public void registrationLinkClicked() {
        // Empty arguments open registration in its default mode, unlike the "batch" call from
        // onResult.
        RegistrationFragment fr = RegistrationFragment.newInstance("", "");

        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, fr);
        fragmentTransaction.addToBackStack("_registration");
        fragmentTransaction.commit();

    }
}
