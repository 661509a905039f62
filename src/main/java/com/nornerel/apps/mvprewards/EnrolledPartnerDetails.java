/*
 * Builds the page in onCreate from two stored session strings, the partners and the sliders, then
 * starts one or two GET requests whose replies come back through onResult keyed by tag. The
 * accounts request shows the shared progress dialog and the transactions request does not, so
 * onResult closes the dialog for every tag but the transactions one. Tapping the points or rebates
 * card fetches every partner's points, keeps this partner's entry and hands it to the static
 * handoffTarget before finishing. Unenroll and OTP actions open dialogs, and the unenroll dialog's
 * onConfirm reloads the accounts. onDestroy cancels whichever requests were started.
 */
package com.nornerel.apps.mvprewards;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import app.adapters.EnrolledPartnerAdapter;
import app.callbacks.ResultCallback;
import app.data.model.AccountItem;
import app.data.model.ItemRecord;
import app.dialogs.ActionBarHelper;
import app.dialogs.UnenrollDialog;
import app.dialogs.VerifyOtpDialog;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.prefs.SessionPrefs;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One partner's page: its logo and carousel, points and rebates, the subscriber's enrolled accounts
 * with it (each with an unenroll icon), its transactions, and an add button back to enrollment.
 * The extras are "partner" and "msisdn". The views are bound by EnrolledPartnerDetails_ViewBinding.
 */
public class EnrolledPartnerDetails extends AppCompatActivity implements ResultCallback, ApiRequestTask.SessionListener,
        EnrolledPartnerAdapter.EnrolledPartnerActionListener, UnenrollDialog.UnenrollListener {

    /**
     * Set by the opening screen before this activity starts; it must implement
     * PartnerPointsListener.
     */
    public static Fragment handoffTarget;

    /**
     * Filled by ButterKnife.bind in onCreate; any use before that call finds null.
     */
    public CarouselView enrolledAccountCarousel;
    public RecyclerView enrolledAccount;
    public RecyclerView accountTransaction;
    public LinearLayout scrollPoint;
    public View shadow;
    public NestedScrollView scrollView;
    public CardView pointCard;
    public ImageView pointImg;
    public CustomTextView tvPoints;
    public ImageView imgPointArrow;
    public CustomTextView tvPointDesc;
    public CardView rebateCard;
    public ImageView rebateImg;
    public CustomTextView tvRebate;
    public ImageView rebateArrow;
    public CustomTextView tvRebateDesc;
    public ImageView imgLogo;
    public CardView bayadCenterHowTo;
    public CustomTextView bayadCenterHowToTv;
    public ImageView imgHowTo;
    public CustomTextView howToLabel;
    public CardView accountListCard;
    public CardView accountTransactionCard;
    public ImageView addEnrollButton;
    public CardView lazadaLayout;

    public SessionPrefs session;
    public ActionBarHelper actionBar;
    public ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can cancel them; each stays null until its load method runs, and a reload
     * replaces the reference with a new task.
     */
    public ApiRequestTask accountsTask;
    public ApiRequestTask transactionsTask;
    public ApiRequestTask pointsTask;

    public String partner;
    public String msisdn;
    /**
     * From the stored partner entry whose "partner" equals the extra.
     */
    public String accountTypes = "";
    /**
     * fullPage and unlink keep their defaults, empty and 0, when no stored partner matches or
     * readPartner stops on a JSON error; fullPage is only passed on to the enrollment screen.
     */
    public String fullPage = "";
    public int unlink;
    /**
     * Filled once by readSlides during onCreate; the carousel's page count is read from its size
     * right after, so later additions would not be shown.
     */
    public ArrayList<String> slides = new ArrayList<>();
    /**
     * Both stay null until their replies arrive; showTransactions leaves transactions null when
     * the reply's array is empty.
     */
    public ArrayList<AccountItem> accounts;
    public ArrayList<ItemRecord> transactions;

    /**
     * Told the partner's logo, code and points from getAllPartnerPoints, the marketplace's three
     * arguments, once a points or rebates card was tapped.
     */
    public interface PartnerPointsListener {
        void onPartnerPointsLoaded(String partnerLogo, String partner, String points);
    }

    /**
     * The carousel asks for one page at a time; position runs from 0 to slides.size() - 1 because
     * that size is the page count set in onCreate.
     */
    public ImageListener slideListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // A slide value "x.png" loads IMAGES_URL + "sliders/x.png".
            Glide.with(EnrolledPartnerDetails.this).load(ApiUrls.IMAGES_URL + "sliders/" + slides.get(position)).into(imageView);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrolled_partner_details);
        // Binding must come before readPartner and the carousel setup, which use the bound views.
        ButterKnife.bind(this);
        session = new SessionPrefs(this);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar = new ActionBarHelper(this);
        actionBar.setupActionBar();

        Bundle extras = getIntent().getExtras();
        partner = extras.getString("partner");
        msisdn = extras.getString("msisdn");
        // The extra is the title until readPartner finds the stored entry and replaces it with
        // that entry's "name".
        actionBar.setTitle(partner);

        // Runs before loadAccounts, because showAccounts copies the unlink value read here onto
        // every row.
        readPartner();
        readSlides();
        // An empty slide list gives a page count of 0.
        enrolledAccountCarousel.setPageCount(slides.size());
        enrolledAccountCarousel.setImageListener(slideListener);

        // Lazada takes no enrollment, so its page shows the Lazada card instead of accounts.
        if (partner.equalsIgnoreCase("lazada")) {
            accountListCard.setVisibility(View.GONE);
        } else {
            lazadaLayout.setVisibility(View.GONE);
            loadAccounts();
        }
        // Runs for every partner, Lazada included, and opens no progress dialog of its own.
        loadTransactions();
    }

    /**
     * Reads the logo, account types, full-page flag, unlink flag, points and rebates flags and
     * partner info of this partner from the stored partners.
     */
    public final void readPartner() {
        try {
            // An unparsable partners string throws straight to the catch, leaving every view and
            // field at its default.
            JSONArray partners = new JSONArray(session.getPartners());
            for (int i = 0; i < partners.length(); i++) {
                JSONObject p = partners.getJSONObject(i);
                // Matched case-insensitively here, while readSlides compares the slider "name"
                // exactly.
                if (!p.getString("partner").equalsIgnoreCase(partner)) {
                    continue;
                }
                actionBar.setTitle(p.getString("name"));
                Glide.with(this).load(ApiUrls.PARTNER_IMAGES_URL + p.getString("logo")).into(imgLogo);
                // A missing key throws JSONException, which ends the loop; fields set before the
                // failing key keep their values and the rest keep their defaults.
                accountTypes = p.getString("account_types");
                fullPage = p.getString("full_page");
                unlink = p.getInt("unlink");
                // Only the exact string "1" keeps each card visible; any other value hides it.
                if (!p.getString("points").equals("1")) {
                    pointCard.setVisibility(View.GONE);
                }
                if (!p.getString("rebates").equals("1")) {
                    rebateCard.setVisibility(View.GONE);
                }
                // partner_info is optional; absent or empty hides the how-to card, otherwise its
                // HTML is rendered as styled text.
                String info = p.has("partner_info") ? p.getString("partner_info") : "";
                if (info.equals("")) {
                    bayadCenterHowTo.setVisibility(View.GONE);
                } else {
                    bayadCenterHowToTv.setText(Html.fromHtml(info));
                }
                // Only the first matching entry is used.
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The "half" slide images of this partner's slides_partner entry.
     */
    public final void readSlides() {
        try {
            String sliders = session.getSliders();
            // An empty sliders string, or one without "slides_partner", leaves slides empty.
            if (!sliders.isEmpty()) {
                JSONObject sliderJson = new JSONObject(sliders);
                if (sliderJson.has("slides_partner")) {
                    // slides_partner and half are JSON array text stored inside string values, so
                    // each is parsed a second time.
                    JSONArray entries = new JSONArray(sliderJson.getString("slides_partner"));
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject entry = entries.getJSONObject(i);
                        if (entry.getString("name").equals(partner)) {
                            JSONArray half = new JSONArray(entry.getString("half"));
                            for (int j = 0; j < half.length(); j++) {
                                slides.add(half.getJSONObject(j).getString("mobile"));
                            }
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void showProgress() {
        // The dialog is created once and reused; it cannot be cancelled, so it stays until
        // hideProgress runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.MyProgressDialogTheme);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        }
        progressDialog.show();
    }

    public final void hideProgress() {
        // Does nothing when the dialog was never created or is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void loadAccounts() {
        showProgress();
        accountsTask = new ApiRequestTask(this, this, true, "Bearer", null, false, "getEnrolledAccounts", session.getToken());
        // Values are inserted without URL encoding: msisdn "123" and partner "abc" give
        // ENROLLED_ACCOUNTS_URL + "?msisdn=123&partner=abc".
        accountsTask.execute("GET", ApiUrls.ENROLLED_ACCOUNTS_URL + String.format("?msisdn=%s&partner=%s", msisdn, partner));
    }

    public final void loadTransactions() {
        // Its reply fills the points and rebates text as well as the transaction list.
        transactionsTask = new ApiRequestTask(this, this, true, "Bearer", null, false, "getBonusAndDeals", session.getToken());
        transactionsTask.execute("GET", ApiUrls.BONUS_AND_DEALS_URL + String.format("?msisdn=%s&partner=%s", msisdn, partner));
    }

    /**
     * "result" is a JSON array string of partners, each with its "accounts"; every account becomes
     * a row, whose unenroll icon shows when the partner allows unlinking.
     */
    public final void showAccounts(String result) throws JSONException {
        // A fresh list on each call, so a reload after onConfirm replaces the rows rather than
        // appending to them.
        accounts = new ArrayList<>();
        JSONArray partners = new JSONArray(result);
        // Accounts of every partner object in the reply are added, whatever its partnerName.
        for (int i = 0; i < partners.length(); i++) {
            JSONObject object = partners.getJSONObject(i);
            String partnerName = object.getString("partnerName");
            JSONArray subaccounts = new JSONArray(object.getString("accounts"));
            for (int s = 0; s < subaccounts.length(); s++) {
                JSONObject sub = subaccounts.getJSONObject(s);
                AccountItem item = new AccountItem(sub.getString("msisdn"), sub.getString("account_type"),
                        sub.getString("status"), sub.getString("status_change_date"), sub.getString("account_no"),
                        sub.getString("landline_no"), sub.getString("mobile_no"), sub.getString("status"),
                        sub.getString("enrollChannel"), partnerName);
                // The partner-level unlink from readPartner goes on each row; it is 0 if
                // readPartner found no match.
                item.unlink = unlink;
                accounts.add(item);
            }
        }
        enrolledAccount.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Nested scrolling is off so the list moves with the page's NestedScrollView rather than
        // scrolling on its own.
        enrolledAccount.setNestedScrollingEnabled(false);
        enrolledAccount.setAdapter(new EnrolledPartnerAdapter(this, accounts));
    }

    /**
     * Each entry holds value, type, campaignName, operation_type and date ("MM/dd/yy HH:mm"),
     * stored as in RewardsFragment; the "As of" dates come from the last entry.
     */
    public final void showTransactions(String list) throws JSONException {
        EnrolledPartnerAdapter adapter;
        JSONArray array = new JSONArray(list);
        // Defaults to today, and stays so when the array is empty or the last date does not parse.
        String asOf = new SimpleDateFormat("M/dd/yyyy").format(new Date());
        if (array.length() > 0) {
            transactions = new ArrayList<>();
            // Walks from the last entry to the first, so rows show the reply in reverse: entries
            // A, B, C become rows C, B, A.
            for (int ctr = array.length() - 1; ctr >= 0; ctr--) {
                JSONObject json = array.getJSONObject(ctr);
                transactions.add(new ItemRecord(json.getString("value"), "", json.getString("type"),
                        json.getString("campaignName"), json.getString("date"), json.getString("operation_type")));
            }
            try {
                // Uses the reply's last entry, which is the first row shown; its "MM/dd/yy HH:mm"
                // text is reformatted with the month's leading zero dropped, a two-digit day and a
                // four-digit year.
                Date last = new SimpleDateFormat("MM/dd/yy HH:mm").parse(array.getJSONObject(array.length() - 1).getString("date"));
                asOf = new SimpleDateFormat("M/dd/yyyy").format(last);
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
            adapter = new EnrolledPartnerAdapter(this, transactions, 1, partner);
        } else {
            // With no entries, transactions is still null and the adapter gets mode 2 instead of
            // 1.
            adapter = new EnrolledPartnerAdapter(this, transactions, 2, partner);
        }
        tvPointDesc.setText("As of: " + asOf);
        tvRebateDesc.setText("As of: " + asOf);
        accountTransaction.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        accountTransaction.setNestedScrollingEnabled(false);
        accountTransaction.setAdapter(adapter);
    }

    @Override
    public void onResult(String tag, String result) {
        try {
            // A null result skips parsing, but the progress dialog is still closed below.
            if (result != null) {
                Log.e("EnrolledPartnerDetails", result);
                JSONObject json = new JSONObject(result);
                switch (tag) {
                    case "getEnrolledAccounts":
                        if (json.getBoolean("success")) {
                            // A null "result" becomes "[]", so the list is replaced with zero rows
                            // instead of failing.
                            showAccounts(json.isNull("result") ? "[]" : json.getString("result"));
                        }
                        break;
                    case "getBonusAndDeals":
                        if (json.getInt("status") == 200) {
                            tvPoints.setText(json.getString("points"));
                            // A rebates value of 12.5 shows as "Php 12.50".
                            tvRebate.setText(String.format("Php %.2f", json.getDouble("rebates")));
                            showTransactions(json.getString("result"));
                        }
                        break;
                    case "getAllPartnerPoints":
                        if (json.getInt("status") == 200) {
                            openMarketplace(json.getString("result"));
                        }
                        break;
                }
            }
        } catch (JSONException | NullPointerException e) {
            // Parse errors and NullPointerException are printed and swallowed; the dialog step
            // below still runs.
            e.printStackTrace();
        }
        // Only requests that showed the dialog close it: the transactions request never opened
        // one, so its reply must not close the dialog the accounts request is still using.
        if (!tag.equals("getBonusAndDeals")) {
            hideProgress();
        }
    }

    /**
     * Finds this partner ("name") among the partner points and hands its logo, code and points to
     * handoffTarget, which opens its marketplace; this screen closes.
     */
    public final void openMarketplace(String pointsList) throws JSONException {
        // If no entry's name matches the partner, nothing happens and this screen stays open.
        JSONArray list = new JSONArray(pointsList);
        for (int i = 0; i < list.length(); i++) {
            JSONObject json = list.getJSONObject(i);
            String name = json.getString("name");
            if (name.equalsIgnoreCase(partner)) {
                // A missing "logo" is passed as "noimage".
                String logo = json.has("logo") ? json.getString("logo") : "noimage";
                // finish only schedules closing, so the callback below still runs; the name passed
                // is the reply's own spelling, which may differ in case from the extra.
                finish();
                ((PartnerPointsListener) handoffTarget).onPartnerPointsLoaded(logo, name, json.getString("points"));
                return;
            }
        }
    }

    public final void loadPartnerPoints() {
        showProgress();
        pointsTask = new ApiRequestTask(this, this, true, "Bearer", null, true, "getAllPartnerPoints", session.getToken());
        // Asks for every partner's points by msisdn alone; openMarketplace picks this partner out
        // of the list.
        pointsTask.execute("GET", ApiUrls.ALL_PARTNER_POINTS_URL + "?msisdn=" + msisdn);
    }

    public void onPointCardClicked() {
        // Both cards send the same request; what follows depends only on the reply.
        loadPartnerPoints();
    }

    public void onRebateCardClicked() {
        loadPartnerPoints();
    }

    /**
     * Back to the enrollment screen of this partner, to add another account.
     */
    public void addButtonEnrollClicked() {
        // Passing handoffTarget on lets the enrollment screen reach the same fragment after this
        // screen closes.
        PartnerEnrollmentActivity.pendingListener = handoffTarget;
        Intent intent = new Intent(this, PartnerEnrollmentActivity.class);
        intent.putExtra("accountTypes", accountTypes);
        intent.putExtra("enrolledAccounts", "");
        intent.putExtra("partner", partner);
        intent.putExtra("fullpage", fullPage);
        intent.putExtra("user_msisdn", msisdn);
        // The same number goes under both "user_msisdn" and "msisdn"; "enrolledAccounts" is sent
        // empty.
        intent.putExtra("msisdn", msisdn);
        startActivity(intent);
        // This screen is finished, so going back from enrollment does not return here.
        finish();
    }

    /**
     * A pending account is verified here, in the OTP dialog's flow whose Close only dismisses and
     * whose Resend stays in the dialog; other rows already show all of their account.
     */
    @Override
    public void onAccountDetailClick(AccountItem account) {
        // Any status other than pending does nothing.
        if (account.status.equalsIgnoreCase("pending")) {
            VerifyOtpDialog.newInstance("", String.format("Enter the OTP sent to %s.", account.msisdn), account.msisdn,
                    partner, "verifyCancelOtp").show(getSupportFragmentManager(), "verifyCancelOtp");
        }
    }

    /**
     * A pending account's enrollment is cancelled; any other is unlinked.
     */
    @Override
    public void onAccountUnenroll(AccountItem account) {
        // For example, a status "Active" is passed as "Active", while "PENDING" becomes "cancel".
        String action = account.status.equalsIgnoreCase("pending") ? "cancel" : account.status;
        UnenrollDialog.newInstance(msisdn, partner, account.msisdn, session.getToken(), action, account.channel)
                .show(getSupportFragmentManager(), "unenroll");
    }

    /**
     * Closing the unenroll dialog after a successful reply reloads the accounts.
     */
    @Override
    public void onConfirm() {
        // Reloading shows the progress dialog again, and showAccounts replaces the adapter with
        // the new rows.
        loadAccounts();
    }

    @Override
    public void onSessionExpired() {
        // The dialog is closed before signing out so it is not left open over this screen.
        hideProgress();
        LoginActivity.signOut(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this screen instead of navigating to a parent activity.
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing from a pending request; cancel(true) then stops each
        // request that was started, and those never started are null and skipped.
        hideProgress();
        if (accountsTask != null) accountsTask.cancel(true);
        if (transactionsTask != null) transactionsTask.cancel(true);
        if (pointsTask != null) pointsTask.cancel(true);
    }
}
