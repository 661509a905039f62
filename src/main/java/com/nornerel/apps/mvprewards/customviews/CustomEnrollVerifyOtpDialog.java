/*
 * Shows an OTP entry dialog for a partner, whose behaviour depends on the "type" argument. For
 * "verifyCancelOtp", the cancel button resends the OTP through partner/resendOtp and close only
 * dismisses. For any other type, close and cancel dismiss and call the host activity through
 * RedirectPartnerPageListner, which is cast from the activity only when type is "verifyEnroll".
 * Submit accepts a five-character code and posts it to partner/validateOtp. APIAsyncTask reports
 * back to onTaskComplete under "validateOtp" or "resendOtpPartner", and that method writes the
 * outcome into errorLbl.
 */
package com.nornerel.apps.mvprewards.customviews;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.interfaces.AsyncTaskListener;
import com.nornerel.apps.mvprewards.sharedpref.SharedPrefManager;
import com.nornerel.apps.mvprewards.utilities.APIAsyncTask;
import com.nornerel.apps.mvprewards.utilities.Constants;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEnrollVerifyOtpDialog extends DialogFragment implements AsyncTaskListener {

    /**
     * The activity hosting a "verifyEnroll" dialog implements this; the close button calls the
     * no-argument form and the cancel button passes the partner argument.
     */
    public interface RedirectPartnerPageListner {
        void redirectToPartner();
        void redirectToPartner(String partner);
    }

    final static String TAG = "VerifyOtpDialog";

    //ui
    EditText etOtpCode;
    LinearLayout mainLl;
    LinearLayout progressLl;
    LinearLayout errorLl;
    LinearLayout buttonsLl;
    Button btnSubmit;
    Button btnCancel;
    ImageView btnClose;
    CustomTextView tvDesc;
    CustomTextView errorLbl;
    CustomTextView tvError;

    //variables
    String otp;
    String otpMsg;
    String otpMsisdn;
    String partner;
    String type;
    /**
     * Holds the host activity only when type is "verifyEnroll"; otherwise it stays null.
     */
    RedirectPartnerPageListner listner;

    /**
     * Each value is stored under the key onCreateDialog reads it back with, so "message" and
     * "msisdn" differ from the parameter names.
     */
    public static CustomEnrollVerifyOtpDialog newInstance(
            String OTP,
            String otpMsg,
            String otpMsisdn,
            String partner,
            String type
    ) {
        CustomEnrollVerifyOtpDialog dialogfragment = new CustomEnrollVerifyOtpDialog();

        Bundle arg = new Bundle();
        arg.putString("otp", OTP);
        arg.putString("message", otpMsg);
        arg.putString("msisdn", otpMsisdn);
        arg.putString("partner", partner);
        arg.putString("type", type);

        dialogfragment.setArguments(arg);

        return dialogfragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        final AlertDialog.Builder builder;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_enroll_otp_dialog, null);

        if (getArguments() != null) {
            otp = getArguments().getString("otp");
            otpMsg = getArguments().getString("message");
            otpMsisdn = getArguments().getString("msisdn");
            partner = getArguments().getString("partner");
            type = getArguments().getString("type");
        }

        // The stored token is read once here and captured by both request listeners, so both
        // requests use the same token for this dialog.
        final String token = new SharedPrefManager(getActivity()).getToken();
        if(type.equals("verifyEnroll")) {
            // The host activity must implement RedirectPartnerPageListner, or this cast throws
            // ClassCastException.
            listner = (RedirectPartnerPageListner) getActivity();
        }

        mainLl = view.findViewById(R.id.mvp_custom_enroll_dialog_mainLl);
        progressLl = view.findViewById(R.id.mvp_custom_enroll_dialog_progress_ll);
        errorLl = view.findViewById(R.id.mvp_custom_enroll_dialog_error_ll);
        buttonsLl = view.findViewById(R.id.mvp_custom_enroll_btn_ll);

        tvDesc = view.findViewById(R.id.mvp_custom_enroll_dialog_desc);
        tvDesc.setText(otpMsg);
        errorLbl = view.findViewById(R.id.mvp_custom_enroll_dialog_error);
        etOtpCode = view.findViewById(R.id.mvp_custom_enroll_otp);
        tvError = view.findViewById(R.id.mvp_custom_enroll_dialog_tvError);

        btnClose = view.findViewById(R.id.mvp_custom_enroll_dialog_close_btn);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the cancel flow, closing only dismisses; in other flows it dismisses and then
                // tells the host to redirect.
                if(type.equals("verifyCancelOtp")) {
                    dismiss();
                } else {
                    dismiss();
                    listner.redirectToPartner();
                }


            }
        });
        //buttons
        btnCancel = view.findViewById(R.id.mvp_custom_enroll_dialog_cancel);
        if(type.equals("verifyCancelOtp")) {
            // In the cancel flow this button resends the OTP instead of cancelling, so its label
            // changes to match.
            btnCancel.setText("Resend OTP ");
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type.equals("verifyCancelOtp")) {
                    // The form is swapped for the progress view while the resend runs;
                    // onTaskComplete hides the progress view again.
                    mainLl.setVisibility(View.GONE);
                    progressLl.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);

                    new APIAsyncTask(
                            CustomEnrollVerifyOtpDialog.this,
                            getActivity(),
                            true,
                            "Bearer",
                            null,
                            true,
                            "resendOtpPartner",
                            token
                    ).execute(new String[]{"GET", Constants.API_BASE_URL + String.format("partner/resendOtp?msisdn=%s&partner=%s", otpMsisdn, partner)});
                } else {
                    dismiss();
                    // Passes the partner argument so the host can open that partner's page.
                    listner.redirectToPartner(getPartner());
                }

            }
        });

        btnSubmit = view.findViewById(R.id.mvp_custom_enroll_dialog_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any message from an earlier attempt is cleared before a new one is checked.
                if (errorLl.getVisibility() == View.VISIBLE) {
                    errorLl.setVisibility(View.GONE);
                }

                //validate otp input
                if (etOtpCode.getText().toString().length() < 5 || etOtpCode.getText().toString().length() > 5) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("Please input a valid OTP");
                    return;
                }

                try {
                    mainLl.setVisibility(View.GONE);
                    progressLl.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);

                    JSONObject obj = new JSONObject();

                    obj.put("otp", etOtpCode.getText().toString());
                    // "otpCode" is always sent as the constant "partner", while the typed code
                    // goes under "otp".
                    obj.put("otpCode", "partner");
                    obj.put("msisdn", otpMsisdn);
                    obj.put("partner", partner);

                    // The task name "validateOtp" is what routes the response in onTaskComplete.
                    new APIAsyncTask(CustomEnrollVerifyOtpDialog.this, getActivity(), true, "Bearer", obj, true, "validateOtp", token)
                            .execute(new String[]{"POST", Constants.API_BASE_URL + "partner/validateOtp"});

                } catch (JSONException err) {
                    err.printStackTrace();
                }


            }
        });

        builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setView(view);

        return builder.create();
    }

    private void setPartner(String partner) {
        this.partner = partner;
    }

    private String getPartner() {
        return this.partner;
    }

    /**
     * Both the success and failure texts land in errorLbl. progressLl is hidden after a handled
     * response, but mainLl stays hidden. A null result, or one that does not parse, shows
     * "Internal server error."
     */
    @Override
    public void onTaskComplete(String taskName, String result) {
        try {
            if (result != null) {
                // the response may carry the OTP, so only the request name is logged
                Log.e(TAG, "Response received: " + taskName);
                if (taskName.equals("validateOtp")) {
                    JSONObject obj = new JSONObject(result);
                    int status = obj.getInt("status");

                    // On status 200 the server's "result" text is shown as the message.
                    if (status == 200) {

                        String strResult = obj.getString("result");
                        errorLbl.setText(strResult);
                        errorLl.setVisibility(View.VISIBLE);

                    } else {
                        String strError = obj.getString("error");
                        // "error" must parse as an object; each of its values goes on its own line
                        // after a leading newline, so {"code":"Invalid"} gives "\nInvalid\n".
                        JSONObject errorObj = new JSONObject(strError);

                        Iterator<String> iterator = errorObj.keys();

                        StringBuilder err_msg = new StringBuilder();
                        err_msg.append("\n");

                        while (iterator.hasNext()) {
                            String str = errorObj.getString(iterator.next());

                            err_msg.append(str);
                            err_msg.append("\n");
                        }

                        errorLbl.setText(err_msg);
                        errorLl.setVisibility(View.VISIBLE);
                    }

                    progressLl.setVisibility(View.GONE);

                } else if(taskName.equals("resendOtpPartner")) {
                    JSONObject obj = new JSONObject(result);

                    int status = obj.getInt("status");

                    // Only status 200 updates the message; for any other status, the progress view
                    // is simply hidden.
                    if(status == 200) {
                        String items = obj.getString("result");
                        JSONObject item = new JSONObject(items);

                        // every field is required; a missing one fails the whole response
                        item.getString("otpTest");
                        item.getString("otp");
                        // The new message from the resend response replaces the text in errorLbl.
                        String msg = item.getString("message");
                        item.getString("msisdn");

                        errorLbl.setText(msg);
                        errorLl.setVisibility(View.VISIBLE);
                    }

                    progressLl.setVisibility(View.GONE);
                }
            } else {
                // A null result, such as a request that returned nothing, shows the generic server
                // error.
                errorLbl.setText("Internal server error.");
                errorLl.setVisibility(View.VISIBLE);
                progressLl.setVisibility(View.GONE);
            }
        } catch (JSONException err) {
            err.printStackTrace();
            errorLbl.setText("Internal server error.");
            errorLl.setVisibility(View.VISIBLE);
            progressLl.setVisibility(View.GONE);
        }
    }
}
