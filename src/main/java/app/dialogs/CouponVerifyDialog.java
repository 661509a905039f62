/*
 * Dialog that sends one coupon for validation and then replaces its form with the server's answer.
 * Submitting hides contentLayout and shows progressLayout. onResult then hides the spinner and
 * fills errorText, or it brings the form back when the reply is null or unreadable. verifyTask and
 * verified together record whether a request is idle, pending, failed or accepted. The close
 * button reads them to choose between dismissing, calling the hosting activity's CouponListener,
 * or refusing with a toast.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.callbacks.ResultCallback;
import app.network.ApiRequestTask;
import app.network.ApiUrls;

import apps.smsgt.com.mvpapp.R;

import androidx.fragment.app.DialogFragment;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts partner, voucherCode and location to validateCoupon using the token from the arguments. The outcome is
 * shown in errorLayout on success and on failure.
 */
public class CouponVerifyDialog extends DialogFragment implements ResultCallback {
    public static final int ZERO_INDEX;

    static {
        ZERO_INDEX = 0;
    }

    /**
     * Taken from the hosting activity; the cast throws ClassCastException if the activity does not
     * implement CouponListener.
     */
    public CouponListener listener;
    public LinearLayout contentLayout;
    public LinearLayout progressLayout;
    public LinearLayout errorLayout;

    /**
     * Null before a submit and after any failure; set at submit and kept after a success.
     */
    public ApiRequestTask verifyTask;

    public String partner;
    public String voucherCode;
    public String location;
    public String token;

    public CustomTextView errorText;
    /**
     * Becomes true only on a status-200 reply and is never reset.
     */
    public boolean verified = false;

    public interface CouponListener {
        void onCloseRequested();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.custom_coupon_dialog, null);

        // LISTENER
        listener = (CouponListener) getActivity();

        // ARGS
        if(getArguments() != null) {
            partner = getArguments().getString("partner");
            voucherCode = getArguments().getString("voucherCode");
            location = getArguments().getString("location");
            token = getArguments().getString("token");
        }

        // VIEWS
        ImageView closeBtn = view.findViewById(R.id.mvp_custom_coupon_dialog_close_btn);
        Button cancelBtn = view.findViewById(R.id.mvp_custom_coupon_dialog_cancel);
        Button submitBtn = view.findViewById(R.id.mvp_custom_coupon_dialog_submit);

        contentLayout = view.findViewById(R.id.mvp_custom_coupon_dialog_ll);
        progressLayout = view.findViewById(R.id.mvp_custom_coupon_dialog_progress_ll);
        errorLayout = view.findViewById(R.id.mvp_custom_coupon_dialog_error_ll);

        errorText = view.findViewById(R.id.mvp_custom_coupon_dialog_error);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no request pending or after a failure, close dismisses the dialog. After
                // success it asks the listener to close. While a request is pending it only shows
                // a toast.
                if(verifyTask == null) {
                    dismiss();
                } else {
                    if (verified) {
                        listener.onCloseRequested();
                    } else {
                        Toast.makeText(getActivity(), "Progress ongoing", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject postBody = new JSONObject();
                    postBody.put("partner", partner);
                    postBody.put("voucherCode", voucherCode);
                    postBody.put("location", location);

                    // The swap happens only after all puts succeed, so a JSONException leaves the
                    // form showing and sends nothing.
                    contentLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);

                    // verifyTask is set before execute, so the close button treats the request as
                    // pending from this point on. onResult acts only when its endpoint is
                    // validateCoupon, the same name given here.
                    verifyTask = new ApiRequestTask(CouponVerifyDialog.this, getActivity(), true, "Bearer", postBody, true, "validateCoupon", token);
                    verifyTask.execute(new String[]{"POST", ApiUrls.BASE_URL + "validateCoupon"});
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onResult(String endpoint, String result) {
        try {
            if (result != null) {
                Log.e("CouponVerifyDialog", result);
                if (endpoint.equals("validateCoupon")) {
                    JSONObject rObj = new JSONObject(result);
                    // Any status but 200 expects error to hold a JSON object. Each of its values
                    // goes on its own line, so two values A and B show as a newline, A, a newline,
                    // B and a final newline.
                    if (rObj.getInt("status") != 200) {
                        JSONObject eObj = new JSONObject(rObj.getString("error"));
                        Iterator<?> keys = eObj.keys();
                        StringBuilder eBuilder = new StringBuilder();
                        while (keys.hasNext()) {
                            eBuilder.append("\n").append(eObj.getString((String) keys.next()));
                        }
                        eBuilder.append("\n");
                        errorText.setText(eBuilder);
                        errorLayout.setVisibility(View.VISIBLE);
                        // Clearing verifyTask lets close dismiss, while the form stays hidden and
                        // the error text shows.
                        verifyTask = null;
                    } else {
                        String data = rObj.getString("result");

                        // The Html.fromHtml overload with a mode flag exists only from API 24;
                        // older releases use the one-argument form.
                        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            errorText.setText(Html.fromHtml(data, Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            errorText.setText(Html.fromHtml(data));
                        }

                        errorLayout.setVisibility(View.VISIBLE);
                        // verifyTask is kept, so close now calls onCloseRequested instead of
                        // dismissing.
                        verified = true;
                    }
                    // Reached only for validateCoupon; a reply for any other endpoint leaves the
                    // spinner showing.
                    progressLayout.setVisibility(View.GONE);
                }
            } else {
                // A null result restores the form and clears verifyTask, so the user can submit
                // again and close dismisses.
                progressLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                verifyTask = null;
            }
        } catch (NullPointerException | JSONException e) {
            // Malformed JSON, a missing status, result or error key, or a null endpoint all land
            // here and restore the form as for a null result.
            e.printStackTrace();
            progressLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            verifyTask = null;
        }
    }
}
