/*
 * Shows one notification's HTML content, with its links turned into NotificationLinkSpan objects,
 * and marks the notification on the server when needed. onCreate reads campaignId, content and
 * isUnread from the extras. When isUnread is the string 0, it shows a progress dialog and POSTs
 * the campaign id, and onResult dismisses that dialog when the reply arrives. Session expiry
 * dismisses the dialog and signs the user out.
 */
package com.nornerel.apps.mvprewards;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.widget.TextView;

import apps.smsgt.com.mvpapp.R;

import app.ui.listeners.NotificationLinkSpan;
import app.callbacks.ResultCallback;
import app.dialogs.ActionBarHelper;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.prefs.SessionPrefs;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDetailsActivity extends AppCompatActivity implements ResultCallback, ApiRequestTask.SessionListener {

    @BindView(R.id.mvp_notification_details_content)
    public CustomTextView tvContent;

    public ActionBarHelper actionBar;
    public SessionPrefs session;
    public ApiRequestTask updateTask;
    /**
     * Created only when an update request is sent; the dismissals in onResult assume that it
     * exists.
     */
    public ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        ButterKnife.bind(this, getWindow().getDecorView());


        session = new SessionPrefs(this);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actionBar = new ActionBarHelper(this);
        actionBar.setupActionBar();

        TextView tvActionbar = actionBar.actionBarView.findViewById(R.id.actionbar_textview);
        tvActionbar.setText("Notification");

        Bundle bundle = this.getIntent().getExtras();

        // Without extras, nothing is shown and no request is sent.
        if(bundle != null){

            try{
                String campaignId = bundle.getString("campaignId");
                String content = bundle.getString("content");
                String isUnread = bundle.getString("isUnread");

                // Only the exact string 0 sends the update; any other value just renders the
                // content. A missing isUnread throws a NullPointerException, caught below, so the
                // content is not rendered.
                if (!isUnread.equals("") && isUnread.equals("0")) {
                    // The dialog cannot be cancelled, so it stays up until onResult or
                    // onSessionExpired dismisses it.
                    progressDialog = new ProgressDialog(this, R.style.MyProgressDialogTheme);
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    progressDialog.show();

                    loadHtmlText(tvContent, content);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("campaignId", campaignId);
                    updateNotification(jsonObject);
                } else {
                    loadHtmlText(tvContent, content);
                }

            }catch (NullPointerException | JSONException e){e.printStackTrace();}
        }
    }

    // shows the html text with its links handled by the app
    public void loadHtmlText(TextView tv, String html){
        CharSequence sequence = Html.fromHtml(html);

        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);

        int len = sequence.length();
        // Collects the URL spans that Html.fromHtml created for anchor tags, across the whole
        // text.
        URLSpan[] urlSpans = strBuilder.getSpans(0, len, URLSpan.class);

        // Each URLSpan is swapped for a NotificationLinkSpan built from it, covering the same
        // range with the same flags, so that NotificationLinkSpan handles the link.
        for(URLSpan span : urlSpans){
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            int flags = strBuilder.getSpanFlags(span);

            NotificationLinkSpan clickableSpan = new NotificationLinkSpan(NotificationDetailsActivity.this, span);
            strBuilder.setSpan(clickableSpan, start, end, flags);
            // Removing the original span leaves only the new span on that range.
            strBuilder.removeSpan(span);

        }

        tv.setText(strBuilder);
        tv.setLinksClickable(true);
        // LinkMovementMethod is what routes touches on the text to the clickable spans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void updateNotification(JSONObject jsonObject){
        updateTask = new ApiRequestTask(this, this, true, "Bearer", jsonObject, true,"updateNotification", session.getToken());
        updateTask.execute(new String[]{"POST", ApiUrls.BASE_URL + "updateNotification"});
    }

    /**
     * Logs any non-null reply; status 200 only adds a success log, and other statuses are not
     * reported. Unknown callers return with the dialog still showing, while a null reply, a parsed
     * reply and an exception each dismiss it.
     */
    @Override
    public void onResult(String caller, String result){

        try {

            if(result != null){
                Log.e("NotificationDetail", result);
                switch (caller){

                    case "updateNotification":{
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.getInt("status");

                        if(status == 200){
                            Log.e("NotificationDetail", "success update notification");
                        }
                        break;
                    }
                    default: return;
                }


                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

            } else {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                return;
            }

        } catch(NullPointerException | JSONException e){
            e.printStackTrace();

            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }

        }
    }


    @Override
    public void onSessionExpired() {
        // Dismisses the dialog only if an update request created it, then signs out.
        if (progressDialog != null)
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        LoginActivity.signOut(this);
    }



    @Override
    public boolean onSupportNavigateUp(){
        // Up closes this screen directly.
        finish();
        return true;
    }
}
