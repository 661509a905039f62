/*
 * Takes a one-time code from the user, posts it to partner/validateOtp, and can request a new code
 * from partner/resendOtp. onCreateDialog reads message, msisdn, partner and type from the
 * arguments that newInstance writes, takes the bearer token from the "mvp" shared preferences, and
 * wires the close, resend and submit buttons. Each request swaps mainLayout for progressLayout,
 * and the server's text ends up in errorLayout. type decides whether the host activity is cast to
 * OtpListener and what closing does.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import app.callbacks.ResultCallback;
import app.network.ApiRequestTask;
import app.network.ApiUrls;

import apps.smsgt.com.mvpapp.R;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that checks a 5-character OTP with the partner API or resends it.
 * Server replies come back through onResult and are matched by request tag.
 */
public class VerifyOtpDialog extends DialogFragment implements ResultCallback{

    /**
     * Bound only when type is "verifyEnroll"; the close button calls it in every flow except
     * "verifyCancelOtp".
     */
    public OtpListener listener;

    public String message;//message shown in the dialog description
    public String msisdn;//msisdn for validating the otp
    public String partner;//the partner/account
    /**
     * Picks the flow. "verifyEnroll" binds the host as OtpListener. "verifyCancelOtp" handles
     * close inside the dialog.
     */
    public String type;

    public LinearLayout mainLayout;
    public LinearLayout progressLayout;
    public LinearLayout errorLayout;
    public CustomTextView descText;
    /**
     * Shows server messages and the generic error inside errorLayout, for success and failure
     * alike.
     */
    public CustomTextView errorText;
    /**
     * Code typed by the user; submit sends it only when it is exactly five characters long.
     */
    public EditText otpInput;
    /**
     * Inline hint for a code of the wrong length, hidden again whenever a request starts.
     */
    public CustomTextView tvError;
    public ImageView closeButton;
    public Button resendButton;
    public Button submitButton;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_enroll_otp_dialog, null);

        final Bundle args = getArguments();
        if(args != null){
            args.getString("otp");
            message = args.getString("message");
            msisdn = args.getString("msisdn");
            partner = args.getString("partner");
            type = args.getString("type");
        }
        // The token comes from the "mvp" preferences file, not from the arguments, and defaults to
        // an empty string when it is absent.
        SharedPreferences prefs = getActivity().getSharedPreferences("mvp", Context.MODE_PRIVATE);
        prefs.edit().apply();
        final String token = prefs.getString("token", "");

        // type must not be null here. The cast throws ClassCastException if the host does not
        // implement OtpListener.
        if(type.equals("verifyEnroll")){
            listener = (OtpListener)getActivity();
        }

        mainLayout = dialogView.findViewById(R.id.mvp_custom_enroll_dialog_mainLl);
        progressLayout = dialogView.findViewById(R.id.mvp_custom_enroll_dialog_progress_ll);
        errorLayout = dialogView.findViewById(R.id.mvp_custom_enroll_dialog_error_ll);

        LinearLayout btnLl = dialogView.findViewById(R.id.mvp_custom_enroll_btn_ll);
        descText = dialogView.findViewById(R.id.mvp_custom_enroll_dialog_desc);
        descText.setText(message);
        errorText = dialogView.findViewById(R.id.mvp_custom_enroll_dialog_error);
        otpInput = dialogView.findViewById(R.id.mvp_custom_enroll_otp);
        tvError = dialogView.findViewById(R.id.mvp_custom_enroll_dialog_tvError);
        closeButton = dialogView.findViewById(R.id.mvp_custom_enroll_dialog_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel flow only dismisses. Every other flow also tells the host, which
                // opens the partner's enrolled details.
                if(type.equals("verifyCancelOtp")){
                    dismiss();
                }else{
                    dismiss();
                    listener.onOtpValidated();
                }
            }
        });
        resendButton = dialogView.findViewById(R.id.mvp_custom_enroll_dialog_cancel);
        // Only the cancel flow relabels this button; the other flows keep the layout's label for
        // the same resend request.
        if(type.equals("verifyCancelOtp")){
            resendButton.setText("Resend OTP ");
        }
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend is done here in every flow: the main content is hidden and the
                // spinner shown, and the reply is handled under tag "resendOtpPartner".
                    mainLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    // A GET with no body; msisdn and partner are passed as the query parameters
                    // msisdn and partner.
                    new ApiRequestTask(VerifyOtpDialog.this, getActivity(), true,
                            "Bearer", null, true, "resendOtpPartner", token).execute(
                            "GET", ApiUrls.BASE_URL+String.format("partner/resendOtp?msisdn=%s&partner=%s", msisdn, partner)
                    );

            }
        });
        submitButton = dialogView.findViewById(R.id.mvp_custom_enroll_dialog_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A message left by an earlier request is hidden before the input is checked.
                if(errorLayout.getVisibility() == View.VISIBLE){
                    errorLayout.setVisibility(View.GONE);
                }
                // Together the two bounds admit only length 5: "1234" and "123456" show the hint,
                // while "12345" is sent.
                if(otpInput.getText().toString().length() >= 5 && otpInput.getText().toString().length() <= 5){
                    try{
                        mainLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                        JSONObject json = new JSONObject();
                        json.put("otp", otpInput.getText().toString());
                        // otpCode is always the fixed string "partner"; the typed code goes under
                        // otp.
                        json.put("otpCode", "partner");
                        json.put("msisdn", msisdn);
                        json.put("partner", partner);

                        new ApiRequestTask(VerifyOtpDialog.this, getActivity(), true,
                                "Bearer", json, true, "validateOtp", token).execute(
                                "POST", ApiUrls.BASE_URL+"partner/validateOtp"
                        );

                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }else{
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("Please input a valid OTP");
                }
            }
        });

        // Back presses and outside touches do not close the dialog, so it leaves through the close
        // button's dismiss.
        builder.setCancelable(false);
        builder.setView(dialogView);
        return builder.create();
    }

    /**
     * Host callbacks; of the two, only onOtpValidated is called in this dialog.
     */
    public interface OtpListener{
        void onOtpValidated();
        void openEnrolledPartner(String partner);
    }

    /**
     * Stores all five values under the keys onCreateDialog reads back. onCreateDialog never uses
     * the "otp" value.
     */
    public static VerifyOtpDialog newInstance(String otp, String message, String msisdn, String partner, String type){
        VerifyOtpDialog dialog = new VerifyOtpDialog();

        Bundle args = new Bundle();
        args.putString("otp", otp);
        args.putString("message", message);
        args.putString("msisdn", msisdn);
        args.putString("partner", partner);
        args.putString("type", type);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Both tags hide the spinner but keep the main layout hidden, so the message in errorLayout is
     * what remains visible. A null result, or one that does not parse, shows a generic server
     * error.
     */
    @Override
    public void onResult(String requestTag, String result) {
        try{
            if(result != null){
                Log.e("VerifyOtpDialog", result);
                // For validateOtp, any status other than 200 lists each value of the JSON object
                // in "error" on its own line. For example, {"otp":"Wrong code"} shows a newline,
                // Wrong code and a newline. Status 200 shows the "result" string.
                if(requestTag.equals("validateOtp")){
                    JSONObject item = new JSONObject(result);
                    int status = item.getInt("status");
                    if(status != 200){
                        String error = item.getString("error");
                        JSONObject errors = new JSONObject(error);
                        Iterator<String> keys = errors.keys();
                        StringBuilder err = new StringBuilder();
                        while(keys.hasNext()){
                            String key = keys.next();
                            err.append("\n"+errors.getString(key));
                        }
                        err.append("\n");
                        errorText.setText(err);
                    }else{
                        // A 200 reply without result falls into the catch and shows the generic
                        // error.
                        String value = item.getString("result");
                        errorText.setText(value);
                    }
                    errorLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                } else if(requestTag.equals("resendOtpPartner")){
                    JSONObject item = new JSONObject(result);
                    int status = item.getInt("status");
                    if(status == 200){
                        String resItem = item.getString("result");
                        JSONObject resultObj = new JSONObject(resItem);
                        String otpTest = resultObj.getString("otpTest");
                        String res = resultObj.getString("otp");
                        String message = resultObj.getString("message");
                        String msisdn = resultObj.getString("msisdn");
                        errorText.setText(message);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    // The spinner is hidden for any status. After a non-200 resend, with
                    // mainLayout still hidden, only an earlier errorLayout message can remain
                    // visible.
                    progressLayout.setVisibility(View.GONE);
                }
            }else{
                errorText.setText("Internal server error.");
                errorLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
        }catch (JSONException e){
            e.printStackTrace();
            errorText.setText("Internal server error.");
            errorLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }
}
