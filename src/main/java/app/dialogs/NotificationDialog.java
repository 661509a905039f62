/*
 * Shows notifications in a WebView dialog and tells the server which ones have been read. onCreate
 * copies the notification JSON and token from the arguments. onCreateDialog splits the array into
 * ids to mark read and items to keep, posts the ids through markRead, and loads a local HTML page
 * that NotificationWebViewClient fills from notifJson. onResult stores the kept items on success
 * and posts again otherwise.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ResultCallback;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.prefs.SessionPrefs;

import apps.smsgt.com.mvpapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDialog extends DialogFragment implements ResultCallback{

    public WebView webView;
    public View rootView;
    public ImageView closeButton;
    public String notifJson;
    /**
     * Objects of the form {"id": n}, one per notification whose always_show is 0; markRead sends
     * this array as a string.
     */
    public JSONArray unreadIds;
    /**
     * Full copies of notifications with any always_show other than 0, written to SessionPrefs
     * after a successful read update.
     */
    public JSONArray alwaysShowItems;
    /**
     * Failed read updates so far, shared by every onResult call; it starts at 0.
     */
    public int retries;

    public SessionPrefs notifStore;
    public String token;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        notifStore = new SessionPrefs(getActivity());

        rootView = inflater.inflate(R.layout.custom_notification_dialog, null);
        RecyclerView rview = rootView.findViewById(R.id.mvp_custom_notif_rview);
        webView = rootView.findViewById(R.id.mvp_custom_notif_webview);
        closeButton = rootView.findViewById(R.id.mvp_custom_notif_dialog_close_btn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNotif is set to false before dismissing; apply writes asynchronously.
                notifStore.editor.putBoolean("showNotif", false);
                notifStore.editor.apply();
                dismiss();
            }
        });

        // For example, [{"id":1,"always_show":0,...},{"id":2,"always_show":1,...}] gives unreadIds
        // [{"id":1}] and alwaysShowItems holding item 2. A missing or mistyped key throws, which
        // leaves only the items before it in the lists.
        try{
            JSONArray array = new JSONArray(notifJson);
            if(array.length() > 0){
                unreadIds = new JSONArray();
                alwaysShowItems = new JSONArray();

                for(int i=0; i < array.length(); i++){
                    JSONObject item = array.getJSONObject(i);
                    int alwaysShow = item.getInt("always_show");
                    int id = item.getInt("id");
                    String image = item.getString("image");
                    String title = item.getString("title");
                    String content = item.getString("content");
                    if(alwaysShow == 0){
                        JSONObject unreadId = new JSONObject();
                        unreadId.put("id", id);
                        unreadIds.put(unreadId);
                    } else{
                        JSONObject contentItem = new JSONObject();
                        contentItem.put("id", id);
                        contentItem.put("image", image);
                        contentItem.put("title", title);
                        contentItem.put("content", content);
                        contentItem.put("always_show", alwaysShow);
                        alwaysShowItems.put(contentItem);
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        // The read request is sent while the dialog is still being built, before the page loads.
        markRead();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalFadingEdgeEnabled(false);
        // The page gets its data later, when NotificationWebViewClient.onPageFinished calls its
        // loadData with notifJson.
        webView.loadUrl("file:///android_asset/mvpandroidnotif.html");
        webView.setWebViewClient(new NotificationWebViewClient(this));

        // Back presses and outside touches do not close the dialog, so showNotif is cleared
        // through the close button.
        builder.setCancelable(false);
        builder.setView(rootView);
        return builder.create();
    }

    /**
     * Reads notifJson and token from the arguments. onCreateDialog parses notifJson, and markRead sends token.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if(args != null) {
            notifJson = args.getString("notif");
            token = args.getString("token");
        }
    }

    @Override
    public void onResult(String requestTag, String result) {
        try{
            if(result != null){
                // Replies with any other tag are ignored.
                if(requestTag.equals("readNotif")){
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    boolean isSuccess = json.getBoolean("success");

                    // Only status 200 together with success=true saves alwaysShowItems as the
                    // stored notification list. Any other reply, or a null result, posts the same
                    // ids again, up to three times.
                    if(status == 200 && isSuccess){
                        notifStore.setNotification(alwaysShowItems.toString());
                        notifStore.editor.apply();
                        Log.e("SUCCEED", "Update success");
                    } else{
                        Log.d("FAILED", "Retrying...");
                        // retries is compared before it is incremented: values 0, 1 and 2 call
                        // markRead again, and at 3 the posts stop.
                        if(retries++ < 3) markRead();
                    }
                }
            }else{
                Log.d("FAILED", "Retrying...");
                if(retries++ < 3) markRead();
            }
        }catch (NullPointerException | JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Posts unreadIds as a string under notif_ids to readCmsNotifs with the token and the tag
     * readNotif, which onResult matches. Nothing is sent when the list is empty.
     */
    public final void markRead(){
        if(unreadIds.length() > 0){
            try{
                JSONObject body = new JSONObject();
                body.put("notif_ids", unreadIds.toString());
                new ApiRequestTask(this, getActivity(), true,
                        "Bearer", body, true, "readNotif", token).execute(
                        "POST", ApiUrls.BASE_URL+"readCmsNotifs"
                );
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

}
