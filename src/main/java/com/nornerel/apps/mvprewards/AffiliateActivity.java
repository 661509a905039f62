/*
 * Screen that collects one account entry for a partner offer and submits a purchase. onCreate
 * reads the offer from intent extras, shows a blocking progress dialog and sends a GET for the
 * fulfillment fields. onResult routes each reply by tag, and parseFulfillmentFields sets up the
 * input and fills fieldInfo from the matching action. submitButtonClicked checks the entry against
 * fieldInfo, merges it into requestData and POSTs the purchase; a successful reply switches the
 * card to a success view. Back, up and close report failure through the callback taken from
 * pendingListener, and an expired session signs the user out.
 */
package com.nornerel.apps.mvprewards;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import apps.smsgt.com.mvpapp.R;

import app.callbacks.FailureCallback;
import app.callbacks.ResultCallback;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.prefs.SessionPrefs;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AffiliateActivity extends AppCompatActivity implements ResultCallback, ApiRequestTask.SessionListener {

    @BindView(R.id.mvp_smartkapartner_email)
    public EditText account_field;
    @BindView(R.id.mvp_affiliate_account_lbl)
    public CustomTextView account_label;
    @BindView(R.id.mvp_affiliate_amt_label)
    public CustomTextView amount_label;
    @BindView(R.id.mvp_affiliate_amt)
    public CustomTextView amountVal;
    @BindView(R.id.mvp_affiliate_logo)
    public ImageView logo;
    @BindView(R.id.mvp_affiliate_image)
    public ImageView bannerImage;
    @BindView(R.id.mvp_affiliate_error_lbl)
    public CustomTextView errorLabel;
    @BindView(R.id.mvp_affiliate_view)
    public LinearLayout smartLayout;
    @BindView(R.id.mvp_affiliate_card)
    public CardView cardView;
    @BindView(R.id.mvp_affiliate_successView)
    public LinearLayout successView;

    @BindView(R.id.mvp_smartkapartner_succ_transnum)
    public CustomTextView successTransNum;
    @BindView(R.id.mvp_smartkapartner_succ_amt)
    public CustomTextView successAmt;
    @BindView(R.id.mvp_smartkapartner_succ_date)
    public CustomTextView successDate;

    /**
     * A non-cancelable dialog shown while a request runs. It is replaced on each submit and
     * dismissed in onResult or onSessionExpired.
     */
    public ProgressDialog progressDialog;
    /**
     * Account number from the "msisdn" extra, written into the purchase body as accountNum.
     */
    public String msisdn;
    /**
     * Shown in the amount row unless the action is mpic.
     */
    public String amount;
    public String partnerLogo;
    public String bannerUrl;
    public ApiRequestTask apiTask;
    /**
     * Holds, in order and as strings, the first field's maximum length, minimum length, type and
     * keyName.
     */
    public ArrayList<String> fieldInfo = new ArrayList<>();
    public SessionPrefs session;
    public FailureCallback failureCallback;
    public static Fragment pendingListener;
    public String title;
    /**
     * JSON body from the "data" extra. Submit adds accountNum and the entered value, then stores
     * the result back here.
     */
    public String requestData;
    /**
     * Comes from the "fullfillment" extra. It is compared case-insensitively to pick which
     * action's fields are used, and the value mpic shows the title in the amount row.
     */
    public String fulfillmentAction;

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow goes through onBackPressed, so it also reports failure.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back and close both report failure to failureCallback.
        failureCallback.onFailure();
    }

    @OnClick(R.id.mvp_affiliate_btnClose)
    public void onCloseBtnClicked() {

        // Close reports failure the same way back does, but finishes the activity directly instead
        // of going through onBackPressed.
        this.finish();
        failureCallback.onFailure();
    }

    @OnClick(R.id.mvp_affiliate_btnSubmit)
    public void submitButtonClicked() {

        // Becomes true only when every check passes; each failing branch leaves it false and shows
        // errorLabel.
        boolean flag = false;
        // Requires fieldInfo to be filled by a loaded fields reply; without one nothing is sent.
        // Email-type fields need an '@', and other types are checked against the stored lengths.
        if (fieldInfo.isEmpty())
            return;
        // fieldInfo.get(2) is the field type. An email field only needs an '@' somewhere in it, so
        // "a@" passes.
        if (fieldInfo.get(2).equals("email") && !account_field.getText().toString().contains("@")) {

            final String msg = "Please input a valid Email";

            errorLabel.setText(msg);
            errorLabel.setVisibility(View.VISIBLE);
            flag = false;
        } else {

            // The maximum is [0] and the minimum [1]; an empty entry counts as 0.
            int maxLength = Integer.parseInt(fieldInfo.get(0).equals("") ? "0" : fieldInfo.get(0));
            int minLength = Integer.parseInt(fieldInfo.get(1).equals("") ? "0" : fieldInfo.get(1));

            // Inputs shorter than the minimum or longer than the maximum are rejected; a length of
            // 0 sets no limit.
            if (account_field.getText().length() < minLength) {

                errorLabel.setText(String.format("Must not be less than %s characters", minLength));
                errorLabel.setVisibility(View.VISIBLE);
                flag = false;
            } else {
                if (maxLength > 0 && account_field.getText().length() > maxLength) {

                    errorLabel.setText(String.format("Must not be more than %s characters", maxLength));
                    errorLabel.setVisibility(View.VISIBLE);
                    flag = false;
                } else {
                    flag = true;
                }
            }
        }

        if (flag) {

            // Clears an error left over from an earlier failed attempt.
            if (errorLabel.getVisibility() == View.VISIBLE)
                errorLabel.setVisibility(View.GONE);

            // fieldInfo.get(3) is the keyName under which the entry is sent.
            String field = fieldInfo.get(3);
            // Mobile numbers are sent without the "63" prefix kept in the field
            String mobile = fieldInfo.get(2).equalsIgnoreCase("mobile") ? account_field.getText().toString().substring(2) : account_field.getText().toString();
            try {
                // put replaces keys that already exist, so accountNum and the field key override
                // any values in the extra's JSON.
                JSONObject object = new JSONObject(requestData);
                object.put("accountNum", msisdn);
                object.put(field, mobile);
                requestData = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // A fresh non-cancelable dialog blocks input until onResult dismisses it.
            progressDialog = new ProgressDialog(this, R.style.MyProgressDialogTheme);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressDialog.show();

            JSONObject object;
            try {
                // The merged body is parsed again from its string form for the POST, and the reply
                // reaches onResult with the tag purchaseOffer. The session token is passed
                // alongside "Bearer".
                object = new JSONObject(requestData);

                apiTask = new ApiRequestTask(this, this, true, "Bearer",
                        object, true, "purchaseOffer",
                        session.getToken());
                apiTask.execute(new String[]{"POST", ApiUrls.PURCHASE_OFFER_URL});
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate);
        // Views must be bound before any of them is used below or in the callbacks.
        ButterKnife.bind(this, getWindow().getDecorView());
        // Assumes the theme supplies an action bar, because getSupportActionBar returns null
        // otherwise.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Supplies the bearer token for the purchase request.
        session = new SessionPrefs(this);

        // pendingListener is static and read once here. The cast throws unless it implements
        // FailureCallback, and a null leaves failureCallback null for back and close.
        failureCallback = (FailureCallback) pendingListener;

        Bundle bundle;
        // Without extras every offer field stays null. The null fulfillmentAction then makes
        // parseFulfillmentFields stop inside its catch, leaving fieldInfo empty.
        if((bundle = getIntent().getExtras()) != null){
            msisdn = bundle.getString("msisdn");
            fulfillmentAction = bundle.getString("fullfillment");
            amount = bundle.getString("amount");
            partnerLogo = bundle.getString("partnerLogo");
            bannerUrl = bundle.getString("image");
            title = bundle.getString("title");
            requestData = bundle.getString("data");
        }

        // The banner from the "image" extra takes the logo's place, and the logo stays hidden.
        Glide.with(this).load(bannerUrl).into(bannerImage);
        logo.setVisibility(View.GONE);
        bannerImage.setVisibility(View.VISIBLE);

        // Stays up until the fields reply reaches onResult; the user cannot cancel it.
        progressDialog = new ProgressDialog(this, R.style.MyProgressDialogTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();
        // onResult recognises this reply by the tag getFulfillmentFields.
        apiTask = new ApiRequestTask(this, this, false, null, false, "getFulfillmentFields");
        apiTask.execute(new String[]{"GET", ApiUrls.FULFILLMENT_FIELDS_URL});
    }

    @Override
    public void onResult(String tag, String response) {
        // A reply counts only when status is 200 and success is true. Any other reply shows the
        // messages from its error object.
        try {
            // A null response skips parsing and only dismisses the dialog below.
            if (response == null)
                ;
            else {
                // Replies with any other tag fall through to the dialog dismissal.
                if (tag.equals("getFulfillmentFields")) {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    boolean success = object.getBoolean("success");
                    // result is read before the status check, so a failed reply without result
                    // goes to the catch and shows the generic error.
                    String result = object.getString("result");
                    if (status == 200 && success) {
                        parseFulfillmentFields(result);
                    } else {
                        // error is itself a JSON object string whose values become lines. For
                        // example, {"msisdn":"Invalid"} gives "\nInvalid\n".
                        String error = object.getString("error");
                        JSONObject errorObject = new JSONObject(error);
                        Iterator<String> keys = errorObject.keys();
                        StringBuilder builder = new StringBuilder();
                        // Each error message is preceded and followed by a line break
                        builder.append("\n");
                        while (keys.hasNext()) {
                            String s = keys.next();
                            builder.append(errorObject.getString(s)).append("\n");
                        }
                        errorLabel.setText(builder);
                        errorLabel.setVisibility(View.VISIBLE);
                    }
                } else if (tag.equals("purchaseOffer")) {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    boolean success = object.getBoolean("success");
                    if (status == 200 && success) {
                        // result is a JSON string holding transactionID, amount and date for the
                        // success view.
                        String result = object.getString("result");
                        JSONObject resultObject = new JSONObject(result);
                        String transactionID = resultObject.getString("transactionID");
                        String amount = resultObject.getString("amount");
                        String date = resultObject.getString("date");
                        successTransNum.setText(transactionID);
                        String amt = amount;
                        // If the reply's amount contains "0.00", the amount already shown from
                        // parseFulfillmentFields is used instead.
                        if (amount.contains("0.00"))
                            amt = amountVal.getText().toString();
                        else if (amount.contains("0123456789"))
                            amt = String.format("PHP %.02f", Double.parseDouble(amount));

                        successAmt.setText(amt);

                        successDate.setText(date);
                        // On success the receipt is shown and the banner, form and card are
                        // hidden.
                        successView.setVisibility(View.VISIBLE);
                        bannerImage.setVisibility(View.GONE);
                        smartLayout.setVisibility(View.GONE);
                        cardView.setVisibility(View.GONE);

                    } else {
                        String error = object.getString("error");
                        JSONObject errorObject = new JSONObject(error);
                        Iterator<String> keys = errorObject.keys();
                        StringBuilder builder = new StringBuilder();
                        builder.append("\n");
                        while (keys.hasNext()) {
                            String s = keys.next();
                            builder.append(errorObject.getString(s)).append("\n");
                        }
                        errorLabel.setText(builder);
                        errorLabel.setVisibility(View.VISIBLE);
                    }

                }
            }

            // Reached on every path that does not throw, including null responses and unknown
            // tags.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            errorLabel.setText("Internal Server error");
            errorLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the form from the fields reply's result. fulfillmentAction must appear in the
     * actions array. The entry of the fields array with the same fulfillmentAction then supplies
     * the inner list of fields. The first inner field sets up the account input and fieldInfo, and
     * any later one fills the amount row. Errors are only printed, so the form can stay partly set
     * up.
     */
    public final void parseFulfillmentFields(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String actions = object.getString("actions");
            JSONArray actionsArray = new JSONArray(actions);
            if (actionsArray.length() > 0) {
                for (int i = 0; i < actionsArray.length(); i++) {
                    String string = actionsArray.getString(i);
                    if (fulfillmentAction.equalsIgnoreCase(string)) {
                        String fields = object.getString("fields");
                        JSONArray fieldsArray = new JSONArray(fields);
                        for (int j = 0; j < fieldsArray.length(); j++) {
                            JSONObject fieldsObject = fieldsArray.getJSONObject(j);
                            // This local variable shadows the field, which is why the field is
                            // reached as this.fulfillmentAction.
                            String fulfillmentAction = fieldsObject.getString("fulfillmentAction");
                            String arrayfields = fieldsObject.getString("fields");
                            if (this.fulfillmentAction.equalsIgnoreCase(fulfillmentAction)) {
                                JSONArray arrayfieldsArray = new JSONArray(arrayfields);
                                for (int k = 0; k < arrayfieldsArray.length(); k++) {
                                    JSONObject arrayfieldsObject = arrayfieldsArray.getJSONObject(k);
                                    String fieldData = arrayfieldsObject.getString("fieldData");
                                    String label =  arrayfieldsObject.getString("label");
                                    String type =arrayfieldsObject.getString("type");
                                    String keyName = arrayfieldsObject.getString("keyName");
                                    // Only integer JSON values count; null, strings or other
                                    // numbers give 0, which means no limit. A missing key throws
                                    // and ends the parse.
                                    Object o = arrayfieldsObject.get("maxLength");
                                    int maxLength = (o instanceof Integer) ? arrayfieldsObject.getInt("maxLength") : 0;
                                    int minLength = (arrayfieldsObject.get("minLength") instanceof Integer) ? arrayfieldsObject.getInt("minLength") : 0;
                                    boolean enabled = arrayfieldsObject.getBoolean("enabled");

                                    // Position, not type, decides the role. Index 0 is the account
                                    // input, and every later index rewrites the same amount row,
                                    // so the last one wins.
                                    switch (k) {
                                        case 0:
                                            account_label.setText(label);
                                            account_field.setHint(label);
                                            account_field.setEnabled(enabled);
                                            // A mobile field starts as "63"; every other type
                                            // starts empty.
                                            account_field.setText(type.equalsIgnoreCase("mobile") ? "63" : "");

                                            // Keeps the "63" prefix from being deleted
                                            if(type.equalsIgnoreCase("mobile")){account_field.addTextChangedListener(new TextWatcher() {
                                                @Override
                                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                }

                                                @Override
                                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                }

                                                @Override
                                                public void afterTextChanged(Editable editable) {
                                                    // setText re-enters this watcher, but it stops there
                                                    // because the length is then 2. For example,
                                                    // deleting back to "6" restores "63" with the cursor
                                                    // at the end.
                                                    if(editable.length() < 2){
                                                        account_field.setText("63");
                                                        account_field.setSelection(account_field.getText().length());
                                                    }
                                                }
                                            });}

                                            // Every non-mobile type, email included, gets the web
                                            // email address variation.
                                            account_field.setInputType(type.equalsIgnoreCase("mobile") ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                                            // Stored in the order submitButtonClicked reads them.
                                            fieldInfo.add(String.format("%s", maxLength));
                                            fieldInfo.add(String.format("%s", minLength));
                                            fieldInfo.add(type);
                                            fieldInfo.add(keyName);
                                            break;
                                        default:
                                            amount_label.setText(label);
                                            // For the mpic action the offer title takes the place
                                            // of the amount.
                                            amountVal.setText(this.fulfillmentAction.equalsIgnoreCase("mpic") ? title : amount);
                                            break;
                                    }
                                }
                                // Stops after the first fields entry for this action.
                                break;
                            }
                        }
                        // Stops after the first matching action, so the fields array is read only
                        // once.
                        break;
                    }
                }
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSessionExpired() {
        // progressDialog may still be null here or already hidden.
        if(progressDialog!= null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Sign-out is handed to LoginActivity together with this activity.
        LoginActivity.signOut(this);
    }
}
