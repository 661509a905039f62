/*
 * Shows pending notifications in a dialog and reports the one-time ones as read.
 * getNotificationData splits the JSON passed in into two arrays. One holds the ids of one-time
 * entries, which sendReadNotifData POSTs to the server. The other holds full copies of
 * always-shown entries, which onTaskComplete saves to shared preferences once the server accepts
 * the report. Separately, the raw JSON is passed to a bundled HTML page in a WebView, which
 * renders it through its loadData function. Links tapped in that page open outside the app.
 */
package com.nornerel.apps.mvprewards.customviews;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.adapters.NewNotificationAdapter;
import com.nornerel.apps.mvprewards.interfaces.AsyncTaskListener;
import com.nornerel.apps.mvprewards.sharedpref.SharedPrefManager;
import com.nornerel.apps.mvprewards.utilities.APIAsyncTask;
import com.nornerel.apps.mvprewards.utilities.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomNotificationDialog extends DialogFragment implements AsyncTaskListener {
    private View notifView;
    NewNotificationAdapter notificationAdapter;
    RecyclerView notifRv;
    WebView webView;
    ImageView close;
    String notifData, token;
    SharedPrefManager prefManager;
    /**
     * notifArrayJSON holds {"id":n} objects for one-time entries, and newNotifArray holds full
     * copies of always-shown entries. Both stay null when the input is an empty array.
     */
    JSONArray notifArrayJSON, newNotifArray;
    // Failed read reports resent so far; onTaskComplete stops after three.
    int readRetries = 0;

    public static CustomNotificationDialog newInstance(String notif, String token) {
        CustomNotificationDialog frag = new CustomNotificationDialog();
        Bundle args = new Bundle();
        args.putString(("notif"), notif);
        args.putString(("token"), token);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The arguments are read here, before onCreateDialog, because that method needs notifData and
     * token.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mArgs = getArguments();
        if (mArgs != null) {
            notifData = mArgs.getString("notif");
            token = mArgs.getString("token");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        prefManager = new SharedPrefManager(getActivity());

        notifView = inflater.inflate(R.layout.custom_notification_dialog, null);
        notifRv = notifView.findViewById(R.id.mvp_custom_notif_rview);
        webView = notifView.findViewById(R.id.mvp_custom_notif_webview);
        close = notifView.findViewById(R.id.mvp_custom_notif_dialog_close_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing writes false through showNotif and commits it before the dialog goes
                // away.
                prefManager.showNotif(false);
                prefManager.commit();
                CustomNotificationDialog.this.dismiss();
            }
        });

        // The order matters: getNotificationData must fill notifArrayJSON before sendReadNotifData
        // checks it.
        getNotificationData();
        sendReadNotifData();
        loadWebNotification();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so the dialog closes only through the close button, which also clears
        // the show-notif flag. The fragment's flag is the one DialogFragment applies to the dialog.
        setCancelable(false);
        builder.setView(notifView);
        return builder.create();
    }

    /**
     * Nothing is sent when there are no one-time entries. The ids are sent as a string inside the
     * body, for example {"notif_ids":"[{\"id\":5}]"}, not as a nested array. The "readNotif" tag
     * sends the reply to the matching branch of onTaskComplete.
     */
    private void sendReadNotifData() {

        if (notifArrayJSON != null && notifArrayJSON.length() > 0) {
            try {
                JSONObject requestBody = new JSONObject();
                requestBody.put("notif_ids", notifArrayJSON.toString());
                APIAsyncTask task = new APIAsyncTask(CustomNotificationDialog.this, getActivity(), true, "Bearer", requestBody, true, "readNotif", token);
                task.execute("POST", Constants.API_BASE_URL + "readCmsNotifs");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For example, the input [{"id":5,"always_show":0,...},{"id":7,"always_show":1,...}] gives
     * notifArrayJSON [{"id":5}] and a newNotifArray holding the full entry for 7. Each entry needs
     * all five fields. A missing field throws JSONException, which ends the loop and leaves the
     * arrays partly filled.
     */
    private void getNotificationData() {
        List<String> notifList = new ArrayList<>();
        try {
            JSONArray notifJsonArray = new JSONArray(notifData);
            if (notifJsonArray.length() > 0) {
                notifArrayJSON = new JSONArray();
                newNotifArray = new JSONArray();
                for (int i = 0; i < notifJsonArray.length(); i++) {
                    JSONObject object = notifJsonArray.getJSONObject(i);
                    // Any value other than 0 takes the always-shown branch.
                    int always_show = object.getInt("always_show");
                    int id = object.getInt("id");
                    String img = object.getString("image");
                    String title = object.getString("title");
                    String content = object.getString("content");

                    // One-time notifications are reported as read; always-shown ones are kept locally
                    if (always_show == 0) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("id", id);
                        notifArrayJSON.put(jsonObj);
                    } else {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("id", id);
                        jsonObj.put("image", img);
                        jsonObj.put("title", title);
                        jsonObj.put("content", content);
                        jsonObj.put("always_show", always_show);

                        newNotifArray.put(jsonObj);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void loadWebNotification() {
        // JavaScript must be on, because the data reaches the page by calling its loadData
        // function.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalFadingEdgeEnabled(false);
        webView.loadUrl("file:///android_asset/mvpandroidnotif.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The page also gets a base path for images: Constants.IMAGE_URL followed by
                // "notifications/".
                final String addedUrl = Constants.IMAGE_URL + "notifications/";
                // toJsonLiteral serializes notifData again, so it goes in as an array literal.
                // JSONObject.quote turns the path into a quoted, escaped string. For example, the
                // data [{"id":5}] becomes javascript:loadData([{"id":5}],"<base>notifications/").
                final String encodedHTML = "javascript:loadData(" + toJsonLiteral(notifData) + "," + JSONObject.quote(addedUrl) + ")";

                // evaluateJavascript exists from KITKAT on. Older versions run the same
                // javascript: URL through loadUrl. The returned value is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    view.evaluateJavascript(encodedHTML, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                else
                    view.loadUrl(encodedHTML);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Each navigation the page starts goes to an ACTION_VIEW intent. Returning true
                // stops the WebView from loading it itself. Only the request-based overload is
                // overridden, and the system calls it from LOLLIPOP on.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Null or unparsable data becomes "[]", so the page is always called with an array.
     */
    private static String toJsonLiteral(String data) {
        try {
            return new JSONArray(data).toString();
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            return "[]";
        }
    }

    /**
     * The always-shown list is stored only after status 200 and success true. Any other reply, or
     * a null response, sends the read request again, up to three times.
     */
    @Override
    public void onTaskComplete(String method, String response) {
        try {
            if (response != null) {
                if (method.equals("readNotif")) {
                    JSONObject responseObject = new JSONObject(response);
                    int statusCode = responseObject.getInt("status");
                    boolean success = responseObject.getBoolean("success");

                    if (statusCode == 200 && success) {
                        // newNotifArray is not null here. A read request is only sent when
                        // notifArrayJSON has entries, and both arrays are created together.
                        prefManager.setNotification(newNotifArray.toString());
                        prefManager.commit();
                        Log.e("SUCCEED", "Update success");
                    } else if (readRetries++ < 3) {
                        Log.d("FAILED", "Retrying...");
                        sendReadNotifData();
                    }
                }
            } else if (readRetries++ < 3) {
                Log.d("FAILED", "Retrying...");
                sendReadNotifData();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
