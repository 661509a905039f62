/*
 * Shows either one reward offer or one deal, depending on the isMarket extra, and lets the user
 * redeem an offer. onCreate reads every value from the intent extras and fills the views that
 * ButterKnife binds. It loads the image with Glide and the HTML details into a WebView, and for
 * offers it starts a GET for fulfillment fields. Purchase requests go through purchaseOffer, and
 * every reply comes back to onResult, which branches on the caller name given to the request. The
 * static pendingListener must be set before launch, because onCreate casts it to the callback used
 * when the screen closes or a coupon purchase succeeds.
 */
package com.nornerel.apps.mvprewards;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import apps.smsgt.com.mvpapp.R;

import app.ui.listeners.MarketplaceClickListener;
import app.callbacks.FailureCallback;
import app.callbacks.ResultCallback;
import app.dialogs.ActionBarHelper;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.prefs.SessionPrefs;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketplaceDetailsActivity extends AppCompatActivity implements ResultCallback, ApiRequestTask.SessionListener {

    // set by the opening screen before this activity starts
    public static Fragment pendingListener;
    /**
     * Set from the fulfillment-fields reply only when it reports status 200 and success; it stays
     * null until then, or if that request fails.
     */
    public String actions;
    public String fulfillmentAction;
    public SessionPrefs session;
    /**
     * Set in onCreate only when the dashboard extra is false; onResult calls it after a successful
     * coupon purchase.
     */
    public PurchaseCallback purchaseCallback;
    /**
     * Set in onCreate only when the dashboard extra is true; onBackPressed calls its onFailure.
     */
    public FailureCallback dashboardCallback;
    /**
     * Holds the latest request, so purchaseOffer replaces the fulfillment-fields task with the
     * purchase task.
     */
    public ApiRequestTask fulfillmentTask;
    @BindView(R.id.mvp_marketplace_btnRedeem) public Button btnRedeem;
    @BindView(R.id.mvp_marketplace_detail) public CustomTextView detail;
    @BindView(R.id.mvp_marketplace_detail_img)
    public ImageView detailImg;
    @BindView(R.id.mvp_marketplace_name) public CustomTextView detailName;
    @BindView(R.id.mvp_marketplace_detail_title) public CustomTextView detailTitle;
    @BindView(R.id.mvp_marketplace_error_label) public CustomTextView errorLabel;
    @BindView(R.id.mvp_marketplace_partner_logo) public ImageView partnerLogo;
    @BindView(R.id.mvp_marketplace_shadow) public View shadow;
    @BindView(R.id.mvp_marketplace_webview) public WebView webView;
    public ActionBarHelper actionBar;
    /**
     * Dismissed in onResult and onSessionExpired only when it is non-null and showing.
     */
    public ProgressDialog progressDialog;
    /**
     * Compared with the isMarket extra: a true extra selects the offer layout and a false one the
     * deal layout.
     */
    public boolean marketMode = true;
    /**
     * Read from the dashboard extra; it decides which interface pendingListener is cast to and
     * whether going back reports a failure.
     */
    public boolean fromDashboard = false;

    // sends a purchase request; the response is reported under the given caller name
    public static void purchaseOffer(MarketplaceDetailsActivity activity, JSONObject body, String caller) {
        // Uses the session token, so session must already be set by onCreate. The caller name, for
        // example purchaseOffer or purchaseOfferCoupon, decides which branch of onResult handles
        // the reply.
        activity.fulfillmentTask = new ApiRequestTask(activity, activity, true, "Bearer", body, true, caller, activity.session.getToken());
        activity.fulfillmentTask.execute(new String[]{"POST", ApiUrls.BASE_URL + "purchaseOffer"});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketplace_details);
        session = new SessionPrefs(this);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actionBar = new ActionBarHelper(this);
        actionBar.setupActionBar();

        // Binding runs after setContentView so the views exist; ButterKnife finds
        // MarketplaceDetailsActivity_ViewBinding by class name and fills the annotated fields from
        // the decor view.
        ButterKnife.bind(this, getWindow().getDecorView());
        // Extras must be present, because getExtras returns null for an intent without any and the
        // getBoolean calls would then throw.
        Bundle extras = getIntent().getExtras();
        boolean isMarket = extras.getBoolean("isMarket");
        fromDashboard = extras.getBoolean("dashboard");


            // Shared by both layouts: the placeholder shows while loading and on failure, Glide
            // keeps source and resized images on disk, and the image appears without a fade.
            RequestOptions imageOptions = new RequestOptions()
                    .placeholder(R.mipmap.mvp_new2_placeholder)
                    .error(R.mipmap.mvp_new2_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate();

            webView.setVerticalScrollBarEnabled(false);

            // The fragment in pendingListener must implement the interface that matches the
            // dashboard flag, or the cast throws ClassCastException; the cast happens before
            // either layout is filled.
            if(fromDashboard)
                dashboardCallback = (FailureCallback) pendingListener;

            else purchaseCallback = (PurchaseCallback) pendingListener;

        if(isMarket == marketMode) {
            String image = extras.getString("image");
            String userMsisdn = extras.getString("userMsisdn");
            String title = extras.getString("title");
            String name = extras.getString("name");
            String multisysOffer = extras.getString("multisysOffer");
            String id = extras.getString("id");
            String billerCode = extras.getString("billerCode");
            String points = extras.getString("points");
            String deviceType = extras.getString("device_type");
            String amount = extras.getString("amount");
            String details = extras.getString("details");
            String partner = extras.getString("partner");
            String generic_partner = extras.getString("generic_partner");
            String partnerLogoUrl = extras.getString("partnerLogo");
            String isDisableBtn = extras.getString("isDisableBtn");
            // getInt returns 0 when user_points is absent, which disables redeeming for any offer
            // that costs one or more points.
            int userPoints = extras.getInt("user_points");
            fulfillmentAction = extras.getString("fulfillmentAction");
            TextView tvActionbar = actionBar.actionBarView.findViewById(R.id.actionbar_textview);
            tvActionbar.setText("Marketplace");
            // Names the image for the shared-element transition from the opening screen.
            detailImg.setTransitionName("marketplace_item");
            detailName.setVisibility(View.VISIBLE);

            if(btnRedeem.getVisibility() == View.GONE)
                btnRedeem.setVisibility(View.VISIBLE);

            // An unauthenticated GET whose reply onResult handles under getFulfillmentFields,
            // storing the actions value; it runs alongside the rest of this setup.
            fulfillmentTask = new ApiRequestTask(this, this, false, null, false,"getFulfillmentFields");
            fulfillmentTask.execute(new String[]{"GET", ApiUrls.FULFILLMENT_FIELDS_URL});

            RequestBuilder<Drawable> imageRequest = Glide.with(this).load(image);
            imageRequest.apply(imageOptions);
            imageRequest.into(detailImg);

            partnerLogo.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
            detailTitle.setText(title);
            String label = "";

            // points must be a decimal integer string and generic_partner must be non-null, or
            // this throws. The unit follows the partner, matched without regard to case, and is
            // singular only for exactly 1. For example, points 1 with maynilad gives 1 raffle,
            // points 250 with pldt gives 250 crystals, and an unlisted partner falls back to point
            // or points.
            if(Integer.parseInt(points) == 1) {
                if(generic_partner.equalsIgnoreCase("smartpldt") || generic_partner.equalsIgnoreCase("smarttnt"))
                label = String.format("%s Star", points);
                else if(generic_partner.equalsIgnoreCase("maynilad"))
                    label = String.format("%s raffle", points);
                else if(generic_partner.equalsIgnoreCase("mvpr"))
                    label = String.format("%s Reward", points);
                else if(generic_partner.equalsIgnoreCase("pldt"))
                    label = String.format("%s crystal", points);
                else label = String.format("%s point", points);
            }
            else {
                if(generic_partner.equalsIgnoreCase("smartpldt") || generic_partner.equalsIgnoreCase("smarttnt"))
                    label = String.format("%s Stars", points);
                else if(generic_partner.equalsIgnoreCase("maynilad"))
                    label = String.format("%s raffles", points);
                else if(generic_partner.equalsIgnoreCase("mvpr"))
                    label = String.format("%s Rewards", points);
                else if(generic_partner.equalsIgnoreCase("pldt"))
                    label = String.format("%s crystals", points);
                else label = String.format("%s points", points);
            }

            detailName.setText(label);
            webView.loadData(details, "text/html", "UTF-8");

            // An isDisableBtn value of active makes the button half transparent and disables it,
            // whatever the points balance.
            if(isDisableBtn.equals("active")) {
                btnRedeem.setAlpha(.5f);
                btnRedeem.setEnabled(false);
                btnRedeem.setOnClickListener(null);
            }

            // The user must hold at least the offer price: with 80 user points and an offer of 100
            // the button is disabled, while with 100 and 100 it gets the listener. If isDisableBtn
            // already disabled it, the listener is still attached, but a disabled button does not
            // fire clicks.
            if(userPoints < Integer.parseInt(points)) {
                btnRedeem.setAlpha(.5f);
                btnRedeem.setEnabled(false);
                btnRedeem.setOnClickListener(null);

            } else {
                // Hands this activity and the offer's data from the extras to the redeem listener.
                MarketplaceClickListener clickListener = new MarketplaceClickListener(this, userMsisdn, name, id, multisysOffer, billerCode, points, amount, deviceType, image, partner, partnerLogoUrl, title);
                btnRedeem.setOnClickListener(clickListener);
            }

        } else { // deal details
            // Deals show only their image, title and HTML details; the partner logo and shadow are
            // hidden, as they are for offers.
            TextView tvActionbar = actionBar.actionBarView.findViewById(R.id.actionbar_textview);
            tvActionbar.setText("Deals");

            String name = extras.getString("deal_name");
            String title = extras.getString("deal_title");
            String iconUrl = extras.getString("deal_image");
            String details = extras.getString("deal_details");

            partnerLogo.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);

            detailImg.setTransitionName("mvp_deal_transition");

            // Hides the redeem button, so deals never get a click listener.
            if(btnRedeem.getVisibility() == View.VISIBLE)
                btnRedeem.setVisibility(View.GONE);

            RequestBuilder<Drawable> imageRequest = Glide.with(this).load(iconUrl);
            imageRequest.apply(imageOptions);
            imageRequest.into(detailImg);

            detailTitle.setText(title);
            // The name view is hidden here, although its text is still set on the next line.
            detailName.setVisibility(View.GONE);
            detailName.setText(name);

            webView.loadData(details, "text/html", "UTF-8");

        }
    }

    /**
     * Parses each reply as a JSON object with an integer status. A missing key or a malformed body
     * throws JSONException, which the catch logs before dismissing any showing dialog. A null
     * result skips the switch and only dismisses the dialog.
     */
    @Override
    public void onResult(String caller, String result){

        try {

            if(result != null) {
                switch (caller){
                    case "getFulfillmentFields": {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.getInt("status");
                        boolean success = jsonObject.getBoolean("success");
                        String resultJson = jsonObject.getString("result");

                        // Both status 200 and success true are needed before the nested result
                        // object is read for actions.
                        if(status == 200 && success) {
                            jsonObject = new JSONObject(resultJson);
                            actions = jsonObject.getString("actions");
                        } else {
                            // An absent error key is read as an empty object, so the loop below
                            // then adds nothing.
                            String error = !jsonObject.has("error") ? "{}" : jsonObject.getString("error");
                            jsonObject = new JSONObject(error);
                            Iterator<String> keys = jsonObject.keys();
                            StringBuilder errorString = new StringBuilder();

                            while (keys.hasNext()) {
                                errorString.append("\n").append(jsonObject.getString(keys.next()));
                            }
                        }

                        // the progress dialog is left as it is for this request
                        return;
                    }
                    case "purchaseOffer": {

                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.getInt("status");

                        // On status 200 the nested result object must carry a url, which opens in
                        // WebViewMarketplace while this screen stays open.
                        if(status == 200) {
                            result = jsonObject.getString("result");
                            jsonObject = new JSONObject(result);
                            String url = jsonObject.getString("url");

                            Intent intent = new Intent(MarketplaceDetailsActivity.this, WebViewMarketplace.class);
                            intent.putExtra("url", url);
                            startActivity(intent);

                        } else {
                            // Error values are joined with a newline before each one and another
                            // after the last: an error object with one key whose value is Invalid
                            // number shows as a blank line, then Invalid number, then a line
                            // break.
                            result = jsonObject.getString("error");
                            jsonObject = new JSONObject(result);
                            Iterator<String> keys = jsonObject.keys();
                            StringBuilder errorString = new StringBuilder();

                            while (keys.hasNext()) {
                                errorString.append("\n").append(jsonObject.getString(keys.next()));
                            }
                            errorString.append("\n");

                            errorLabel.setText(errorString);
                            errorLabel.setVisibility(View.VISIBLE);
                        }
                        // break, unlike return, reaches the dialog dismissal after the switch.
                        break;
                    }
                    case "purchaseOfferCoupon": {

                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.getInt("status");

                        // A failure is shown the same way as a failed purchaseOffer.
                        if(status != 200) {
                            result = jsonObject.getString("error");
                            jsonObject = new JSONObject(result);
                            Iterator<String> keys = jsonObject.keys();
                            StringBuilder errorString = new StringBuilder();

                            while (keys.hasNext()) {
                                errorString.append("\n").append(jsonObject.getString(keys.next()));
                            }
                            errorString.append("\n");

                            errorLabel.setText(errorString);
                            errorLabel.setVisibility(View.VISIBLE);

                        } else {
                            // On success this screen finishes and purchaseCallback, which is set
                            // only when the dashboard extra was false, is told that the purchase
                            // is done.
                            finish();
                            purchaseCallback.onFinished();
                        }

                        if(progressDialog.isShowing())
                            progressDialog.dismiss();
                        return;
                    }
                    // Unknown caller names return without touching the dialog.
                    default:
                        return;
                }
            }

            // progressDialog is null unless a purchase was sent.
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

        } catch(NullPointerException | JSONException e){e.printStackTrace();
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }


    @Override
    public void onSessionExpired() {
        // Dismisses any showing dialog before handing sign-out to LoginActivity.
        if (progressDialog != null)
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        LoginActivity.signOut(this);
    }


    /**
     * Implemented by the fragment passed in pendingListener when the screen is not opened from the
     * dashboard; onFinished follows a successful coupon purchase.
     */
    public interface PurchaseCallback {
        void onFinished();
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Routes the up arrow through onBackPressed, so the dashboard callback fires for it too.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // finish runs first; the callback still runs afterwards, because finish only schedules the
        // activity's teardown.
        finish();
        if(fromDashboard)
            dashboardCallback.onFailure();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The home item finishes with the exit shared-element transition, and the item is
            // still passed on to the superclass.
            case android.R.id.home:
                finishAfterTransition();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
