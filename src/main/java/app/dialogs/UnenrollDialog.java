/*
 * Asks the user to confirm cancelling, declining or unlinking an enrollment and posts the removal
 * to deleteSubscription. newInstance stores six strings in the arguments, and onCreateDialog reads
 * them back, picks the wording from action and wires the buttons. Submitting hides the main
 * content behind a progress layout. onResult then shows the server's message or errors in the
 * error layout and records success in unenrolled. The close button calls onConfirm on the host
 * activity only after a successful removal.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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

public class UnenrollDialog extends DialogFragment implements ResultCallback {

    public UnenrollListener listener;
    public String sponsorMsisdn;
    public String partner;
    public String msisdn;
    public String token;
    public String action;
    public String enrollChannel;
    /**
     * Only a successful deleteSubscription reply sets this true, and it decides whether closing
     * notifies the listener.
     */
    public boolean unenrolled = false;

    public LinearLayout mainLayout;
    public LinearLayout progressLayout;
    public LinearLayout errorLayout;
    public CustomTextView titleText;
    public CustomTextView descText;
    public CustomTextView errorText;
    public ImageView closeButton;
    public Button cancelButton;
    public Button submitButton;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_unenroll_dialog, null);

        // The cast throws ClassCastException if the host activity does not implement
        // UnenrollListener.
        listener = (UnenrollListener) getActivity();
        mainLayout = dialogView.findViewById(R.id.mvp_custom_unenroll_dialog_ll);
        progressLayout = dialogView.findViewById(R.id.mvp_custom_unenroll_dialog_progress_ll);
        errorLayout = dialogView.findViewById(R.id.mvp_custom_unenroll_dialog_error_ll);
        titleText = dialogView.findViewById(R.id.mvp_custom_unenroll_dialog_title);
        descText = dialogView.findViewById(R.id.mvp_custom_unenroll_dialog_desc);
        errorText = dialogView.findViewById(R.id.mvp_custom_unenroll_dialog_error);

        final Bundle args = getArguments();
        if(args != null) {
            // These keys must match the ones newInstance writes, PARAM1 to PARAM6 in the same
            // order.
            sponsorMsisdn = args.getString("PARAM1");
            partner = args.getString("PARAM2");
            msisdn = args.getString("PARAM3");
            token = args.getString("PARAM4");
            action = args.getString("PARAM5");
            enrollChannel = args.getString("PARAM6");
        }

        closeButton = dialogView.findViewById(R.id.mvp_custom_unenroll_dialog_close_btn);
        cancelButton = dialogView.findViewById(R.id.mvp_custom_unenroll_dialog_cancel);
        submitButton = dialogView.findViewById(R.id.mvp_custom_unenroll_dialog_submit);

        // action must not be null here. "cancel" and "declined" hide the title and relabel both
        // buttons. Any other value keeps the layout's title and labels and shows the unlink
        // warning.
        if(action.equalsIgnoreCase("cancel")){
            titleText.setVisibility(View.GONE);
            descText.setText("Are you sure you want to cancel this enrollment?");
            cancelButton.setText("NO");
            submitButton.setText("YES");
        }else{
            if(action.equalsIgnoreCase("declined")){
                titleText.setVisibility(View.GONE);
                descText.setText("Click Confirm to remove this account from the list.");
                cancelButton.setText("CANCEL");
                submitButton.setText("CONFIRM");
            }else{
                descText.setText("Are you sure you want to unlink this enrollment? You will no longer be able to earn rewards from this account.");
            }
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful removal the dialog closes and then tells the host; otherwise
                // it only closes.
                if(unenrolled){
                    dismiss();
                    listener.onConfirm();
                }else{
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A message left over from an earlier attempt is hidden before the new one starts.
                if(errorText.getVisibility() == View.VISIBLE){
                    errorLayout.setVisibility(View.GONE);
                }
                try{
                    mainLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    // Three partner names are refused locally with no request: the spinner gives
                    // way to an error message, and mainLayout stays hidden.
                    if(partner.equalsIgnoreCase("bayadcenter") ||
                            partner.equalsIgnoreCase("dlsmc") || partner.equalsIgnoreCase("mmc")){

                        progressLayout.setVisibility(View.GONE);
                        errorText.setText("Sorry you can't unlink this account.");
                        errorLayout.setVisibility(View.VISIBLE);
                    }else{
                        // The body holds sponsor_msisdn, msisdn, partner and enrollChannel, and
                        // the reply comes back to onResult under the tag deleteSubscription.
                        JSONObject json = new JSONObject();
                        json.put("sponsor_msisdn", sponsorMsisdn);
                        json.put("msisdn", msisdn);
                        json.put("partner", partner);
                        json.put("enrollChannel", enrollChannel);

                        Log.e("CustomUnenrollDialog", json.toString());

                        new ApiRequestTask(UnenrollDialog.this, getActivity(), true,
                                "Bearer", json, false, "deleteSubscription", token).execute(
                                "POST", ApiUrls.BASE_URL+"deleteSubscription"
                        );
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });

        builder.setCancelable(false);
        builder.setView(dialogView);
        return builder.create();
    }

    public interface UnenrollListener{
        void onConfirm();
    }

    /**
     * Packs the six values under PARAM1 to PARAM6 for onCreateDialog. action and partner must not
     * be null, because onCreateDialog and the submit handler call methods on them directly.
     */
    public static UnenrollDialog newInstance(String sponsorMsisdn, String partner, String msisdn, String token, String action, String enrollChannel){
        UnenrollDialog dialog = new UnenrollDialog();

        Bundle args = new Bundle();
        args.putString("PARAM1", sponsorMsisdn);
        args.putString("PARAM2", partner);
        args.putString("PARAM3", msisdn);
        args.putString("PARAM4", token);
        args.putString("PARAM5", action);
        args.putString("PARAM6", enrollChannel);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onResult(String requestTag, String result) {
        try{
            if(result != null){
                Log.e("CustomUnenrollDialog", result);
                // Replies with any other tag are only logged, and the spinner stays on screen.
                if(requestTag.equals("deleteSubscription")){
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    boolean isSuccess = json.getBoolean("success");

                    // Only "success" decides the outcome. "status" is read too, and a missing key
                    // throws, which shows the server error as a null reply does.
                    if(!isSuccess){
                        String error = json.getString("error");
                        JSONObject errors = new JSONObject(error);
                        Iterator<String> keys = errors.keys();
                        StringBuilder err = new StringBuilder();
                        while(keys.hasNext()){
                            String key = keys.next();
                            err.append("\n"+errors.getString(key));
                        }
                        err.append("\n");
                        errorText.setText(err);
                        errorLayout.setVisibility(View.VISIBLE);
                    }else{
                        // A success reply without result falls back to "Success", and the message
                        // reuses errorLayout.
                        String res = "Success";
                        if(json.has("result")){
                            res = json.getString("result");
                        }
                        errorText.setText(res);
                        errorLayout.setVisibility(View.VISIBLE);

                        unenrolled = true;
                    }
                    // The spinner is hidden in both branches. Because mainLayout stays hidden,
                    // only the message remains.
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
