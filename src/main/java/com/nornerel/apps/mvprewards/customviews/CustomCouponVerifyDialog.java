/*
 * Sends a voucher for validation from a confirmation dialog, then shows the server's answer in
 * place of the form. newInstance packs partner, voucher code, location and token into the
 * arguments. onCreateDialog reads them back and wires the buttons, submit starts an APIAsyncTask,
 * and the task calls onTaskComplete with the JSON reply. The api field and the isDone flag
 * together decide what the close button does. Failures clear api so the dialog can be closed or
 * submitted again.
 */
package com.nornerel.apps.mvprewards.customviews;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.interfaces.AsyncTaskListener;
import com.nornerel.apps.mvprewards.utilities.APIAsyncTask;
import com.nornerel.apps.mvprewards.utilities.Constants;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomCouponVerifyDialog extends DialogFragment implements AsyncTaskListener {

    static final String TAG = "CouponVerifyDialog";
    VoucherDetailListener listener;
    APIAsyncTask api;
    /**
     * Becomes true only after a status 200 reply, which lets the close button hand off to the
     * activity instead of refusing.
     */
    boolean isDone = false;
    String token, partnerName, voucherCode, location;

    LinearLayout mainLl, progressLl, errorLl;
    CustomTextView errorLabel;

    public interface VoucherDetailListener{
        void onClose();
    }

    /**
     * Values travel in the arguments bundle, so the framework restores them if the fragment is
     * recreated.
     */
    public static CustomCouponVerifyDialog newInstance(String partner, String vcode, String loc, String token) {
        CustomCouponVerifyDialog f = new CustomCouponVerifyDialog();
        Bundle args = new Bundle();
        args.putString("partner", partner);
        args.putString("voucherCode", vcode);
        args.putString("location", loc);
        args.putString("token", token);
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.custom_coupon_dialog, null);
        // The hosting activity must implement VoucherDetailListener, or this cast throws.
        listener = (VoucherDetailListener) getActivity();
        if (getArguments() != null) {
            partnerName = getArguments().getString("partner");
            voucherCode = getArguments().getString("voucherCode");
            location = getArguments().getString("location");
            token = getArguments().getString("token");
        }
        ImageView close = view.findViewById(R.id.mvp_custom_coupon_dialog_close_btn);
        Button cancel = view.findViewById(R.id.mvp_custom_coupon_dialog_cancel);
        Button submit = view.findViewById(R.id.mvp_custom_coupon_dialog_submit);

        mainLl = view.findViewById(R.id.mvp_custom_coupon_dialog_ll);
        progressLl = view.findViewById(R.id.mvp_custom_coupon_dialog_progress_ll);
        errorLl = view.findViewById(R.id.mvp_custom_coupon_dialog_error_ll);
        errorLabel = view.findViewById(R.id.mvp_custom_coupon_dialog_error);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no request started, close simply dismisses. While a request is pending, api
                // is non-null and isDone is false, so closing is refused with a toast. After
                // success the activity is notified through onClose, and this dialog does not
                // dismiss itself.
                if(api == null) {
                    dismiss();
                } else {
                    if(isDone) listener.onClose();
                    else Toast.makeText(getActivity(), "Progress ongoing", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateCouponApi();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setView(view);
        return builder.create();
    }

    private void validateCouponApi() {
        try{
            JSONObject data = new JSONObject();
            data.put("partner", partnerName);
            data.put("voucherCode", voucherCode);
            data.put("location", location);

            // Swaps the form for the progress view while the request runs.
            mainLl.setVisibility(View.GONE);
            progressLl.setVisibility(View.VISIBLE);

            // The task name validateCoupon is handed back to onTaskComplete, which uses it to
            // route the reply. The token is sent with the Bearer scheme.
            api = new APIAsyncTask(this, getActivity(), true,
                    "Bearer", data, true, "validateCoupon", token);
            api.execute(new String[] {
                    "POST", Constants.API_BASE_URL + "validateCoupon" });
        }catch (JSONException e){e.printStackTrace();}
    }

    @Override
    public void onTaskComplete(String taskName, String result) {
        try{
            if (result != null) {
                Log.e(TAG, result);
                if(taskName.equals("validateCoupon")){
                    JSONObject json = new JSONObject(result);
                    // On status 200 the result string is shown as HTML in the error area, which
                    // also serves as the success message area. mainLl stays hidden, so the form
                    // cannot be sent again.
                    if (json.getInt("status") == 200) {
                        String res = json.getString("result");
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            errorLabel.setText(Html.fromHtml(res, Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            errorLabel.setText(Html.fromHtml(res));
                        }
                        errorLl.setVisibility(View.VISIBLE);
                        isDone = true;
                    } else {
                        String err = json.getString("error");
                        // The error field holds a JSON object encoded as a string. Each value goes
                        // on its own line, so an object with one key voucherCode and value Invalid
                        // renders as a blank line followed by Invalid.
                        JSONObject errObj = new JSONObject(err);

                        Iterator<String> keys = errObj.keys();
                        StringBuilder errorString = new StringBuilder();
                        errorString.append("\n");
                        while (keys.hasNext()) {
                            errorString.append(errObj.getString(keys.next())).append("\n");
                        }

                        errorLabel.setText(errorString);
                        errorLl.setVisibility(View.VISIBLE);
                        // Clearing api lets the close button dismiss the dialog after a rejected
                        // voucher.
                        api = null;
                    }
                    progressLl.setVisibility(View.GONE);
                }
            } else {
                progressLl.setVisibility(View.GONE);
                errorLl.setVisibility(View.GONE);
                mainLl.setVisibility(View.VISIBLE);
                api = null;
            }
        }catch (NullPointerException | JSONException e){
            e.printStackTrace();
            progressLl.setVisibility(View.GONE);
            errorLl.setVisibility(View.GONE);
            mainLl.setVisibility(View.VISIBLE);
            api = null;
        }
    }
}
