/*
 * Shows a partner's redeemable offers in a two-column grid, with the user's balance, a category
 * spinner and a sort toggle. onCreateView inflates the layout and calls setupViews, which binds
 * the views, reads the saved subscriber detail and starts fetchOffers. The response arrives in
 * onResult under the "getAllRedeemOffers" tag, which parses offers and filters, keeps the raw
 * offers text in offersJson and fills the grid, spinner and balance label. Changing category
 * re-parses offersJson and filters it locally, the sort button reorders the loaded list by points,
 * and pull-to-refresh or a failed request runs fetchOffers again.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import apps.smsgt.com.mvpapp.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.nornerel.apps.mvprewards.MarketplaceDetailsActivity;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import app.adapters.MarketplaceAdapter;
import app.adapters.MarketplaceSpinnerAdapter;
import app.callbacks.FailureCallback;
import app.callbacks.ResultCallback;
import app.data.model.MarketplaceItem;
import app.dialogs.ActionBarHelper;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.prefs.SessionPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own grid click listener, network result and failure callback, refresh listener and
 * purchase callback, so all of those events land on this one instance and share its fields.
 */
public class MarketplaceFragment extends Fragment implements MarketplaceAdapter.MarketplaceClickListener, MarketplaceDetailsActivity.PurchaseCallback, ResultCallback, SwipeRefreshLayout.OnRefreshListener, FailureCallback {

    public ActionBarHelper actionBarHelper;
    public SessionPrefs userSession;
    public String extraParam;

    @BindView(R.id.mvp_marketplace_rv)
    public RecyclerView rvMarket;

    @BindView(R.id.mvp_marketplace_categories)
    public Spinner categorySpinner;

    @BindView(R.id.mvp_marketplace_redeem_logo)
    public ImageView partnerLogo;

    @BindView(R.id.mvp_marketplace_coupon_arrow)
    public ImageView couponArrow;

    @BindView(R.id.mvp_marketplace_pts)
    public CustomTextView tvPoints;

    @BindView(R.id.mvp_marketplace_coupon_ll)
    public RelativeLayout couponLayout;

    @BindView(R.id.mvp_marketplace_mainlayout)
    public RelativeLayout mainLayout;

    @BindView(R.id.mvp_partner_marketplace_redeem_refreshlayout)
    public SwipeRefreshLayout marketRefreshLayout;

    @BindView(R.id.mvp_marketplace_sort)
    public ImageView marketItemSortBtn;

    @BindView(R.id.mvp_marketplace_pts_img)
    public ImageView marketPtsIcon;

    @BindView(R.id.mvp_marketplace_nosearchlbl)
    public CustomTextView tvNoSearchLbl;

    @BindView(R.id.mvp_marketplace_desc)
    public CustomTextView crystalDeactTv;

    public MarketplaceAdapter offersAdapter;
    /**
     * List behind the current grid; it is sorted in place by showOffers and onBtnSortClicked, and
     * replaced or cleared on category changes.
     */
    public ArrayList<MarketplaceItem> offers;
    public ArrayList<CategoryItem> categories;

    public ProgressDialog progressDialog;
    public ViewGroup rootView;

    /**
     * Subscriber detail parsed from the session in setupViews; fetchOffers reads msisdn and
     * sub_category from it, so it must be set before any fetch.
     */
    public JSONObject responseJson;

    /**
     * Filled by fetchOffers and passed to the details screen in onItemClick.
     */
    public String userMsisdn;
    public String partnerLogoName;
    public String partnerCode;

    /**
     * 0 means the next sort click orders by points descending, 1 means ascending; onRefresh resets
     * it to 0.
     */
    public int sortAscending = 0;
    public int userPoints;

    /**
     * crystalDeactivated holds the subscriber's "pldthidecrystal" value; offersJson keeps the raw
     * offers array so a category change can re-parse it without another request.
     */
    public String crystalDeactivated, offersJson;
    /**
     * Starts at 0, the "All Rewards" entry, so the spinner's first selection at position 0 does
     * nothing.
     */
    public int selectedCategoryIndex;

    /**
     * The three values go into arguments under "param1".."param3", which onCreate reads back as
     * logo name, partner code and extra parameter; fragment arguments survive recreation, unlike
     * plain fields.
     */
    public static MarketplaceFragment newInstance(String param1, String param2, String param3) {
        MarketplaceFragment fragment = new MarketplaceFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putString("param3", param3);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads actionBarHelper, which setupViews creates during onCreateView. onCreateView always
     * runs first, so the helper exists here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Set action bar title
        TextView tvTitle = actionBarHelper.actionBarView.findViewById(R.id.actionbar_textview);
        tvTitle.setText("Marketplace");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            partnerLogoName = getArguments().getString("param1");
            // A missing partner code becomes "", so the many equalsIgnoreCase calls on partnerCode
            // never run on null.
            partnerCode = getArguments().getString("param2") == null ? "" : getArguments().getString("param2");
            extraParam = getArguments().getString("param3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_marketplace, container, false);

        // Must exist before setupViews, which reads the subscriber detail and token from it.
        userSession = new SessionPrefs(getActivity());

        // A JSONException from the subscriber detail is only logged, so the inflated view is still
        // returned even if setup stopped partway.
        try {
            setupViews();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onResult(String tag, String data) {

        try {
            if (data != null) {

                // Only the offers request is handled; any other tag returns at once and skips the
                // dialog dismissal below.
                switch (tag) {
                    case "getAllRedeemOffers":
                        JSONObject mainObject = new JSONObject(data);

                        // The value is discarded, but a missing or non-integer "status" throws
                        // JSONException and sends the response to the catch.
                        mainObject.getInt("status");
                        if (mainObject.getBoolean("success")) {
                            // response JSON data
                            String result = mainObject.getString("result");

                            JSONObject resultObj = new JSONObject(result);
                            String offersString = resultObj.getString("offers");
                            String filters = resultObj.getString("filters");
                            // Both "offers" and "filters" are read as strings, so each holds JSON
                            // array text that parseOffers and showCategories parse again.
                            int points = resultObj.getInt("points");

                            // Stored before showing so later category changes filter the same
                            // data.
                            offersJson = offersString;
                            showOffers(parseOffers(offersJson));
                            userPoints = points;
                            showCategories(filters);

                            String rewardText = null;

                            // Exactly 1 gets the singular unit, any other count (including 0) the
                            // plural, with the unit chosen by partner: e.g. 1 with "pldt" gives "1
                            // Crystal", 5 with "smart" gives "5 Stars", 5 with an unlisted partner
                            // gives "5 points".
                            if (userPoints == 1) {
                                if (partnerCode.equalsIgnoreCase("smartpldt") || partnerCode.equalsIgnoreCase("smarttnt") ||
                                        partnerCode.equalsIgnoreCase("smart") || partnerCode.equalsIgnoreCase("tnt")) {
                                    rewardText = String.format("%s Star", userPoints);
                                } else {
                                    if (partnerCode.equalsIgnoreCase("maynilad")) {
                                        rewardText = String.format("%s raffle", userPoints);
                                    } else if (partnerCode.equalsIgnoreCase("mvpr")) {
                                        rewardText = String.format("%s Reward", userPoints);
                                    } else if (partnerCode.equalsIgnoreCase("pldt")) {
                                        rewardText = String.format("%s Crystal", userPoints);
                                    } else {
                                        rewardText = String.format("%s point", userPoints);
                                    }
                                }
                                tvPoints.setText(rewardText);
                            } else {
                                if (partnerCode.equalsIgnoreCase("smartpldt") || partnerCode.equalsIgnoreCase("smarttnt") ||
                                        partnerCode.equalsIgnoreCase("smart") || partnerCode.equalsIgnoreCase("tnt")) {
                                    rewardText = String.format("%s Stars", userPoints);
                                } else {
                                    if (partnerCode.equalsIgnoreCase("maynilad")) {
                                        rewardText = String.format("%s raffles", userPoints);
                                    } else if (partnerCode.equalsIgnoreCase("mvpr")) {
                                        rewardText = String.format("%s Rewards", userPoints);
                                    } else if (partnerCode.equalsIgnoreCase("pldt")) {
                                        rewardText = String.format("%s Crystals", userPoints);
                                    } else {
                                        rewardText = String.format("%s points", userPoints);
                                    }
                                }
                                tvPoints.setText(rewardText);
                            }
                        } else {
                            // A response with success false empties the grid, shows the no-results
                            // label and leaves the spinner with whatever categories it had.
                            showOffers(parseOffers(""));
                            showCategories("");
                        }
                        break;
                    default:
                        return;
                }

                // The dialog was opened by fetchOffers and is dismissed on every handled outcome:
                // success, unsuccessful response, null data or parse error.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                showOffers(parseOffers(""));
                showCategories("");

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onItemClick(View v, @NonNull MarketplaceItem offer) {
        // The fragment is handed over through a static field because an object reference cannot
        // travel in the Intent extras.
        MarketplaceDetailsActivity.pendingListener = this;
        Intent intent = new Intent(getActivity(), MarketplaceDetailsActivity.class);
        intent.putExtra("isMarket", true);
        intent.putExtra("partnerLogo", partnerLogoName);
        intent.putExtra("image", offer.image);
        intent.putExtra("title", offer.title);
        intent.putExtra("details", offer.details);
        intent.putExtra("userMsisdn", userMsisdn);
        intent.putExtra("name", offer.name);
        intent.putExtra("multisysOffer", offer.multisysOffer);
        intent.putExtra("id", offer.id);
        intent.putExtra("billerCode", offer.billerCode);
        intent.putExtra("amount", offer.amount);
        intent.putExtra("points", offer.points);
        intent.putExtra("fulfillmentAction", offer.fulfillmentAction);
        intent.putExtra("offerSubFilter", offer.offerSubFilter);
        intent.putExtra("partner", offer.partner);
        intent.putExtra("device_type", "android");
        intent.putExtra("user_points", userPoints);
        intent.putExtra("generic_partner", partnerCode);
        // The "pldthidecrystal" value from the subscriber detail, passed as is.
        intent.putExtra("isDisableBtn", crystalDeactivated);

        // The clicked cell's transition name is paired with it so the shared-element animation
        // links the cell to the matching view in the details screen.
        String transitionName = v.getTransitionName();
        Pair<View, String> pair = Pair.create(v, transitionName);

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair);

        startActivity(intent, options.toBundle());
    }

    /**
     * Shows a non-cancelable progress dialog, then requests offers for partnerCode, e.g.
     * "?partner=pldt&msisdn=<msisdn>&isGetPoints=1&sub_category=<sub>"; the result comes back to
     * onResult with the "getAllRedeemOffers" tag. Needs responseJson from setupViews, otherwise
     * the caught exception stops the request.
     */
    public final void fetchOffers() {
        try {
            progressDialog = new ProgressDialog(getActivity(), R.style.MyProgressDialogTheme);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressDialog.show();

            String msisdn = responseJson.getString("msisdn");
            String subCategory = responseJson.getString("sub_category");
            // Kept so onItemClick can pass the same number to the details screen.
            userMsisdn = msisdn;

            // fetch offers
            new ApiRequestTask(MarketplaceFragment.this, getActivity(), true, "Bearer", null, false, "getAllRedeemOffers", userSession.getToken())
                    .execute("GET", ApiUrls.REDEEM_OFFERS_URL + String.format("?partner=%s&msisdn=%s&isGetPoints=%s&sub_category=%s", partnerCode, msisdn, 1, subCategory));

        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a list of MarketplaceItem objects from the given offersJson param
     *
     * @param offersJson JSON string representing the array of items
     * @return list of MarketplaceItem objects, or null if there are none or parsing fails
     */
    public final ArrayList<MarketplaceItem> parseOffers(String offersJson) {

        String id, name, description, image, voucher, partnerName, title, points, billerCode, multisysOffer,
                details, amount, topOffer, fulfillmentAction, offerSubFilter, partnerFilter;

        // Returns null rather than an empty list for empty text, an empty array or any parse
        // failure, and showOffers treats null as "no results".
        ArrayList<MarketplaceItem> offers = null;

        try {
            // A null offersJson throws NullPointerException here, which is caught and also yields
            // null.
            if (!offersJson.equals("")) {

                JSONArray offersArr = new JSONArray(offersJson);

                offersArr.toString();

                if (offersArr.length() > 0) {
                    offers = new ArrayList<>();

                    for (int i = 0; i < offersArr.length(); i++) {
                        JSONObject offerObj = offersArr.getJSONObject(i);

                        // Every field except partnerName is required; one missing key in any
                        // element aborts the whole parse and returns null, not a partial list.
                        id = offerObj.getString("id");
                        name = offerObj.getString("name");
                        description = offerObj.getString("description");
                        image = offerObj.getString("image");
                        voucher = offerObj.getString("voucher");
                        partnerName = offerObj.has("partnerName") ? offerObj.getString("partnerName") : "";
                        title = offerObj.getString("title");
                        amount = offerObj.getString("amount");
                        // Any points text containing "N/A" is stored as "0", so comparators and
                        // display see a number.
                        points = offerObj.getString("points").contains("N/A") ? "0" : offerObj.getString("points");
                        billerCode = offerObj.getString("billerCode");
                        multisysOffer = offerObj.getString("multisysOffer");
                        details = offerObj.getString("details");
                        topOffer = offerObj.getString("topOffer");
                        fulfillmentAction = offerObj.getString("fulfillmentAction");
                        offerSubFilter = offerObj.getString("offerSubFilter");
                        partnerFilter = offerObj.getString("partnerFilter");
                        int priority = offerObj.getInt("offerPriority");

                        offers.add(new MarketplaceItem(id, name, description, image, voucher, partnerName, title, points,
                                billerCode, multisysOffer, details, topOffer, fulfillmentAction, offerSubFilter, amount,
                                partnerFilter, priority));
                    }

                    return offers;
                }
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Assigns the offers to the grid view
     *
     * @param offers list of offers
     */
    public final void showOffers(@Nullable ArrayList<MarketplaceItem> offers) {

        // Null leaves the grid without an adapter and shows the no-results label; a list is sorted
        // in place, stored in this.offers and shown with a fresh adapter.
        if (offers != null) {

            if (rvMarket.getAdapter() != null) {
                rvMarket.setAdapter(null);
            }

            this.offers = offers;
            tvNoSearchLbl.setVisibility(View.GONE);

            // initialize viewers
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            rvMarket.setLayoutManager(gridLayoutManager);
            rvMarket.setHasFixedSize(true);

            // add animation controller
            LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_down_to_up);

            // set viewers
            rvMarket.setLayoutAnimation(controller);
            rvMarket.setItemAnimator(new DefaultItemAnimator());
            // Higher offerPriority comes first; equal priorities fall back to ascending points, so
            // this is the order shown before any sort click.
            Collections.sort(this.offers, new PriorityComparator());
            offersAdapter = new MarketplaceAdapter(this.offers, this, partnerCode);

            rvMarket.setAdapter(offersAdapter);
        } else {

            rvMarket.setAdapter(null);
            tvNoSearchLbl.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.mvp_marketplace_sort)
    public void onBtnSortClicked() {
        // Sorts the list the grid was built from in place, then only rebinds the rows currently on
        // screen; other rows pick up the new order as they scroll into view.
        ArrayList<MarketplaceItem> items = offers;

        try {
            // Example with points 10, 200, 50: first click gives 200, 50, 10 and sets 1; the next
            // click gives 10, 50, 200 and sets 0.
            if (sortAscending == 0) {
                Collections.sort(items, Collections.reverseOrder(new PointsComparator()));
                offers = items;
                sortAscending = 1;
            } else {
                Collections.sort(items, new PointsComparator());
                offers = items;
                sortAscending = 0;
            }

            GridLayoutManager gridLayoutManager = (GridLayoutManager) rvMarket.getLayoutManager();

            int firstItemPos = gridLayoutManager.findFirstVisibleItemPosition();
            int lastItemPos = gridLayoutManager.findLastVisibleItemPosition();
            // Inclusive range, so first 2 and last 5 give 4 rows starting at position 2.
            int totalVisibleItems = lastItemPos - firstItemPos + 1;
            offersAdapter.notifyItemRangeChanged(firstItemPos, totalVisibleItems);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public final void setupViews() throws JSONException {
        // Binds every @BindView field and the sort click handler; nothing below may touch a view
        // before this.
        ButterKnife.bind(this, rootView);

        actionBarHelper = new ActionBarHelper(getActivity());
        actionBarHelper.setupActionBar();

        // get user details in order to fetch other data from server
        String jsonString = userSession.getSubscriberDetail();
        // The detail must contain "pldthidecrystal"; if that key is missing, the JSONException
        // skips the rest of setup, including fetchOffers.
        responseJson = new JSONObject(jsonString);
        crystalDeactivated = responseJson.getString("pldthidecrystal");

        // Built from the logo name argument, e.g. "pldt" gives PUBLIC_URL +
        // "MVP/partner/pldt.png".
        final String partnerLogoUrl = ApiUrls.PUBLIC_URL + "MVP/partner/" + partnerLogoName + ".png";
        final String mvprewardsLogoUrl = ApiUrls.PUBLIC_URL + "MVP/partner/mvprwallet-1.png";

        // load image
        Glide.with(this).load(partnerLogoUrl).into(partnerLogo);

        // Sets the balance icon and a zero placeholder until onResult writes the real amount;
        // partners not listed keep the layout's default icon and text.
        if (partnerCode.equalsIgnoreCase("smartTnt") || partnerCode.equalsIgnoreCase("smart") || partnerCode.equalsIgnoreCase("tnt")) {
            marketPtsIcon.setImageResource(R.mipmap.ic_new_stars);
            tvPoints.setText("0 stars");
        } else {
            if (partnerCode.equalsIgnoreCase("mvpr")) {
                // Loaded after the partner logo into the same ImageView, so for "mvpr" this image
                // takes its place.
                Glide.with(this).load(mvprewardsLogoUrl).into(partnerLogo);
                marketPtsIcon.setImageResource(R.mipmap.points);
                tvPoints.setText("0 Rewards");
            } else if (partnerCode.equalsIgnoreCase("pldt")){
                // When the value is "active", the balance is greyed and the explanatory text
                // shown; the same value later goes to the details screen as "isDisableBtn".
                if (crystalDeactivated.equals("active")) {
                    tvPoints.setTextColor(Color.GRAY);
                    crystalDeactTv.setVisibility(View.VISIBLE);
                }

                marketPtsIcon.setImageResource(R.mipmap.gem_android_192px);
                tvPoints.setText("0 Crystals");
            }
        }

        marketRefreshLayout.setOnRefreshListener(this);

        // Starts empty so the sort button and category changes have a list before the first
        // response.
        offers = new ArrayList<>();

        fetchOffers();

        // With one target value the arrow moves from its current offset to 100 px down and back,
        // each way taking 1000 ms, forever.
        ObjectAnimator animY = ObjectAnimator.ofFloat(couponArrow, "translationY", 100f);
        animY.setRepeatMode(ValueAnimator.REVERSE);
        animY.setRepeatCount(ValueAnimator.INFINITE);
        animY.setDuration(1000);
        animY.start();
    }

    // Comparator Class
    public class PriorityComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
           // Comparators take raw Objects, so both arguments must be MarketplaceItem or the cast
           // throws.
           MarketplaceItem rankA = (MarketplaceItem) a;
           MarketplaceItem rankB = (MarketplaceItem) b;
            // Example: priorities 3 and 1 give 1 - 3 = -2, so the priority-3 item comes first;
            // equal priorities compare points "50" and "100" as -50, putting 50 first.
            if(rankB.priority-rankA.priority==0) {
                return sortPoints(rankA.points)-sortPoints(rankB.points);
            }else {
                return rankB.priority - rankA.priority;
            }

        }
    }
    public class PointsComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            MarketplaceItem rankA = (MarketplaceItem) a;
            MarketplaceItem rankB = (MarketplaceItem) b;
            // Ascending by numeric points; onBtnSortClicked reverses it for the descending
            // direction.
            return sortPoints(rankA.points)-sortPoints(rankB.points);
        }
    }

    /**
     * Points as the comparators order them: a value that is not a number, such as "", counts as 0,
     * as "N/A" does.
     */
    static int sortPoints(String points) {
        try {
            return Integer.parseInt(points);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final void showCategories(String categoriesJson) {

        // An empty string skips rebuilding, so the spinner gets the previous categories list,
        // which is null if no response has succeeded yet.
        if (!categoriesJson.equals("")) {

            JSONArray categoryJsonArr;
            try {
                categoryJsonArr = new JSONArray(categoriesJson);

                // convert categories json to list
                categories = new ArrayList<>();
                if (categoryJsonArr.length() > 0) {

                    // "All Rewards" with filter "all" is always entry 0, which the selection
                    // listener treats as "no filter".
                    categories.add(new CategoryItem("All Rewards", "all"));
                    for (int i = 0; i < categoryJsonArr.length(); i++) {
                        JSONObject categoryObj = categoryJsonArr.getJSONObject(i);

                        // filter_name is read as text but later parsed as a JSON array, e.g.
                        // ["a","b"], listing the partner filters that category matches.
                        categories.add(new CategoryItem(categoryObj.getString("display_name"), categoryObj.getString("filter_name")));
                    }

                } else {
                    categories.add(new CategoryItem("All Rewards", "all"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A new adapter and listener are set on each call, replacing the previous ones.
        MarketplaceSpinnerAdapter spinnerAdapter = new MarketplaceSpinnerAdapter(getActivity(), categories);

        categorySpinner.setAdapter(spinnerAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Re-selecting the same index does nothing; any change rebuilds the grid from
                // offersJson, not from the current, possibly sorted or filtered list, so a
                // category change discards the sort order.
                if (selectedCategoryIndex != position) {

                    if (offers != null) {
                        if (offers.size() > 0) {
                            // Empties the current list in place before it is replaced below.
                            offers.clear();
                        }
                    }

                    if (position == 0) {
                        if (tvNoSearchLbl.getVisibility() == View.VISIBLE) {
                            tvNoSearchLbl.setVisibility(View.GONE);
                        }

                        showOffers(parseOffers(offersJson));
                    } else {

                        // Re-parsed fresh, so filtering always starts from the full set of offers.
                        offers = parseOffers(offersJson);
                        String categoryFilter = categories.get(position).filter;

                        try {
                            // Each category filter is matched against each entry of each offer's
                            // partnerFilter array: category ["a","b"] and offer ["b"] match on
                            // "b".
                            JSONArray filterArr = new JSONArray(categoryFilter);

                            if (filterArr.length() > 0) {

                                ArrayList<MarketplaceItem> filteredOffers = new ArrayList<>();

                                    for (int i = 0; i < filterArr.length(); i++) {
                                        String filter = filterArr.getString(i);
                                        if (offers != null) {
                                            if (offers.size() > 0) {
                                                for (int j = 0; j < offers.size(); j++) {
                                                    MarketplaceItem item = offers.get(j);

                                                    // An offer's partnerFilter must also be JSON array
                                                    // text; if it is not, the exception ends filtering
                                                    // in the catch without calling showOffers.
                                                    JSONArray itemFilter = new JSONArray(item.partnerFilter);
                                                    if (itemFilter.length() > 0) {
                                                        for (int k = 0; k < itemFilter.length(); k++) {
                                                            String filteredItem = itemFilter.getString(k);

                                                            if (filter.equals(filteredItem)) {
                                                                filteredOffers.add(offers.get(j));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                    }
                                    }


                                // No matches clear the grid and show the no-results label, as an
                                // empty category filter does through showOffers(null).
                                if (filteredOffers.size() > 0) {
                                    tvNoSearchLbl.setVisibility(View.GONE);
                                    showOffers(filteredOffers);
                                } else {
                                    rvMarket.setAdapter(null);
                                    tvNoSearchLbl.setVisibility(View.VISIBLE);
                                }


                            } else {
                                // if sub filter is empty
                                showOffers(null);
                            }

                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }


                }

                // Updated on every selection, including repeats, so the next change is compared
                // with what is now selected.
                selectedCategoryIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onRefresh() {
        // reset sort order
        sortAscending = 0;

        // The swipe indicator is hidden at once; the progress dialog from fetchOffers shows the
        // reload instead.
        marketRefreshLayout.setRefreshing(false);
        // reload offers
        try {
            // empty adapter
            rvMarket.setAdapter(null);
            // The adapter's items are cleared so the old offers are gone even before the new
            // response arrives.
            if (offersAdapter != null) {
                if (offersAdapter.items != null && offersAdapter.items.size() > 0) {
                    offersAdapter.items.clear();
                    offersAdapter.notifyDataSetChanged();
                }
            }

            // fetch offers
            fetchOffers();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinished() {
        // Raises the coupon panel above its siblings in mainLayout before showing it, so other
        // children cannot cover it.
        mainLayout.bringChildToFront(couponLayout);
        couponLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure() {
        // A failed request is retried through the same path as pull-to-refresh.
        onRefresh();
    }

    /**
     * One spinner entry: name is the display text and filter is either "all" or the JSON array
     * text of partner filters.
     */
    public class CategoryItem {
        public String name;
        public String filter;

        public CategoryItem(String name, String filter) {
            this.name = name;
            this.filter = filter;
        }
    }
}
