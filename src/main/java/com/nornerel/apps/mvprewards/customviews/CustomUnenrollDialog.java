/*
 * Confirms and sends a request to remove a linked account enrollment. newInstance stores six
 * strings under PARAM1 to PARAM6. onCreateDialog reads them, picks the wording from type and wires
 * the buttons. Submit swaps the main view for a progress view and POSTs deleteSubscription, except
 * for three partners that are refused right away. onTaskComplete then shows the server's result or
 * its error messages. After a successful removal, the close button also asks the hosting activity
 * to refresh.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.interfaces.AsyncTaskListener;
import com.nornerel.apps.mvprewards.utilities.APIAsyncTask;
import com.nornerel.apps.mvprewards.utilities.Constants;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomUnenrollDialog extends DialogFragment implements AsyncTaskListener {
    final static String TAG = "CustomUnenrollDialog";
    LinearLayout mainll, progressLl, errorLl;
    CustomTextView title, desc, errorLbl;
    Button btnCancel, btnSubmit;
    String userMsisdn, mPartner, mPartnerMsisdn, authToken, type, channel;
    ImageView close;
    RefreshEnrolledAccountListener listener;
    /**
     * Set to true only when a deleteSubscription reply reports success. The close button reads it
     * to decide whether to call onRefresh.
     */
    boolean calledAnApi = false;

    /**
     * referenceNumber is stored as PARAM3, read back into mPartnerMsisdn and sent as "msisdn".
     */
    public static CustomUnenrollDialog newInstance(String msisdn, String mPartner, String referenceNumber, String authToken, String type, String channel) {
        CustomUnenrollDialog frag = new CustomUnenrollDialog();
        Bundle args = new Bundle();
        args.putString(("PARAM1"), msisdn);
        args.putString(("PARAM2"), mPartner);
        args.putString(("PARAM3"), referenceNumber);
        args.putString(("PARAM4"), authToken);
        args.putString(("PARAM5"), type);
        args.putString(("PARAM6"), channel);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_unenroll_dialog, null);

        // The hosting activity must implement RefreshEnrolledAccountListener, or this cast throws
        // ClassCastException.
        listener = (RefreshEnrolledAccountListener) getActivity();

        mainll = view.findViewById(R.id.mvp_custom_unenroll_dialog_ll);
        progressLl = view.findViewById(R.id.mvp_custom_unenroll_dialog_progress_ll);
        errorLl = view.findViewById(R.id.mvp_custom_unenroll_dialog_error_ll);
        title = view.findViewById(R.id.mvp_custom_unenroll_dialog_title);
        desc = view.findViewById(R.id.mvp_custom_unenroll_dialog_desc);
        errorLbl = view.findViewById(R.id.mvp_custom_unenroll_dialog_error);

        if (getArguments() != null) {
            Bundle args = getArguments();
            userMsisdn = args.getString("PARAM1");
            mPartner = args.getString("PARAM2");
            mPartnerMsisdn = args.getString("PARAM3");
            authToken = args.getString("PARAM4");
            type = args.getString("PARAM5");
            channel = args.getString("PARAM6");
        }
        close = view.findViewById(R.id.mvp_custom_unenroll_dialog_close_btn);
        btnCancel = view.findViewById(R.id.mvp_custom_unenroll_dialog_cancel);
        btnSubmit = view.findViewById(R.id.mvp_custom_unenroll_dialog_submit);

        // type is compared ignoring case. "cancel" and "declined" hide the title and relabel both
        // buttons. Any other value keeps the layout's own title and button labels and only changes
        // the text.
        if (type.equalsIgnoreCase("cancel")) {
            title.setVisibility(View.GONE);
            desc.setText("Are you sure you want to cancel this enrollment?");
            btnCancel.setText("NO");
            btnSubmit.setText("YES");
        } else if (type.equalsIgnoreCase("declined")) {
            title.setVisibility(View.GONE);
            desc.setText("Click Confirm to remove this account from the list.");
            btnCancel.setText("CANCEL");
            btnSubmit.setText("CONFIRM");
        } else {
            desc.setText("Are you sure you want to unlink this enrollment? You will no longer be able to earn rewards from this account.");
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refresh is only requested after a successful removal. The cancel button never
                // requests one.
                if (calledAnApi) {
                    CustomUnenrollDialog.this.dismiss();
                    listener.onRefresh();
                } else {
                    CustomUnenrollDialog.this.dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomUnenrollDialog.this.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the error label is showing, its container is hidden, so an earlier message
                // disappears before the new attempt.
                if (errorLbl.getVisibility() == View.VISIBLE)
                    errorLl.setVisibility(View.GONE);

                try {
                    // The main view stays hidden after this. The reply only swaps the progress
                    // view for the message view.
                    mainll.setVisibility(View.GONE);
                    progressLl.setVisibility(View.VISIBLE);

                    // These three partners, compared ignoring case, are refused without a request.
                    // The progress view is hidden again at once.
                    if(mPartner.equalsIgnoreCase("bayadcenter") || mPartner.equalsIgnoreCase("dlsmc") || mPartner.equalsIgnoreCase("mmc")){
                        progressLl.setVisibility(View.GONE);
                        errorLbl.setText("Sorry you can't unlink this account.");
                        errorLl.setVisibility(View.VISIBLE);
                    } else {
                        // For example, a sponsor S unlinking account A at partner P through
                        // channel C sends
                        // {"sponsor_msisdn":S,"msisdn":A,"partner":P,"enrollChannel":C}.
                        final JSONObject requestBody = new JSONObject();
                        requestBody.put("sponsor_msisdn", userMsisdn);
                        requestBody.put("msisdn", mPartnerMsisdn);
                        requestBody.put("partner", mPartner);
                        requestBody.put("enrollChannel", channel);

                        Log.e(TAG, requestBody.toString());

                        // The "deleteSubscription" tag must match the check in onTaskComplete, or
                        // the reply is ignored.
                        APIAsyncTask task = new APIAsyncTask(CustomUnenrollDialog.this, getActivity(), true, "Bearer", requestBody, false, "deleteSubscription", authToken);
                        task.execute("POST", Constants.API_BASE_URL + "deleteSubscription");
                    }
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

    /**
     * A null response, or one that does not parse, hides the progress view and shows "Internal
     * server error.". On success the dialog shows "result", or "Success" when that field is absent.
     */
    @Override
    public void onTaskComplete(String method, String response) {
        if (response != null) {
            try {
                Log.e(TAG, response);

                if (method.equals("deleteSubscription")) {
                    JSONObject jsonObject = new JSONObject(response);
                    // The status value is not used. Reading it only requires it to be present and
                    // numeric; otherwise the catch runs.
                    jsonObject.getInt("status");
                    if (jsonObject.getBoolean("success")) {
                        String result = "Success";
                        // A missing "result" keeps the default text, and calledAnApi is set either
                        // way.
                        if (jsonObject.has("result")) {
                            result = jsonObject.getString("result");
                        }
                        errorLbl.setText(result);
                        errorLl.setVisibility(View.VISIBLE);
                        calledAnApi = true;
                    } else {
                        // For example, an error of
                        // "{\"msisdn\":\"Invalid\",\"partner\":\"Unknown\"}" shows
                        // "\nInvalid\nUnknown\n", in the order the keys are iterated. An error
                        // field that is not JSON object text throws and ends in the "Internal
                        // server error." message.
                        String message = jsonObject.getString("error");
                        // The error field holds a JSON object whose values are the messages to show
                        JSONObject object = new JSONObject(message);
                        Iterator<String> keys = object.keys();
                        StringBuilder sb = new StringBuilder();
                        sb.append("\n");
                        while (keys.hasNext()) {
                            sb.append(object.getString(keys.next()));
                            sb.append("\n");
                        }
                        errorLbl.setText(sb);
                        errorLl.setVisibility(View.VISIBLE);
                    }
                    // Runs after both branches. A JSONException skips it; the catch hides the
                    // progress view instead.
                    progressLl.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                errorLbl.setText("Internal server error.");
                errorLl.setVisibility(View.VISIBLE);
                progressLl.setVisibility(View.GONE);
            }
        } else {
            errorLbl.setText("Internal server error.");
            errorLl.setVisibility(View.VISIBLE);
            progressLl.setVisibility(View.GONE);
        }
    }

    /**
     * onRefresh is called right after the dialog is dismissed, so the host can reload its list of
     * enrolled accounts.
     */
    public interface RefreshEnrolledAccountListener {
        void onRefresh();
    }
}
