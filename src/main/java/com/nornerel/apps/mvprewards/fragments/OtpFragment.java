/*
 * Runs the OTP step that follows a signup or a forgot-password request: it shows the mobile
 * number, takes the code the user types, and sends it to the validateOtp endpoint. onCreate reads
 * the signup JSON, the OTP JSON and a module string from the arguments, and onCreateView parses
 * them into otpCode, msisdn and accountJson. The two click handlers start ApiRequestTask requests,
 * and each reply comes back to onResult under a tag. The tag decides whether the fragment opens
 * ResetPasswordFragment, stores the session and starts DashboardActivity, or replaces otpCode and
 * msisdn after a resend. Each click handler creates progressDialog before its request, and
 * onResult dismisses that dialog without a null check, so a dialog must exist before any reply
 * arrives.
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
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import apps.smsgt.com.mvpapp.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.callbacks.ResultCallback;
import app.network.ApiRequestTask;
import app.network.ApiUrls;

import com.nornerel.apps.mvprewards.DashboardActivity;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultCallback so that the ApiRequestTask instances built in the click handlers can
 * hand their replies back to onResult together with the tag they were given.
 */
public class OtpFragment extends Fragment implements ResultCallback{

    public ViewGroup rootView;
    /**
     * Set by casting the host activity in onCreateView, so the activity must implement OtpCallback
     * or that cast throws ClassCastException.
     */
    public OtpCallback callback;
    @BindView(R.id.otp_mobile_num) public CustomTextView tvMobileNum;
    @BindView(R.id.otp_edit_field) public EditText editOtp;
    /**
     * Set from the OTP JSON in onCreateView and replaced by a successful resendOtp reply; together
     * with msisdn it is sent back in every validate request.
     */
    public String otpCode;
    public String msisdn;
    public String enteredOtp;
    /**
     * signupJson and otpJson come from the arguments; accountJson is built in onCreateView and
     * saved to preferences only when validateOtp succeeds.
     */
    public String signupJson,otpJson,accountJson;
    /**
     * Dereferenced without a null check in onCreateView and otpContinueClicked, so it must be
     * supplied; the value "forgot" selects the password-reset path.
     */
    public String module;
    /**
     * Created anew by each click handler and dismissed in onResult.
     */
    public ProgressDialog progressDialog;

    public OtpFragment() {
        // Required empty public constructor
    }

    /**
     * The host activity implements this; onOtpVerified runs only after DashboardActivity has been
     * started.
     */
    public interface OtpCallback{
        void onOtpVerified();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the three strings that newInstance stores under "param1", "param2" and "module".
        if (getArguments() != null){
            signupJson = getArguments().getString("param1");
            otpJson = getArguments().getString("param2");
            module = getArguments().getString("module");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_otp, container, false);
        // The views must be bound here, before tvMobileNum is used further down.
        ButterKnife.bind(this, rootView);
        callback = (OtpCallback) getActivity();

        // signupJson must contain mobile, and also password unless module is "forgot"; otpJson
        // must contain otp and msisdn. If any key is missing, a JSONException is thrown and only
        // logged, so the fields after that point stay unset.
        try {
            JSONObject signupObj = new JSONObject(signupJson);
            String mobile = signupObj.getString("mobile");
            tvMobileNum.setText(mobile);

            // extract the fields from the json for successful login
            JSONObject accountObj = new JSONObject();

            accountObj.put("mobile",signupObj.getString("mobile"));
            // In the forgot flow the password key is not read, so the account JSON holds only
            // mobile and device.
            if (!module.equals("forgot"))
                accountObj.put("password",signupObj.getString("password"));
            accountObj.put("device","Android");

            // Kept as a string and written under "account" in the "mvp" preferences once
            // validateOtp succeeds.
            accountJson = accountObj.toString();

            JSONObject otpObj = new JSONObject(otpJson);
            String otpCode = otpObj.getString("otp");
            String msisdn = otpObj.getString("msisdn");

            this.otpCode = otpCode;
            this.msisdn = msisdn;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onResult(String tag, String result) {
        // A null result is ignored, and none of the tagged branches run.
        if (result != null){
            try {
                switch (tag){
                    // This tag is used when module is "forgot". On status 200, result is itself a
                    // JSON string, and the token inside it is passed on to ResetPasswordFragment.
                    case "validateReset":
                        JSONObject validateResObj = new JSONObject(result);
                        int resetStatusCode = validateResObj.getInt("status");

                        // Status codes other than 200 and 401 show nothing and only reach the
                        // dialog dismissal below.
                        if (resetStatusCode == 200){
                            String tokenResult = validateResObj.getString("result");
                            JSONObject tokenObj = new JSONObject(tokenResult);
                            String otpToken = tokenObj.getString("token");

                            // set arguments
                            String msisdn = this.msisdn;
                            // Reads back the number that onCreateView put into the text view.
                            String mobile = tvMobileNum.getText().toString();

                            Fragment resetPasswordFragment = new ResetPasswordFragment();
                            Bundle args = new Bundle();
                            args.putString("param1",msisdn);
                            args.putString("param2",otpToken);
                            args.putString("param3", mobile);
                            resetPasswordFragment.setArguments(args);

                            // Replaces whatever sits in frame_content, so the host layout must
                            // contain that container. The "_resetPwd" back-stack entry lets Back
                            // return to this OTP screen.
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.addToBackStack("_resetPwd");
                            fragmentTransaction.replace(R.id.frame_content,resetPasswordFragment);
                            fragmentTransaction.commit();
                        } else if (resetStatusCode == 401){

                            // The error field holds a JSON string, and its main entry is the text
                            // shown in the toast.
                            JSONObject resetErrorObj = new JSONObject(validateResObj.getString("error"));
                            String errorMsg = resetErrorObj.getString("main");

                            Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
                        }

                        // Runs after either branch and closes the dialog that otpContinueClicked
                        // opened.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        break;

                    case "validateOtp":
                        JSONObject jsonResult = new JSONObject(result);
                        int statusCode = jsonResult.getInt("status");

                        if (statusCode == 200){

                            // result is a JSON string that holds both token and subscriberDetail.
                            String successResult = jsonResult.getString("result");
                            JSONObject validateResult = new JSONObject(successResult);
                            String token = validateResult.getString("token");
                            String subscriberDetail = validateResult.getString("subscriberDetail");

                            SharedPreferences prefs = getActivity().getSharedPreferences("mvp",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.apply();

                            editor.putString("token", token);
                            editor.putString("subscriberDetail",subscriberDetail);
                            editor.putString("account",accountJson);
                            editor.putBoolean("isFirstTime",false);
                            editor.apply();

                            // clear the stored mail of the subscriber detail
                            JSONObject subscriberObj = new JSONObject(prefs.getString("subscriberDetail",""));
                            // Reading the preferences back right after apply works because apply
                            // updates the in-memory SharedPreferences at once. The detail is then
                            // stored again with MAIL set to an empty string, replacing the copy
                            // written just above.
                            subscriberObj.put("MAIL","");
                            editor.putString("subscriberDetail",subscriberObj.toString());
                            editor.apply();

                            // The extras are read from the preferences, so the dashboard receives
                            // the subscriber detail with MAIL already emptied.
                            Intent intent = new Intent(getActivity(), DashboardActivity.class);
                            intent.putExtra("token",prefs.getString("token",""));
                            intent.putExtra("subscriberDetail",prefs.getString("subscriberDetail",""));
                            startActivity(intent, null);
                            // The host is notified only after startActivity has been called.
                            callback.onOtpVerified();

                        } else if (statusCode == 401){

                            JSONObject errorResult = new JSONObject(jsonResult.getString("error"));
                            String errorMsg = errorResult.getString("main");
                            Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
                        }

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        break;

                    case "resendOtp":
                        JSONObject resendResultObj = new JSONObject(result);
                        int resendStatusCode = resendResultObj.getInt("status");

                        // Only a 200 reply replaces otpCode and msisdn, so the next Continue sends
                        // the new pair. Any other status shows no message.
                        if (resendStatusCode == 200){

                            String resultObj = resendResultObj.getString("result");
                            JSONObject resultJSON = new JSONObject(resultObj);
                            otpCode = resultJSON.getString("otp");
                            msisdn = resultJSON.getString("msisdn");

                            String message = resultJSON.getString("message");

                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        }

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        break;
                }

            } catch (JSONException jsonEx){
                // A reply that cannot be parsed is only logged, and the dialog is closed without a
                // message to the user.
                jsonEx.printStackTrace();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }

    }

    @OnClick(R.id.otp_resend_otp)
    public void onResendOtpClicked(){
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        enteredOtp = editOtp.getText().toString();
        // Sends a GET request with msisdn in the query string, and the reply comes back to
        // onResult under the tag resendOtp.
        new ApiRequestTask(OtpFragment.this, getActivity(), false, null, false,"resendOtp")
                .execute("GET", ApiUrls.BASE_URL+String.format("resendOtp?msisdn=%s&partner=mvp",msisdn));
    }

    @OnClick(R.id.otp_button_continue)
    public void otpContinueClicked(){

        // Input shorter than five characters is rejected. For example, "1234" shows the toast and
        // sends nothing, while "12345" goes ahead. There is no upper length limit and no check on
        // the characters.
        if (editOtp.getText().toString().equals("") ||
                editOtp.getText().toString().length() < 5){
            Toast.makeText(getActivity(),"Please input a valid OTP.",Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            enteredOtp = editOtp.getText().toString();
            try {
                // The request body pairs the typed code with the stored otpCode and msisdn, plus
                // the device name.
                JSONObject validateOtpObj = new JSONObject();
                validateOtpObj.put("otp",enteredOtp);
                validateOtpObj.put("otpCode",otpCode);
                validateOtpObj.put("msisdn", msisdn);
                validateOtpObj.put("device", "Android");

                // Both branches post to the same URL. Only the tag differs, and it decides which
                // onResult case handles the reply.
                if (module.equals("forgot"))
                    new ApiRequestTask(OtpFragment.this, getActivity(), false, validateOtpObj, true,"validateReset")
                            .execute("POST", ApiUrls.BASE_URL+"validateOtp?partner=mvp");
                else
                    new ApiRequestTask(OtpFragment.this, getActivity(), false, validateOtpObj, true,"validateOtp")
                            .execute("POST", ApiUrls.BASE_URL+"validateOtp?partner=mvp");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * param1 must be the signup JSON and param2 the OTP JSON that onCreateView parses; module must
     * not be null.
     */
    public static OtpFragment newInstance(String param1, String param2,String module) {
        OtpFragment fragment = new OtpFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putString("module",module);
        fragment.setArguments(args);
        return fragment;
    }
}
