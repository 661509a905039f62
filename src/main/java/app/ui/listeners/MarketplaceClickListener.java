/*
 * Handles a tap on a marketplace offer by packing the offer fields into a JSON payload and sending
 * the user one of three ways. If the activity's fulfillmentAction matches any entry in its actions
 * JSON array, ignoring case, it opens AffiliateActivity. If it is smartretailer, easytrip or
 * gigaload, it opens SmartKapartnerTransactionActivity. Otherwise it shows a blocking progress
 * dialog and calls purchaseOffer directly. Before opening either activity, it copies
 * MarketplaceDetailsActivity's static pendingListener into the target's static field and then
 * finishes the current screen.
 */
package app.ui.listeners;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import apps.smsgt.com.mvpapp.R;

import com.nornerel.apps.mvprewards.AffiliateActivity;
import com.nornerel.apps.mvprewards.MarketplaceDetailsActivity;
import com.nornerel.apps.mvprewards.SmartKapartnerTransactionActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketplaceClickListener implements View.OnClickListener {
    /**
     * Every offer field is fixed when the listener is built; only fulfillmentAction and actions
     * are read from the activity at click time.
     */
    public final MarketplaceDetailsActivity activity;
    public final String msisdn;
    public final String name;
    public final String id;
    public final String multisysOffer;
    public final String billerCode;
    public final String points;
    public final String amount;
    public final String deviceType;
    public final String image;
    public final String partner;
    public final String partnerLogo;
    public final String title;

    public MarketplaceClickListener(MarketplaceDetailsActivity activity, String msisdn, String name, String id, String multisysOffer, String billerCode, String points, String amount, String deviceType, String image, String partner, String partnerLogo, String title) {
        this.activity = activity;
        this.msisdn = msisdn;
        this.name = name;
        this.id = id;
        this.multisysOffer = multisysOffer;
        this.billerCode = billerCode;
        this.points = points;
        this.amount = amount;
        this.deviceType = deviceType;
        this.image = image;
        this.partner = partner;
        this.partnerLogo = partnerLogo;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        // Hides any error left by an earlier attempt before a new one starts.
        if(activity.errorLabel.getVisibility() == View.VISIBLE){
            activity.errorLabel.setVisibility(View.GONE);
        }

        try {
            // The payload stores deviceType under the key device_type and adds fulfillmentAction
            // from the activity.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msisdn", msisdn);
            jsonObject.put("name", name);
            jsonObject.put("id", id);
            jsonObject.put("multisysOffer", multisysOffer);
            jsonObject.put("billerCode", billerCode);
            jsonObject.put("points", points);
            jsonObject.put("amount", amount);
            jsonObject.put("device_type", deviceType);
            jsonObject.put("image", image);
            jsonObject.put("fulfillmentAction", activity.fulfillmentAction);

            // This intent is built before the action check but launched only on the SmartKapartner
            // path; the affiliate branch copies the same extras into an intent of its own.
            Intent intent = new Intent(activity, SmartKapartnerTransactionActivity.class);
            intent.putExtra("msisdn", msisdn);
            intent.putExtra("partner", partner);
            // The extra keys differ from the JSON keys: fulfillmentAction travels as fullfillment
            // and points as point.
            intent.putExtra("fullfillment", activity.fulfillmentAction);
            intent.putExtra("point", points);
            intent.putExtra("amount",  amount);
            intent.putExtra("partnerLogo", partnerLogo);
            intent.putExtra("image", image);
            intent.putExtra("title", title);
            intent.putExtra("data", jsonObject.toString());

            // activity.actions must be JSON array text; malformed text throws JSONException, which
            // the catch below only prints, so the tap goes nowhere.
            JSONArray actionArray = new JSONArray(activity.actions);
            actionArray.toString();
            if (actionArray.length() > 0) {
                for (int x = 0; x < actionArray.length(); x++) {
                    String action = actionArray.getString(x);
                    // The first match opens the affiliate screen and returns at once, skipping
                    // both branches below. For example, actions ["affiliate"] with
                    // fulfillmentAction "Affiliate" opens AffiliateActivity.
                    if (activity.fulfillmentAction.equalsIgnoreCase(action)) {
                        Intent affiliateIntent = new Intent(activity, AffiliateActivity.class);
                        affiliateIntent.putExtra("msisdn", msisdn);
                        affiliateIntent.putExtra("partner", partner);
                        affiliateIntent.putExtra("fullfillment", activity.fulfillmentAction);
                        affiliateIntent.putExtra("point", points);
                        affiliateIntent.putExtra("amount",  amount);
                        affiliateIntent.putExtra("partnerLogo", partnerLogo);
                        affiliateIntent.putExtra("image", image);
                        affiliateIntent.putExtra("title", title);
                        affiliateIntent.putExtra("data", jsonObject.toString());
                        // The pending listener is passed on through a static field before this
                        // activity finishes.
                        AffiliateActivity.pendingListener = MarketplaceDetailsActivity.pendingListener;
                        activity.startActivity(affiliateIntent);
                        activity.finish();

                        return;
                    }
                }
            }

            // If Fulfillment will be on SmartKapartner, Then call Intent.
            if (activity.fulfillmentAction.equalsIgnoreCase("smartretailer") || activity.fulfillmentAction.equalsIgnoreCase("easytrip")
                    || activity.fulfillmentAction.equalsIgnoreCase("gigaload")) {

                // Same static handoff as the affiliate branch, this time to
                // SmartKapartnerTransactionActivity.
                SmartKapartnerTransactionActivity.pendingListener = MarketplaceDetailsActivity.pendingListener;

                activity.startActivity(intent);
                activity.finish();

            } else {

                // Otherwise go directly to the purchase.
                activity.progressDialog = new ProgressDialog(activity, R.style.MyProgressDialogTheme);
                // The dialog cannot be cancelled, so back presses and outside touches do not close
                // it; only code can.
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                activity.progressDialog.show();

                // This is added after both intents took their copy of the payload, so only the
                // direct purchase sends accountNum.
                jsonObject.put("accountNum", "");

                // Only "yes" or "no" (any case) submit a purchase; any other value takes the
                // progress dialog down again, and a null multisysOffer throws NullPointerException.
                if (multisysOffer.equalsIgnoreCase("yes")) {
                    // Multisys
                    MarketplaceDetailsActivity.purchaseOffer(activity, jsonObject, "purchaseOffer");

                } else if (multisysOffer.equalsIgnoreCase("no")) {
                    MarketplaceDetailsActivity.purchaseOffer(activity, jsonObject, "purchaseOfferCoupon");
                } else {
                    activity.progressDialog.dismiss();
                }
            }


        } catch (JSONException | NullPointerException e) {
            // JSON errors and null fields are only printed to the log; no message is shown to the
            // user.
            e.printStackTrace();
        }

    }
}
