/*
 * Runs the confirm-and-pay screen for a partner offer, shaping the form from intent extras by
 * fulfillment type: easytrip takes a typed account number, mpic takes an email, and gigaload or
 * smartretailer first fetch enrolled accounts into the spinner. Submitting validates the input,
 * merges the account or email into the JSON text in requestBody through addAccountToRequest, then
 * submitPurchase posts that text. ApiRequestTask answers through onResult, keyed by request id,
 * which either fills the spinner or swaps the form for a success view. A non-cancelable
 * progressDialog is shown before each request and dismissed on reply, session expiry or destroy.
 * Closing or going back reports failure through failureCallback.
 */
package com.nornerel.apps.mvprewards;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;

import apps.smsgt.com.mvpapp.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import app.ui.listeners.EasyTripTextWatcher;
import app.callbacks.FailureCallback;
import app.callbacks.ResultCallback;
import app.data.model.AccountItem;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.prefs.SessionPrefs;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultCallback so each ApiRequestTask replies to onResult with the id it was built
 * with, and SessionListener so an expired token reaches onSessionExpired.
 */
public class SmartKapartnerTransactionActivity extends AppCompatActivity implements ResultCallback, ApiRequestTask.SessionListener {

    public SessionPrefs session;
    @butterknife.BindView(R.id.mvp_smartkapartner_logo)
    public ImageView logo;
    @butterknife.BindView(R.id.mvp_giga_img)
    public ImageView thumbImg;
    @butterknife.BindView(R.id.mvp_smartkapartner_amt)
    public CustomTextView lblAmount;
    @butterknife.BindView(R.id.mvp_smartkapartner_spinner)
    public Spinner spinner;
    @butterknife.BindView(R.id.mvp_smartkapartner_btnSubmit)
    public Button btnSubmit;
    @butterknife.BindView(R.id.mvp_smartkapartner_error_lbl)
    public CustomTextView lblError;
    @butterknife.BindView(R.id.mvp_smartkapartner_view)
    public LinearLayout smartLayout;
    @butterknife.BindView(R.id.mvp_smartkapartner_successView)
    public LinearLayout successView;
    @butterknife.BindView(R.id.mvp_smartkapartner_succ_transnum)
    public CustomTextView successTransNum;
    @butterknife.BindView(R.id.mvp_smartkapartner_succ_amt)
    public CustomTextView successAmt;
    @butterknife.BindView(R.id.mvp_smartkapartner_succ_date)
    public CustomTextView successDate;
    @butterknife.BindView(R.id.mvp_smartkapartner_account_lbl)
    public CustomTextView accountLbl;
    @butterknife.BindView(R.id.mvp_smartkapartner_easytrip_et)
    public EditText easyTripEt;
    @butterknife.BindView(R.id.mvp_smartkapartner_card)
    public CardView cardView;
    @butterknife.BindView(R.id.mvp_smartkapartner_email)
    public EditText etEmail;
    @butterknife.BindView(R.id.mvp_smartkapartner_memberid)
    public EditText memberId;

    /**
     * requestBody starts as the "data" extra, is rewritten by addAccountToRequest and is parsed by
     * submitPurchase; fulfillmentType picks every branch below; partner feeds the account query
     * and the enroll message.
     */
    public String requestBody, fulfillmentType, partner;

    public AccountAdapter adapter;

    public ProgressDialog progressDialog;

    public ApiRequestTask apiRequestTask;

    public ArrayList<AccountItem> accountItems;

    /**
     * Being static, this is shared by all instances and is read once in onCreate.
     */
    public static Fragment pendingListener;

    public FailureCallback failureCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_smart_kapartner);
        butterknife.ButterKnife.bind(this, this.getWindow().getDecorView());
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // pendingListener is static and must implement FailureCallback, or this cast throws. It
        // must be set before this screen opens.
        this.failureCallback = (FailureCallback) pendingListener;
        this.session = new SessionPrefs(this);
        // Without extras nothing is set and fulfillmentType stays null, so a submit throws inside
        // onSubmitBtnClicked, where the NullPointerException is caught and only printed.
        if(this.getIntent().getExtras()!=null){
            Bundle extras = this.getIntent().getExtras();

            String msisdn = extras.getString("msisdn");
            String fullfillment = extras.getString("fullfillment");
            String amount = extras.getString("amount");
            String data = extras.getString("data");
            String image = extras.getString("image");
            String title = extras.getString("title");
            String partnerLogo = extras.getString("partnerLogo");

            partner = extras.getString("partner");

            // For example, partnerLogo "x" gives PUBLIC_URL + "MVP/partner/x.png".
            String imageURL = ApiUrls.PUBLIC_URL + "MVP/partner/" + partnerLogo + ".png";
            Glide.with(this).load(imageURL).into(logo);

            // amount must parse as a double; "50" is shown as "50.00".
            lblAmount.setText(String.format("%.02f", Double.parseDouble(amount)));

            this.fulfillmentType = fullfillment;
            this.requestBody=data;

            // These two checks are separate from the easytrip chain below, so gigaload gets this
            // layout and also fetches accounts.
            if (this.fulfillmentType.equals("gigaload")) {
                etEmail.setVisibility(View.GONE);
                thumbImg.setVisibility(View.VISIBLE);
                logo.setVisibility(View.GONE);
                Glide.with(this).load(image).into(thumbImg);
                lblAmount.setText(title);

            }

            // Case for MPIC
            if (this.fulfillmentType.equals("mpic")) {
                accountLbl.setText("Email Address:");
                spinner.setVisibility(View.GONE);
                thumbImg.setVisibility(View.VISIBLE);
                logo.setVisibility(View.GONE);
                Glide.with(this).load(image).into(thumbImg);
                lblAmount.setText(title);
            }


            // The account is typed, not chosen: input is capped at 12 characters, and submit
            // starts dimmed and disabled while the watcher is given this activity.
            if (this.fulfillmentType.equals("easytrip")) {
                accountLbl.setText("Input your Account number:");
                easyTripEt.setVisibility(View.VISIBLE);
                easyTripEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                easyTripEt.addTextChangedListener(new EasyTripTextWatcher(this));
                btnSubmit.setAlpha(0.5f);
                btnSubmit.setEnabled(false);
                spinner.setVisibility(View.GONE);

            } else if (this.fulfillmentType.equalsIgnoreCase("gigaload") || fulfillmentType.equalsIgnoreCase("smartretailer")) {
                // The dialog cannot be cancelled by the user and stays until onResult,
                // onSessionExpired or onDestroy dismisses it.
                this.progressDialog = new ProgressDialog(this, R.style.MyProgressDialogTheme);
                this.progressDialog.setCancelable(false);
                this.progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                this.progressDialog.show();

                // "getEnrolledAccounts" is the id onResult matches to route the reply to
                // parseEnrolledAccounts.
                this.apiRequestTask = new ApiRequestTask(this, this, true, "Bearer", null, false, "getEnrolledAccounts", this.session.getToken());
                // Yields "?msisdn=M&partner=P&page=redeem", with the values inserted as they are,
                // without encoding.
                this.apiRequestTask.execute(new String[]{"GET", ApiUrls.ENROLLED_ACCOUNTS_URL + String.format("?msisdn=%s&partner=%s&page=%s", msisdn, partner, "redeem")});
           }
        }
    }


    @OnClick(R.id.mvp_smartkapartner_btnSubmit)
    public void onSubmitBtnClicked() {

        try {
            if (this.fulfillmentType.equals("easytrip")) {
                this.addAccountToRequest(this.easyTripEt.getText().toString(), "");
            } else if (!this.fulfillmentType.equals("gigaload")) {
                if (fulfillmentType.equals("mpic")) {
                    if (etEmail.getText().toString().contains("@") &&
                            etEmail.getText().toString().contains(".com")) {
                        if (etEmail.getText().toString().length() <= 6) {
                            lblError.setText("Please input a valid Email");
                            lblError.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            addAccountToRequest("", etEmail.getText().toString());
                        }
                    } else {
                        lblError.setText("Please input a valid Email");
                        lblError.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    // One entry means there is no placeholder and the spinner listener already put
                    // that account into requestBody; with more, index 0 is the "Select mobile
                    // number" placeholder.
                    if (this.adapter.getCount() <= 1) {
                        this.lblError.setVisibility(View.GONE);
                    } else {
                        if (this.spinner.getSelectedItemPosition() == 0) {
                            this.lblError.setText("Please choose an account");
                            this.lblError.setVisibility(View.VISIBLE);
                            return;
                        }

                        this.lblError.setVisibility(View.GONE);

                    }
                }
            }

            submitPurchase();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }


    @butterknife.OnClick({R.id.mvp_smartkapartner_btnClose})
    public void onCloseBtnClicked() {
        // Finishes this screen, then reports failure through failureCallback, cast from
        // pendingListener.
        this.finish();
        this.failureCallback.onFailure();
    }

    /**
     * Shows the dialog, hides any error, then posts requestBody as JSON under id "purchaseOffer";
     * if requestBody is not valid JSON the exception is printed and nothing is sent.
     */
    public final void submitPurchase() {

        // Process progress call
        this.progressDialog = new ProgressDialog(this, R.style.MyProgressDialogTheme);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        this.progressDialog.show();

        if (lblError.getVisibility() == View.VISIBLE) {
            lblError.setVisibility(View.GONE);
        }

        try {

            JSONObject purchaseRequest = new JSONObject(requestBody);

            this.apiRequestTask = new ApiRequestTask(this, this, true,
                    "Bearer", purchaseRequest, true, "purchaseOffer", this.session.getToken());
            apiRequestTask.execute("POST", ApiUrls.PURCHASE_OFFER_URL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reparses requestBody, sets accountNum, adds email only for mpic, and stores the text back;
     * put replaces earlier values, so the last selection wins, e.g. {"o":1} becomes
     * {"o":1,"accountNum":"A"}.
     */
    public final void addAccountToRequest(String account, String email) {
        try {
            // A JSONException here leaves requestBody unchanged.
            JSONObject accountToRequest = new JSONObject(this.requestBody);
            accountToRequest.put("accountNum", account);
            if (fulfillmentType.equals("mpic")) {
                accountToRequest.put("email", email);
            }
            requestBody = accountToRequest.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the failure is then reported through the cast
        // listener.
        super.onBackPressed();
        failureCallback.onFailure();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancels any pending request and dismisses the dialog so its window does not outlive the
        // activity.
        super.onDestroy();

        if (this.apiRequestTask != null) {
            this.apiRequestTask.cancel(true);
        }

        // Dismiss Progress Dialog
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onSessionExpired() {

        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // The dialog is dismissed before signing out so it is not left attached to this screen.
        LoginActivity.signOut(this);
    }

    /**
     * Expects a JSON array of partners, each with an "accounts" array. A partner with one account
     * adds it directly; one with several adds a placeholder first; one with none disables submit
     * and returns before any adapter is set. An empty string shows a connection error instead.
     */
    public final void parseEnrolledAccounts(String result) {
        try {
            if (!result.equals("")) {
                JSONArray accountArray = new JSONArray(result);

                if (accountArray.length() > 0) {
                    this.accountItems = new ArrayList<>();

                    for (int i = 0; i < accountArray.length(); i++) {
                        JSONObject object = accountArray.getJSONObject(i);
                        String partnerName = object.getString("partnerName");
                        // getString on a nested array returns its JSON text, which is parsed again
                        // below.
                        String accounts = object.getString("accounts");

                        JSONArray subaccounts = new JSONArray(accounts);
                        if (subaccounts.length() > 0) {
                            // With exactly one sub-account this loop runs once and no placeholder
                            // is added, so the spinner shows the account itself.
                            if (subaccounts.length() == 1) {
                                for (int s = 0; s < subaccounts.length(); s++) {

                                    JSONObject subobj = subaccounts.getJSONObject(s);
                                    String msisdn = subobj.getString("msisdn");
                                    String accountType = subobj.getString("account_type");
                                    String status = subobj.getString("status");
                                    String statusChangeDate = subobj.getString("status_change_date");
                                    String accountNo = subobj.getString("account_no");
                                    String landlineNo = subobj.getString("landline_no");
                                    String mobileNo = subobj.getString("mobile_no");
                                    String statussub = subobj.getString("status");
                                    String enrollChannel = subobj.getString("enrollChannel");


                                    this.accountItems.add(new AccountItem(msisdn, accountType, status, statusChangeDate,
                                            accountNo, landlineNo, mobileNo, statussub, enrollChannel, partnerName));
                                }
                            } else {
                                // The placeholder puts its label text in the mobile number slot;
                                // index 0 is treated as "nothing chosen" by the listener and by
                                // submit.
                                this.accountItems.add(new AccountItem("", "", "", "", "", "", "Select mobile number", "", "", ""));

                                for (int s = 0; s < subaccounts.length(); s++) {

                                    JSONObject subobj = subaccounts.getJSONObject(s);
                                    String msisdn = subobj.getString("msisdn");
                                    String accountType = subobj.getString("account_type");
                                    String status = subobj.getString("status");
                                    String statusChangeDate = subobj.getString("status_change_date");
                                    String accountNo = subobj.getString("account_no");
                                    String landlineNo = subobj.getString("landline_no");
                                    String mobileNo = subobj.getString("mobile_no");
                                    String statussub = subobj.getString("status");
                                    String enrollChannel = subobj.getString("enrollChannel");


                                    this.accountItems.add(new AccountItem(msisdn, accountType, status, statusChangeDate,
                                            accountNo, landlineNo, mobileNo, statussub, enrollChannel, partnerName));
                                }
                            }
                        } else {
                            // Do not allow
                            String alertMessage = String.format("Please enroll %s account to avail this offer.", this.partner.replace("_", " "));
                            // Underscores become spaces, so partner "a_b" shows "Please enroll a b
                            // account to avail this offer."
                            this.lblError.setText(alertMessage);
                            this.lblError.setVisibility(View.VISIBLE);

                            this.btnSubmit.setAlpha(0.5f);
                            this.btnSubmit.setEnabled(false);
                            return;
                        }
                    }
                }

                this.adapter = new AccountAdapter(this.accountItems, this);
                this.spinner.setAdapter(adapter);

                // Spinner calls onItemSelected for its first selection once the adapter is set, so
                // a lone account is written into requestBody without a tap.
                this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Clear Error
                        if (lblError.getVisibility() == View.VISIBLE) {
                            lblError.setVisibility(View.GONE);
                        }

                        if(accountItems!=null) {

                            if (accountItems.size() == 1) {
                                addAccountToRequest(accountItems.get(parent.getSelectedItemPosition()).accountNumber, "");
                            } else if (accountItems.size() <= 1) {
                                // Nothing to select
                            } else {
                                if (parent.getSelectedItemPosition() != 0) {
                                    addAccountToRequest(accountItems.get(parent.getSelectedItemPosition()).accountNumber, "");
                                    btnSubmit.setAlpha(1.0f);
                                    btnSubmit.setEnabled(true);
                                } else {
                                    btnSubmit.setAlpha(0.5f);
                                    btnSubmit.setEnabled(false);
                                }
                            }
                        }else {
                            btnSubmit.setAlpha(0.5f);
                            btnSubmit.setEnabled(false);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {
                // Reached for an empty result, including the null-result and exception paths of
                // onResult.
                lblError.setText("Can't connect to server. Try again.");
                lblError.setVisibility(View.VISIBLE);

                btnSubmit.setAlpha(0.5f);
                btnSubmit.setEnabled(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String id, String result) {
        try {
            if (result != null) {
                if (id.equals("getEnrolledAccounts")) {
                    JSONObject resultObj = new JSONObject(result);
                    if (resultObj.getBoolean("success")) {
                        // A null "result" becomes "", which parseEnrolledAccounts shows as a
                        // connection error.
                        String info = resultObj.isNull("result") ? "" : resultObj.getString("result");

                        parseEnrolledAccounts(info);
                    }
                    // Dismissed whatever the success flag says; progressDialog was created in
                    // onCreate for the types that fetch accounts.
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                } else if (id.equals("purchaseOffer")) {
                    JSONObject resultObj = new JSONObject(result);

                    if (!resultObj.getBoolean("success")) {
                        String error = resultObj.getString("error");

                        // "error" holds a JSON object as text; its values are joined, so keys a
                        // and b give "\nA\nB\n", a newline before each value and one at the end.
                        JSONObject respObject = new JSONObject(error);
                        Iterator<String> iterator = respObject.keys();
                        StringBuilder str = new StringBuilder();
                        while (true) {
                            str.append("\n");
                            if (!iterator.hasNext()) break;
                            String key = iterator.next();
                            str.append(respObject.getString(key));
                        }
                        lblError.setText(str);
                        lblError.setVisibility(View.VISIBLE);

                    } else {
                        String trans = resultObj.getString("result");

                        // parse
                        JSONObject transObj = new JSONObject(trans);
                        String transNum = transObj.getString("transactionID");
                        String amt = transObj.getString("amount");
                        String date = transObj.getString("date");
                        successTransNum.setText(transNum);

                        // When the returned amount contains "0.00", the amount shown on this
                        // screen is used instead.
                        if (amt.contains("0.00")) {
                            amt = lblAmount.getText().toString();
                        } else if (amt.contains("0123456789")) {
                            amt = String.format("PHP %.02f", Double.parseDouble(amt));
                        }

                        successAmt.setText(amt);
                        successDate.setText(date);

                        // The success view replaces both the form and the card.
                        successView.setVisibility(View.VISIBLE);
                        smartLayout.setVisibility(View.GONE);
                        cardView.setVisibility(View.GONE);
                    }

                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                }
            } else {
                // parseEnrolledAccounts("") then replaces this text with "Can't connect to server.
                // Try again." and disables submit.
                lblError.setText("Internal server error. Please try again later.");
                lblError.setVisibility(View.VISIBLE);

                parseEnrolledAccounts("");
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }

        } catch (NullPointerException | JSONException | NumberFormatException e) {
            e.printStackTrace();

            // Also reached for purchase replies, so a malformed purchase response disables submit
            // too.
            parseEnrolledAccounts("");
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
    }

    /**
     * Spinner adapter over the list it is given; both views inflate a new layout each call,
     * ignoring convertView, and show AccountItem.label.
     */
    public class AccountAdapter extends BaseAdapter {

        public Context context;
        public ArrayList<AccountItem> accounts;

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // Inflate Layout
            LayoutInflater inflater = (LayoutInflater)
                    this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout's root layout params are not applied.
            View v = inflater.inflate(R.layout.list_item_partner_enroll_acc_type_child, null);

            CustomTextView label = v.findViewById(R.id.list_item_partner_enroll_child_label);
            label.setText(accounts.get(position).label);

            return v;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflate Layout
            LayoutInflater inflater = (LayoutInflater)
                    this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.list_item_partner_enroll_acc_type, null);

            CustomTextView label = v.findViewById(R.id.list_partner_enroll_label);
            label.setText(accounts.get(position).label);

            return v;
        }

        public AccountAdapter(ArrayList<AccountItem> accountItems, Context context) {
            this.context = context;
            // Keeps the caller's list by reference; accountItems and accounts are the same list.
            this.accounts = accountItems;
        }

        @Override
        public int getCount() {
            return this.accounts.size();
        }

        @Override
        public Object getItem(int position) {
            // Always null, so the selection listener reads accountItems by position rather than
            // going through the adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
