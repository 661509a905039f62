/*
 * Runs the forgot-password step. onSubmitClicked POSTs the mobile number, prefixed with
 * countryCode, to forgotPasswordOtp through ApiRequestTask. The reply comes back through
 * ResultCallback.onResult with action "forgotPassword". Depending on the status, frame_content is
 * replaced with OtpFragment or RegistrationFragment, or errorLabel shows error text. The progress
 * dialog created in onSubmitClicked is dismissed in onResult, so onResult expects a submit to have
 * run first. The hosting activity must implement OtpFragment.OtpCallback, which onBack calls when
 * the back stack is empty.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import apps.smsgt.com.mvpapp.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import app.callbacks.ResultCallback;
import app.dialogs.ConfirmDialog;
import app.network.ApiRequestTask;
import app.network.ApiUrls;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordFragment extends Fragment implements ResultCallback {
  @BindView(R.id.et_mobile)
  public EditText mobileNum;
  @BindView(R.id.forgot_error_label)
  public CustomTextView errorLabel;

  /**
   * The code is prepended with no separator: the input 9123456789 is sent as 639123456789.
   */
  public String countryCode = "63";
  /**
   * Holds the JSON body last sent, which is handed to OtpFragment.newInstance on status 302.
   */
  public String submittedRequest;
  public ViewGroup rootView;
  public ProgressDialog progressDialog;
  public OtpFragment.OtpCallback otpHost;

  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      getArguments().getString(ARG_PARAM1);
      getArguments().getString(ARG_PARAM2);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = (ViewGroup) inflater.inflate(R.layout.fragment_forgot_password, container, false);
    ButterKnife.bind(this, rootView);
    // The cast throws if the hosting activity does not implement OtpFragment.OtpCallback.
    otpHost = ((OtpFragment.OtpCallback) getActivity());
    return rootView;
  }

  @Override
  public void onResult(String action, String result) {
    try {
      // A null result is treated as a server error, in the else branch below.
      if (result != null) {
        Log.e("ForgotPasswordFragment", result);
        String errorMsg = "";
        // Results for any other action are ignored, and the progress dialog is left showing.
        if (action.equals("forgotPassword")) {
          JSONObject resObject = new JSONObject(result);
          int resCode = resObject.getInt("status");
          Log.e("ForgotPasswordFragment", "" + resCode);
          if (resCode == 302) {
            String res = resObject.getString("result");
            Log.e("ForgotPasswordFragment", "FORGOT RESPONSE=> " + res);
            OtpFragment fragment = OtpFragment.newInstance(submittedRequest, res, "forgot");
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // onBack looks for the name "_otpFragment" on the top entry to decide whether to show
            // ConfirmDialog.
            transaction.addToBackStack("_otpFragment");
            transaction.replace(R.id.frame_content, fragment);
            transaction.commit();
          } else if (resCode == 301) {
            RegistrationFragment fragment = RegistrationFragment.newInstance(resObject.getString("result"), "batch");
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.addToBackStack("_registrationBatch");
            transaction.replace(R.id.frame_content, fragment);
            transaction.commit();
          } else if (resCode == 401) {
            // The error field holds a JSON object encoded as a string, so it is parsed a second
            // time. The mobile message takes priority over main; if neither is present, the label
            // is shown empty.
            JSONObject objectError = new JSONObject(result);
            JSONObject objError = new JSONObject(objectError.getString("error"));

            if (objError.has("mobile"))
              errorMsg = objError.getString("mobile");
            else if (objError.has("main"))
              errorMsg = objError.getString("main");
            errorLabel.setText(errorMsg);
            errorLabel.setVisibility(View.VISIBLE);
          } else {
            // Every value in the error object is joined into one message, with a leading newline
            // and a newline after each value. For example, {"a":"x","b":"y"} gives "\nx\ny\n".
            String error = resObject.getString("error");
            JSONObject objError = new JSONObject(error);

            Iterator iterator = objError.keys();
            StringBuilder listError = new StringBuilder();
            listError.append("\n");
            while (iterator.hasNext()) {
              String key = (String) iterator.next();
              errorMsg = objError.getString(key);
              listError.append(errorMsg);
              listError.append("\n");
            }
            errorLabel.setText(listError);
            errorLabel.setVisibility(View.VISIBLE);

          }
          // progressDialog exists only if onSubmitClicked ran first. A JSONException skips this
          // dismissal; the catch below closes the dialog instead.
          if (progressDialog.isShowing())
            progressDialog.dismiss();
        }
      } else {
        // This branch also needs progressDialog to exist, which only a prior submit creates.
        errorLabel.setText("Internal Server Error. Try Again later.");
        errorLabel.setVisibility(View.VISIBLE);
        if (progressDialog.isShowing())
          progressDialog.dismiss();
      }
    } catch (JSONException e) {
      e.printStackTrace();
      errorLabel.setText("Internal Server Error. Try Again later.");
      errorLabel.setVisibility(View.VISIBLE);
      if (progressDialog.isShowing())
        progressDialog.dismiss();
    }
  }

  @OnClick(R.id.mvp_forgot_back)
  public void onBack() {
    int idx = getFragmentManager().getBackStackEntryCount();
    if (idx > 0) {
      // The name of the top back-stack entry decides the outcome: an OTP screen on top asks for
      // confirmation, and any other entry is popped.
      if (getFragmentManager().getBackStackEntryAt(idx - 1).getName().equals("_otpFragment")) {
        new ConfirmDialog(getActivity()).show();
      } else {
        getFragmentManager().popBackStack();
      }
    } else {
      // With an empty back stack, control goes back to the hosting activity through its
      // OtpCallback.
      otpHost.onOtpVerified();
    }
  }

  @OnClick(R.id.mvp_forgot_btnSubmit)
  public void onSubmitClicked() {
    // Clears the error from the previous attempt before a new submit.
    if (errorLabel.getVisibility() == View.VISIBLE) {
      errorLabel.setVisibility(View.GONE);
    }

    try {
      String mobile = mobileNum.getText().toString();
      // The condition is true for any non-empty text, so input made only of spaces is still sent.
      if (mobile.length() > 0 || !mobile.equals("")) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so the dialog stays until onResult dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        JSONObject object = new JSONObject();
        object.put("mobile", countryCode + mobile);
        submittedRequest = object.toString();
        // The action "forgotPassword" comes back as onResult's action, which routes the reply to
        // the status handling.
        new ApiRequestTask(this, getActivity(), false, object, true, "forgotPassword").execute("POST", ApiUrls.BASE_URL + "forgotPasswordOtp");
      } else {
        errorLabel.setText("Please input your mobile number");
        errorLabel.setVisibility(View.VISIBLE);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
