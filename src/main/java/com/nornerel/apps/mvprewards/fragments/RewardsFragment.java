/*
 * Shows a subscriber's rewards screen: a member card that switches between a card image, a barcode
 * and a QR code, wallet points and rebates, awarded gifts, medals and a transaction history.
 * onCreateView fills the card and wallet from JSON held in SessionPrefs, stores the bearer token
 * and msisdn, then starts the partner-points and awarded-gifts requests. Every reply returns
 * through onResult, which dispatches on the request tag to parsePartnerPoints, showGiftList,
 * showMedals, showTransactions or the badge dialog. The msisdn and token must be set before any
 * request or barcode/QR load, because those URLs and headers are built from them. One
 * progressDialog field is shared by the partner-points and badge requests, and onFailure clears
 * the lists and repeats both initial requests.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import app.adapters.EnrolledPartnerAdapter;
import app.adapters.GiftRewardsAdapter;
import app.adapters.MedalAdapter;
import app.callbacks.FailureCallback;
import app.callbacks.ResultCallback;
import app.data.model.GiftItem;
import app.data.model.ItemRecord;
import app.data.model.MedalItem;
import app.dialogs.ActionBarHelper;
import app.dialogs.GiftDialog;
import app.dialogs.GiftRewardDialog;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.prefs.SessionPrefs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as ResultCallback and FailureCallback for its own ApiRequestTask requests and as click
 * listener for the medal and gift adapters, so network replies and list taps all land in this one
 * object.
 */
public class RewardsFragment extends Fragment implements ResultCallback, MedalAdapter.OnMedalClickListener,GiftRewardsAdapter.OnGiftClickListener, FailureCallback {

    public ViewGroup rootView;
    /**
     * Created in onCreateView; the source of the wallet JSON, the subscriber detail JSON and the
     * bearer token.
     */
    public SessionPrefs session;

    @BindView(R.id.mvp_rewards_transaction_rv)
    public RecyclerView accountTransaction;
    @BindView(R.id.mvp_rewards_card_img)
    public ImageView cardImg;
    @BindView(R.id.mvp_rewards_card_img_title)
    public CustomTextView cardTitle;
    @BindView(R.id.mvp_rewards_card_img_name)
    public CustomTextView cardName;
    @BindView(R.id.mvp_rewards_card_img_msisdn)
    public CustomTextView cardMsisdn;
    @BindView(R.id.mvp_rewards_card_img_subscription_date)
    public CustomTextView cardSubscriptionDate;
    /**
     * Bound in this order (card, barcode, QR code), which matches cardIcons and the indexes 0, 1
     * and 2 used by CardTypeClickListener and onCreateView.
     */
    @BindViews({R.id.mvp_card_button, R.id.mvp_card_barcode_button, R.id.mvp_card_qr_button})
    public List<ImageView> imageButton;
    @BindView(R.id.mvp_rewards_points_img)
    public ImageView imgPoints;
    @BindView(R.id.mvp_rewards_rebates_img)
    public ImageView imgRebates;
    @BindView(R.id.mvp_rewards_points)
    public CustomTextView tvPoints;
    @BindView(R.id.mvp_rewards_rebates)
    public CustomTextView tvRebates;
    @BindView(R.id.mvp_rewards_points_date)
    public CustomTextView tvPointsDate;
    @BindView(R.id.mvp_rewards_rebates_date)
    public CustomTextView tvRebatesDate;
    @BindView(R.id.mvp_rewards_marketplace_button)
    public ImageView marketplaceButton;
    /**
     * onCreateView always shows this layout and hides nEnroll; nothing else here switches them.
     */
    @BindView(R.id.mvp_rewards_layout_with_enroll)
    public LinearLayout wEnroll;
    @BindView(R.id.mvp_rewards_layout_no_enroll)
    public LinearLayout nEnroll;
    @BindView(R.id.mvp_rewards_medal_layout)
    public LinearLayout rewardMedalLayout;
    @BindView(R.id.mvp_rewards_gift_rv)
    public RecyclerView giftRecycler;
    @BindView(R.id.mvp_rewards_medals_rv)
    public RecyclerView medalRecycler;
    @BindView(R.id.mvp_rewards_points_layout)
    public LinearLayout pointsLayout;
    @BindView(R.id.mvp_rewards_rebates_layout)
    public LinearLayout rebatesLayout;
    /**
     * Hidden by onCreateView when the stored wallet has both points and rebates equal to zero.
     */
    @BindView(R.id.mvp_rewards_wallet)
    public CardView walletLayout;

    public EnrolledPartnerAdapter transactionAdapter;
    /**
     * Filled in reverse array order by showTransactions; assigned only when the activity list is
     * non-empty.
     */
    public ArrayList<ItemRecord> transactions;
    /**
     * bearerToken and msisdn are copied from the session in onCreateView; if the subscriber JSON
     * fails to parse they stay null, and string concatenation then writes "null" into every
     * request URL and image name.
     */
    public String bearerToken;
    public String msisdn;
    /**
     * The divider added by the latest showTransactions call; onFailure removes exactly this
     * instance.
     */
    public DividerItemDecoration itemDecoration;

    public MedalAdapter medalAdapter;
    public GiftRewardsAdapter giftAdapter;

    /**
     * Taken from the first argument in onCreate; "barcode" or "qrcode" opens the card on that
     * view, and any other value leaves the plain card selected.
     */
    public String selectedTab;

    /**
     * Holds only the most recently created dialog, from loadPartnerPoints or onMedalClick, so
     * onResult and onDestroy can dismiss only that one.
     */
    public ProgressDialog progressDialog;

    public ActionBarHelper actionBarHelper;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // actionBarHelper is created in onCreateView, which the framework runs before
        // onViewCreated, so it is non-null here.
        TextView title = actionBarHelper.actionBarView.findViewById(R.id.actionbar_textview);
        title.setText("MVP Rewards");
    }

    /**
     * Does nothing unless the stored wallet has redeem equal to 1. With market equal to 1 it opens
     * MarketplaceFragment on the back stack, using the partner values from parsePartnerPoints
     * (null until that reply is handled); otherwise it opens MarketFragment after clearing the
     * back stack.
     */
    @OnClick(R.id.mvp_rewards_marketplace_button)
    public void onClicked() {
        if(redeemEnabled == 1) {
            if (marketEnabled == 1)
                showFragment(MarketplaceFragment.newInstance(partnerLogo, partnerName, pointsText), "marketplaceFragment", true, false);
            else
                showFragment(new MarketFragment(), "", false, true);
        }
    }

    /**
     * Empty public constructor, which the framework needs to recreate the fragment; arguments go
     * through newInstance.
     */
    public RewardsFragment() {
    }

    /**
     * Unselected icons, indexed like imageButton, restored on every card-type click.
     */
    public int[] cardIcons = new int[]{R.drawable.ic_mvp_reward_card, R.drawable.ic_mvp_reward_barcode, R.drawable.ic_mvp_reward_qrcode};
    /**
     * points, rebates, marketEnabled and redeemEnabled are read from the wallet JSON in
     * onCreateView; they stay 0 if that JSON is empty or lacks a key.
     */
    public int points;
    public int rebates;
    public int marketEnabled;
    public int redeemEnabled;
    /**
     * partnerLogo, partnerName and pointsText are set only by parsePartnerPoints, from the wallet
     * partner entry.
     */
    public String partnerLogo;
    public String partnerName;
    public String pointsText;

    /**
     * Switches the card panel between its three views: it resets all buttons, loads the image for
     * the tapped one, shows the name, ID and date lines only for the card view, and marks the
     * tapped button with a white icon on black.
     */
    public class CardTypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            RequestOptions requestOptions;

            // Resets every button first, so exactly one button looks selected after the switch
            // below.
            for(int ctr = 0; ctr < imageButton.size(); ctr++) {
                imageButton.get(ctr).setImageResource(cardIcons[ctr]);
                imageButton.get(ctr).setBackgroundResource(R.drawable.mvp_rewards_button_bg);
            }

            // Placeholder and error image used only for the remote barcode and QR images; the card
            // case loads a bundled resource without them.
            requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.mvp_card_placeholder)
                    .error(R.mipmap.mvp_card_placeholder)
                    .centerCrop();

            RequestBuilder<Drawable> loadedRes;
            switch(id) {
                case R.id.mvp_card_button:
                    cardTitle.setText("Show this card to enjoy exclusive privileges");
                    loadedRes = Glide.with(getActivity())
                            .asDrawable()
                            .load(R.mipmap.bronze_card_updated);
                    // The signature ties Glide's cache entry to the app version, so an updated
                    // bundled card image replaces the cached one after an upgrade.
                    loadedRes
                            .apply(new RequestOptions()
                                    .signature(ApplicationVersionSignature.obtain(getActivity())))
                            .into(cardImg);

                    cardName.setVisibility(View.VISIBLE);
                    cardMsisdn.setVisibility(View.VISIBLE);
                    cardSubscriptionDate.setVisibility(View.VISIBLE);
                    imageButton.get(0).setImageResource(R.drawable.ic_mvp_reward_card_white);
                    imageButton.get(0).setBackgroundColor(getResources().getColor(android.R.color.black));
                    break;
                case R.id.mvp_card_qr_button:
                    cardTitle.setText("Show this QRcode to enjoy exclusive privileges");
                    // The image name is built from the stored msisdn: for msisdn M the URL is
                    // USER_IMAGES_URL followed by "M_qrcode.png".
                    loadedRes = Glide.with(getActivity())
                            .load(ApiUrls.USER_IMAGES_URL + String.format("%s_qrcode.png", msisdn));
                    loadedRes.apply(requestOptions)
                            .into(cardImg);

                    cardName.setVisibility(View.GONE);
                    cardMsisdn.setVisibility(View.GONE);
                    cardSubscriptionDate.setVisibility(View.GONE);
                    imageButton.get(2).setImageResource(R.drawable.ic_mvp_reward_qrcode_white);
                    imageButton.get(2).setBackgroundColor(getResources().getColor(android.R.color.black));
                    break;
                case R.id.mvp_card_barcode_button:
                    cardTitle.setText("Show this barcode to enjoy exclusive privileges");
                    // Same pattern as the QR case, with a "_barcode.jpg" suffix.
                    loadedRes = Glide.with(getActivity())
                            .load(ApiUrls.USER_IMAGES_URL + String.format("%s_barcode.jpg", msisdn));
                    loadedRes.apply(requestOptions).into(cardImg);

                    cardName.setVisibility(View.GONE);
                    cardMsisdn.setVisibility(View.GONE);
                    cardSubscriptionDate.setVisibility(View.GONE);
                    imageButton.get(1).setImageResource(R.drawable.ic_mvp_reward_barcode_white);
                    imageButton.get(1).setBackgroundColor(getResources().getColor(android.R.color.black));
                    break;
            }
        }
    }

    /**
     * Builds the screen from session data, then starts both network requests. The steps are
     * ordered: views must be bound before use, msisdn must be stored before the barcode or QR
     * click, and the requests run last because their URLs need msisdn and the token.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_rewards, container, false);

        session = new SessionPrefs(getActivity());

        ButterKnife.bind(this, rootView);

        actionBarHelper = new ActionBarHelper(getActivity());
        actionBarHelper.setupActionBar();

        wEnroll.setVisibility(View.VISIBLE);
        nEnroll.setVisibility(View.GONE);

        String mvpWallet = session.getMvpWallet();

        // An empty wallet string skips this block, leaving the four wallet values at 0 and all
        // wallet views visible.
        if(!mvpWallet.equals("")) {
            try {
                JSONObject json = new JSONObject(mvpWallet);
                points = json.getInt("points");
                rebates = json.getInt("rebates");
                marketEnabled = json.getInt("market");
                redeemEnabled = json.getInt("redeem");

                if(points == 0 && rebates == 0)
                    walletLayout.setVisibility(View.GONE);

                // These checks only hide views; nothing in this class makes pointsLayout,
                // rebatesLayout or the marketplace button visible again.
                if(points == 0) {
                    imgPoints.setVisibility(View.GONE);
                    pointsLayout.setVisibility(View.GONE);
                }

                if(rebates == 0) {
                    imgRebates.setVisibility(View.GONE);
                    rebatesLayout.setVisibility(View.GONE);
                }

                if(redeemEnabled == 0) {
                    marketplaceButton.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A missing key or malformed subscriber JSON aborts the whole block, so the card text,
        // bearerToken and msisdn are then all left unset.
        try {
            String token = session.getToken();
            String subscriberInfo = session.getSubscriberDetail();

            JSONObject json = new JSONObject(subscriberInfo);
            String msisdn = json.getString("msisdn");
            String lastName = json.getString("lastName");
            String firstName = json.getString("firstName");
            String subscriptionDate = "Member since: " + json.getString("subscription_date");

            String name = firstName + " " + lastName;

            cardName.setText(name);
            cardMsisdn.setText("MVP Rewards ID: " + msisdn);
            cardSubscriptionDate.setText(subscriptionDate);

            this.bearerToken = token;
            this.msisdn = msisdn;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each button gets its own listener, which branches on the tapped view's id.
        for(ImageView button : imageButton) {
            button.setOnClickListener(new CardTypeClickListener());
        }

        // Marks the card view as selected by default, matching the initial card image.
        imageButton.get(0).setImageResource(R.drawable.ic_mvp_reward_card_white);
        imageButton.get(0).setBackgroundColor(getResources().getColor(android.R.color.black));

        // performClick runs the listener at once, switching the panel to the requested view before
        // the screen shows.
        if(selectedTab.equals("barcode")) {
            imageButton.get(1).performClick();
        } else if(selectedTab.equals("qrcode")) {
            imageButton.get(2).performClick();
        }

        // Neither call waits for the other; their replies come back separately through onResult.
        loadPartnerPoints();
        loadAwardedGifts();
        return rootView;
    }

    public final void loadAwardedGifts() {
        // The reply arrives in onResult under the tag "getAwardedGifts"; unlike loadPartnerPoints,
        // no progress dialog is shown for it.
        String url = String.format(ApiUrls.AWARDED_GIFTS_URL + "?msisdn=%s", msisdn);

        new ApiRequestTask(this, getActivity(), true,
                "Bearer",
                null, false,
                "getAwardedGifts", bearerToken)
                .execute("GET", url);
    }

    /**
     * Shows a non-cancelable progress dialog, then requests every partner's points; onResult
     * dismisses the dialog when the "getAllPartnerPoints" reply, or a null reply, arrives.
     */
    public void loadPartnerPoints() {
        progressDialog = new ProgressDialog(getActivity(),
                R.style.MyProgressDialogTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

        progressDialog.show();

        String url = ApiUrls.BASE_URL + "v4/getAllPartnerPoints?msisdn=" + msisdn;

        new ApiRequestTask(this, getActivity(), true,
                "Bearer",
                null, true,
                "getAllPartnerPoints", bearerToken)
                .execute("GET", url);
    }

    /**
     * Fills the transaction list from a JSON array and sets both "As of:" labels. With entries,
     * the labels take the date of the last array element and the adapter is built with mode 1;
     * with none, they take today's date and mode 2.
     */
    public final void showTransactions(String transactionList) {
        EnrolledPartnerAdapter adapter;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        itemDecoration = new DividerItemDecoration(accountTransaction.getContext(), layoutManager.getOrientation());

        try {
            Log.e("RewardsFragment", "transactionList" + transactionList);
            JSONArray list = new JSONArray(transactionList);
            if(list.length() > 0) {
                transactions = new ArrayList<>();

                String headerDate = "";
                // Walks the array from the end, so the list order is the reverse of the array
                // order.
                for(int ctr = list.length() - 1; ctr >= 0; ctr--) {
                    JSONObject json = list.getJSONObject(ctr);

                    String value = json.getString("value");
                    String cur = json.getString("type");
                    String type = json.getString("campaignName");
                    String operationType = json.getString("operation_type");
                    String date = json.getString("date");

                    // Runs only for the first entry processed, the last array element. Its date is
                    // parsed as "MM/dd/yy HH:mm" and rewritten as "M/dd/yyyy", dropping the time,
                    // the month's leading zero and using a four-digit year.
                    if(headerDate.equals("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy HH:mm");
                        Date lastDate = sdf.parse(date);

                        DateFormat dateFormat = new SimpleDateFormat("M/dd/yyyy");

                        String asOfDate = dateFormat.format(lastDate);

                        tvPointsDate.setText("As of: " + asOfDate);
                        tvRebatesDate.setText("As of: " + asOfDate);

                        headerDate = date;
                    }

                    // The JSON "type" goes into the third argument and "campaignName" into the
                    // fourth.
                    ItemRecord item = new ItemRecord(value, "", cur,
                            type,
                            date, operationType);
                    transactions.add(item);
                }

                // partnerName is whatever parsePartnerPoints stored, null if the partner-points
                // reply has not been handled yet.
                adapter = new EnrolledPartnerAdapter(getActivity(), transactions,
                        1, partnerName);
            } else {
                Date todayDate = new Date();
                DateFormat dateFormat = new SimpleDateFormat("M/dd/yyyy");

                tvPointsDate.setText("As of: " + dateFormat.format(todayDate));
                tvRebatesDate.setText("As of: " + dateFormat.format(todayDate));

                adapter = new EnrolledPartnerAdapter(getActivity(), transactions,
                        2, partnerName);
            }

            transactionAdapter = adapter;

            // Adds a divider on each call; onFailure removes the latest one before retrying.
            accountTransaction.addItemDecoration(itemDecoration);

            accountTransaction.setHasFixedSize(true);
            accountTransaction.setNestedScrollingEnabled(false);
            accountTransaction.setLayoutManager(layoutManager);
            accountTransaction.setAdapter(transactionAdapter);
        } catch (JSONException | NullPointerException | ParseException e) {
            // A missing key, an unparsable date or a null argument stops here, leaving the
            // RecyclerView without a new adapter.
            e.printStackTrace();
        }
    }

    /**
     * Tapping a medal shows a progress dialog and requests that badge's offers; onResult answers
     * under the "getBadgeOffers" tag with the badge dialog.
     */
    @Override
    public void onMedalClick(View view, MedalItem medalItem) {
        progressDialog = new ProgressDialog(getActivity(),
                R.style.MyProgressDialogTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

        progressDialog.show();

        new ApiRequestTask(this, getActivity(), true,
                "Bearer",
                null, false,
                "getBadgeOffers", bearerToken)
                .execute("GET", ApiUrls.BASE_URL +
                        String.format("getBadgeOffers?msisdn=%s&badgeId=%s", msisdn, medalItem.id));
    }

    // -------------------------------------------------------------
    // ----- Lifecycle
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Stores two strings in the arguments; onCreate reads the first as selectedTab.
     */
    public static RewardsFragment newInstance(String param1, String param2) {
        RewardsFragment fragment = new RewardsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets this fragment take part in the options menu.
        setHasOptionsMenu(true);

        // Without arguments selectedTab stays null, and onCreateView then calls equals on it.
        if (getArguments() != null) {
            selectedTab = getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Dismisses any dialog still showing so its window does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Dispatches each reply by its request tag. A null result only dismisses the dialog, and any
     * JSONException or NullPointerException is printed and also dismisses it, so no branch leaves
     * the dialog showing after an exception.
     */
    @Override
    public void onResult(String tag, String result) {
        try {
            if (result == null) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                return;
            }

            if(tag.equals("getAwardedGifts")) {
                // gifts and medals come from the nested "result" object, while activityList,
                // mvpPoints and mvpRebates are read from the top level of the reply.
                JSONObject json = new JSONObject(result);
                int status = json.getInt("status");

                if (status == 200) {
                    String jsonStr = json.getString("result");
                    JSONObject jsonResult = new JSONObject(jsonStr);

                    String gifts = jsonResult.getString("awardedGifts");
                    String medals = jsonResult.getString("medals");
                    String transactionList = json.getString("activityList");
                    int mvpPoints = json.getInt("mvpPoints");
                    double mvpRebates = json.getDouble("mvpRebates");

                    DateFormat dateFormat = new SimpleDateFormat("M/dd/yyyy");
                    Date todayDate = new Date();
                    String todayGiftDate = dateFormat.format(todayDate);

                    // showTransactions runs after this and overwrites both labels with its own "As
                    // of:" date.
                    tvPointsDate.setText("As of " + todayGiftDate);
                    tvRebatesDate.setText("As of " + todayGiftDate);
                    tvPoints.setText(String.format("%s", mvpPoints));
                    // Rebates always show two decimals in the default locale, e.g. 12.5 becomes
                    // "12.50"; points show as a plain integer.
                    tvRebates.setText(String.format("%.2f", mvpRebates));

                    if (mvpPoints == 0) {
                        pointsLayout.setVisibility(View.GONE);
                    }
                    if (mvpRebates == 0) {
                        rebatesLayout.setVisibility(View.GONE);
                    }
                    showGiftList(gifts);
                    showMedals(medals);
                    showTransactions(transactionList);
                }
            } else if(tag.equals("getBadgeOffers")) {
                // Status 200 opens the dialog with the gift title and description resources and
                // the "result" string as image URL; 401 opens it with the nested error's "main"
                // text as description and an empty title; any other status opens it with all three
                // empty.
                JSONObject json = new JSONObject(result);
                int status = json.getInt("status");

                String title = "";
                String description = "";
                String imageUrl = "";

                if(status == 200) {
                    title = getString(R.string.mvp_gift_title);
                    description = getString(R.string.mvp_gift_description);

                    String jsonStr = json.getString("result");
                    imageUrl = jsonStr;
                } else if(status == 401) {
                    String jsonStr = json.getString("error");

                    JSONObject info = new JSONObject(jsonStr);
                    String error = info.getString("main");

                    description = error;
                }

                showBadgeDialog(title, description, imageUrl);
                // progressDialog was set by onMedalClick before this request, so it is non-null in
                // this branch.
                if(progressDialog.isShowing())
                    this.progressDialog.dismiss();
            } else if(tag.equals("getAllPartnerPoints")) {
                // Only status 200 is parsed; any other status just dismisses the dialog.
                JSONObject json = new JSONObject(result);

                int status = json.getInt("status");

                if(status == 200) {
                    String points = json.getString("result");

                    parsePartnerPoints(points);
                }

                if(progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();

            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Scans every partner entry and keeps the logo, name and points of one whose partner id is
     * "MVPR Wallet" or whose name is "mvpr", both compared ignoring case; if several match, the
     * last wins. Entries parsed before a failing one keep their effects.
     */
    public void parsePartnerPoints(String points) {
        try {
            JSONArray list = new JSONArray(points);

            String logo = "";

            if(list.length() > 0) {
                for(int ctr = 0; ctr < list.length(); ctr++) {
                    JSONObject json = list.getJSONObject(ctr);

                    String partnerId = json.getString("partner");
                    // An entry without "points" throws and stops the loop.
                    String entryPoints = json.getString("points");
                    String partnerName = json.getString("name");

                    // Reassigned on every entry, so a logo never carries over from a previous
                    // partner; "noimage" marks a missing one.
                    if(json.has("logo")) {
                        logo = json.getString("logo");
                    } else {
                        logo = "noimage";
                    }

                    if(partnerId.equalsIgnoreCase("MVPR Wallet") || partnerName.equalsIgnoreCase("mvpr")) {
                        // The wallet entry's own points, whichever reply is handled first.
                        pointsText = entryPoints;

                        partnerLogo = logo;
                        // The local partnerName hides the field, so the field is written through
                        // this.
                        this.partnerName = partnerName;
                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the transaction, gift and medal lists and removes the divider, so the retried replies
     * rebuild them from scratch, then repeats both initial requests, which also shows a new
     * progress dialog.
     */
    @Override
    public void onFailure() {
        accountTransaction.removeItemDecoration(itemDecoration);
        accountTransaction.setAdapter(null);
        giftRecycler.setAdapter(null);
        medalRecycler.setAdapter(null);

        loadPartnerPoints();
        loadAwardedGifts();
    }

    /**
     * Builds medal items from a JSON array into a four-column grid whose taps call onMedalClick.
     * startDate, endDate and status default to an empty string; a missing id, name, description,
     * badgeType or subscriberBadgeStatus throws and leaves the grid without a new adapter.
     */
    public final void showMedals(String medals) {
        ArrayList<MedalItem> badges = new ArrayList<>();

        MedalAdapter adapter;
        try {
            JSONArray list = new JSONArray(medals);

            if (list.length() > 0) {
                for(int ctr = 0; ctr < list.length(); ctr++) {
                    JSONObject json = list.getJSONObject(ctr);
                    String id = json.getString("id");
                    String name = json.getString("name");
                    String description = json.getString("description");
                    String startDate = (json.has("startDate")) ? json.getString("startDate") : "";
                    String endDate = (json.has("endDate")) ? json.getString("endDate") : "";
                    String status = (json.has("status")) ? json.getString("status") : "";
                    String type = json.getString("badgeType");
                    String badgeStatus = json.getString("subscriberBadgeStatus");

                    MedalItem medal = new MedalItem(id, name, description, type,
                            startDate, endDate, status, "", "",
                            "", "", badgeStatus);
                    badges.add(medal);
                }

                // The adapter's second argument is 0 for a filled list and 2 for an empty one; an
                // empty list also hides the medal section.
                adapter = new MedalAdapter(badges, 0, this, 1);
            } else {
                rewardMedalLayout.setVisibility(View.GONE);
                adapter = new MedalAdapter(badges, 2, this, 1);
            }

            medalAdapter = adapter;
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
            medalRecycler.setLayoutManager(layoutManager);
            medalRecycler.setHasFixedSize(false);
            medalRecycler.setAdapter(medalAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds gift items from a JSON array; only partnerName is optional. The layout manager and
     * adapter are set after the try block, so the list is attached even when parsing fails.
     */
    public final void showGiftList(String gifts) {
        ArrayList<GiftItem> giftItems = new ArrayList<>();
        GiftRewardsAdapter adapter;

        try {
            JSONArray list = new JSONArray(gifts);

            if (list.length() > 0) {
                for(int ctr = 0; ctr < list.length(); ctr++) {
                    JSONObject json = list.getJSONObject(ctr);

                    String id = json.getString("id");
                    String name = json.getString("name");
                    String description = json.getString("description");
                    String image = json.getString("image");
                    String voucher = json.getString("voucher");
                    String partnerName = (json.has("partnerName")) ? json.getString("partnerName") : "";
                    String title = json.getString("title");
                    String points = json.getString("points");
                    String billerCode = json.getString("billerCode");
                    String multisysOffer = json.getString("multisysOffer");
                    String details = json.getString("details");
                    String topOffer = json.getString("topOffer");
                    String expiryDate = json.getString("expiryDate");
                    String awardDate = json.getString("awardDate");
                    String redeemDate = json.getString("redeemDate");

                    GiftItem gift = new GiftItem(id, name, description, image,
                            voucher, partnerName, title, points,
                            billerCode, multisysOffer, details, topOffer,
                            expiryDate, awardDate, redeemDate);
                    giftItems.add(gift);
                }

                // The third argument is true only when the array has entries.
                adapter = new GiftRewardsAdapter(this, giftItems, true);
            } else {
                adapter = new GiftRewardsAdapter(this, giftItems, false);
            }

            giftAdapter = adapter;
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            // giftItems still holds the entries added before the failing one, so those are shown
            // with the false flag.
            giftAdapter = new GiftRewardsAdapter(this, giftItems, false);
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        giftRecycler.setLayoutManager(layoutManager);
        giftRecycler.setHasFixedSize(false);
        giftRecycler.setAdapter(giftAdapter);
    }

    /**
     * Replaces the dashboard content with childFragment. append first pops the whole back stack,
     * and isBack records this transaction under fragmentName so Back returns here.
     */
    public void showFragment(Fragment childFragment, String fragmentName, boolean isBack, boolean append) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.dashboard_content, childFragment);
        if (append) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (isBack) {
            transaction.addToBackStack(fragmentName);
        }
        transaction.commit();
    }

    /**
     * Opens a detail dialog with the gift's title, description and image URL passed as arguments.
     */
    @Override
    public void onGiftClick(GiftItem giftItem) {
        String title = giftItem.title;
        String desc = giftItem.description;
        String image = giftItem.imageUrl;

        GiftRewardDialog giftRewardDialog = new GiftRewardDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("desc", desc);
        bundle.putString("image", image);
        giftRewardDialog.setArguments(bundle);

        giftRewardDialog.show(getFragmentManager(), "giftDetail");
    }

    /**
     * Shows a non-cancelable GiftDialog carrying the token and msisdn. The static GiftDialog.host
     * is set first, so it refers to whichever fragment opened a badge dialog last.
     */
    public final void showBadgeDialog(String title, String description, String imageUrl) {
        GiftDialog.host = this;
        DialogFragment dialog = GiftDialog.newInstance(title, description, imageUrl, bearerToken, msisdn, true);
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "gifts");
    }
}
