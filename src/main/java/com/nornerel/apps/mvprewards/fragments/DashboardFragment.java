/*
 * Shows the rewards dashboard: wallet points and rebates, a slide carousel, medal collections,
 * enrolled accounts, partners still open for enrollment, and top deals. onCreateView binds the
 * views and reads cached wallet, notification and slider data from SessionPrefs. It then calls
 * loadDashboard, which sends one "dashboardDetails" request whose reply comes back through
 * onResult. onResult fills the wallet text, may merge newly delivered partners and slides into
 * prefs once, then builds the lists in order: loadMedals, loadEnrolledAccounts,
 * loadAvailablePartners, loadDeals. Both account lists draw on the stored partners via
 * parsePartners, and swipe-to-refresh or a failure callback clears the lists and repeats the
 * request.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import apps.smsgt.com.mvpapp.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.nornerel.apps.mvprewards.EnrolledPartnerDetails;
import com.nornerel.apps.mvprewards.MarketplaceDetailsActivity;
import com.nornerel.apps.mvprewards.PartnerEnrollmentActivity;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import app.adapters.DealAdapter;
import app.adapters.EnrollAccountAdapter;
import app.adapters.MedalAdapter;
import app.adapters.PartnerAdapter;
import app.callbacks.CompletionCallback;
import app.callbacks.FailureCallback;
import app.callbacks.ItemClickListener;
import app.callbacks.ResultCallback;
import app.dialogs.ActionBarHelper;
import app.dialogs.GiftDialog;
import app.dialogs.NotificationDialog;
import app.data.model.AccountItem;
import app.data.model.DetailRecord;
import app.data.model.MedalItem;
import app.data.model.SortableEntry;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.network.AppUtils;
import app.prefs.SessionPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for every adapter, for each ApiRequestTask, and for the static
 * hand-off fields it sets on MarketplaceDetailsActivity, EnrolledPartnerDetails and GiftDialog, so
 * all replies and clicks come back to the methods below.
 */
public class DashboardFragment extends Fragment implements ItemClickListener, EnrollAccountAdapter.OnAccountClickListener, ResultCallback, PartnerAdapter.OnPartnerActionListener, MedalAdapter.OnMedalClickListener, DealAdapter.OnDealClickListener, SwipeRefreshLayout.OnRefreshListener, EnrolledPartnerDetails.PartnerPointsListener, CompletionCallback, FailureCallback {

    /**
     * Created in onCreateView; every load and parse method reads it, so none of them may run
     * before onCreateView.
     */
    public SessionPrefs preferences;
    public ViewGroup rootView;

    public CarouselView carousel;

    /**
     * Hidden by loadMedals when the medal result is an empty array.
     */
    @BindView(R.id.mvp_dashboard_medals_llayout)
    public LinearLayout medalLayout;

    /**
     * Shown in place of walletLayout whenever both balances are zero, either from the cached
     * wallet or from the fresh dashboard reply.
     */
    @BindView(R.id.mvp_dashboard_wallet_icon_layout)
    public LinearLayout walletIcon;
    @BindView(R.id.mvp_dashboard_points)
    public CustomTextView tvPoints;
    @BindView(R.id.mvp_dashboard_rebates)
    public CustomTextView tvRebates;
    @BindView(R.id.mvp_dashboard_points_date)
    public CustomTextView tvPointsDate;
    @BindView(R.id.mvp_dashboard_rebates_date)
    public CustomTextView tvRebatesDate;
    @BindView(R.id.mvp_dashboard_wallet)
    public LinearLayout walletLayout;
    @BindView(R.id.mvp_dashboard_points_layout)
    public LinearLayout pointsLayout;
    @BindView(R.id.mvp_dashboard_rebates_layout)
    public LinearLayout rebatesLayout;
    @BindView(R.id.mvp_dashboard_points_img)
    public ImageView imgPoints;
    @BindView(R.id.mvp_dashboard_rebates_img)
    public ImageView imgRebates;
    @BindView(R.id.mvp_dashboard_medals_rv)
    public RecyclerView rvMedal;
    @BindView(R.id.mvp_dashboard_partners_rv)
    public RecyclerView rvPartners;
    @BindView(R.id.mvp_dashboard_deal_rv)
    public RecyclerView rvDeals;
    @BindView(R.id.mvp_dashboard_account_rv)
    public RecyclerView rvAccounts;

    @BindView(R.id.mvp_dashboard_scrollview)
    public NestedScrollView scrollView;
    @BindView(R.id.mvp_dashboard_add_account)
    public ImageView addAccountImg;

    /**
     * Set from the stored wallet JSON in onCreateView; onResult compares them with the fresh
     * values, which it holds in same-named locals that shadow these fields.
     */
    public int points;
    public int rebates;
    public static final int DASHBOARD_SLIDER_START = 0;


    @BindView(R.id.mvp_dashboard_swipeToRefresh)
    public SwipeRefreshLayout refreshLayout;

    //Async Task
    public ApiRequestTask dashboardRequest = null;

    /**
     * Created on each medal tap; the getBadgeOffers reply and onDestroyView dismiss it.
     */
    public ProgressDialog progressDialog;

    /**
     * Enroll-eligible stored partners minus those already enrolled, filled by
     * loadAvailablePartners.
     */
    public ArrayList<DetailRecord> availablePartners = null;
    /**
     * Stays null until a dashboard reply carries at least one enrollment; onRefresh empties it
     * rather than setting it back to null.
     */
    public ArrayList<AccountItem> enrolledAccounts = null;
    public MedalAdapter medalsAdapter;
    public PartnerAdapter partnersAdapter;
    public DealAdapter dealsAdapter;
    public EnrollAccountAdapter accountsAdapter;

    /**
     * Raw nested JSON strings from the dashboard reply; onResult assigns all three before calling
     * the load methods that parse them.
     */
    public String accountsJson;
    /**
     * Copied by loadDashboard and reused by badge-offer requests, the gift dialog and account
     * details, so they are empty until the first loadDashboard succeeds.
     */
    public String msisdn;
    public String token;
    public String medalsJson;
    public String dealsJson;
    /**
     * Kept so onRefresh can remove it before loadEnrolledAccounts adds a new one; each call adds a
     * decoration, so without the removal the dividers would pile up.
     */
    public DividerItemDecoration dividerDecoration;
    /**
     * getSliderUrls appends parsed entries to this list and returns it; onDestroyView empties it.
     */
    public ArrayList<String> sliderUrls = new ArrayList<>();

    public ActionBarHelper actionBarHelper;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This relies on actionBarHelper, which is assigned in onCreateView.
        TextView tvActionBarTitle = actionBarHelper.actionBarView.findViewById(R.id.actionbar_textview);
        tvActionBarTitle.setText("Dashboard");
    }

    /**
     * Matches each enrolled entry's partnerName, ignoring case, against the stored partners from
     * parsePartners and makes one AccountItem per match. Enrollments with no matching stored
     * partner are dropped. Example: result [{"partnerName":"abc"}] with a stored partner named
     * "ABC" yields one item carrying that partner's id, logo and unlink value.
     */
    public final void loadEnrolledAccounts() throws JSONException {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        JSONObject accounts = new JSONObject(accountsJson);
        // "result" is a string that itself holds a JSON array; an empty string skips parsing and
        // leaves enrolledAccounts as it was.
        String accounts_result = accounts.getString("result");
        ArrayList<DetailRecord> array = parsePartners();
        if(!accounts_result.isEmpty()) {
            JSONArray result = new JSONArray(accounts_result);
            if(result.length() > 0) {
                // A fresh list is made only when the array has entries, so an empty array keeps
                // the previous list (or null).
                enrolledAccounts = new ArrayList<>();
                for(int i=0;i<result.length();i++) {
                    JSONObject enrollment = result.getJSONObject(i);
                    String enrolled_partner_name = enrollment.getString("partnerName");
                    if(array.size()>0){
                        for(int x=0;x<array.size();x++)
                        {
                            // parsePartners keeps the partner code in name, the id in
                            // description, the logo in reference and unlink in points.
                            String pName = array.get(x).name;
                            String partnerId = array.get(x).description;
                            String logo = array.get(x).reference;
                            int unlink = array.get(x).points;
                            // Each matching stored partner adds an item, so two stored partners
                            // with the same name produce two rows for one enrollment.
                            if(pName.equalsIgnoreCase(enrolled_partner_name))
                                enrolledAccounts.add(new AccountItem(partnerId,pName,"",logo,unlink));
                        }
                    }
                }
            }

        }
        // enrolledAccounts may still be null here on a first load with no enrollments, or the list
        // emptied by onRefresh.
        accountsAdapter = new EnrollAccountAdapter(getActivity(),enrolledAccounts,this);
        rvAccounts.setLayoutManager(layoutManager);
        dividerDecoration = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
        rvAccounts.addItemDecoration(dividerDecoration);
        rvAccounts.setHasFixedSize(false);
        rvAccounts.setAdapter(accountsAdapter);
    }

    /**
     * Stores msisdn and token on the fields, turns on the refresh spinner and starts the
     * "dashboardDetails" GET; the reply is handled by onResult under that tag.
     */
    public final void loadDashboard() throws JSONException {
        String token = preferences.getToken();
        String account = preferences.getAccount();
        // If the stored account is not valid JSON or has no "mobile", this throws before the
        // spinner is started and before any request is sent.
        JSONObject accountObj = new JSONObject(account);
        String msisdn = accountObj.getString("mobile");
        this.msisdn = msisdn;
        this.token = token;
        refreshLayout.setRefreshing(true);
        dashboardRequest = new ApiRequestTask(this, getActivity(), true, "Bearer", null, false, "dashboardDetails", token);
        // Sends fetched=0 until onResult has merged new partners and slides and set the "partnerx"
        // flag, and fetched=1 after that. Example: a first run with no flag requests
        // ...?msisdn=<msisdn>&fetched=0.
        if (!preferences.prefs.getBoolean("partnerx", false)) dashboardRequest.execute("GET", ApiUrls.DASHBOARD_URL+"?msisdn="+msisdn+"&fetched=0");
        else dashboardRequest.execute("GET", ApiUrls.DASHBOARD_URL+"?msisdn="+msisdn+"&fetched=1");
    }

    /**
     * Empties the lists and detaches adapters so the rebuild in onResult starts from an empty
     * screen, then repeats the dashboard request.
     */
    @Override
    public void onRefresh() {
        // Removing the stored decoration first lets loadEnrolledAccounts add exactly one divider
        // again.
        rvAccounts.removeItemDecoration(dividerDecoration);
        rvAccounts.setAdapter(null);
        rvMedal.setAdapter(null);
        rvPartners.setAdapter(null);
        if (enrolledAccounts != null && enrolledAccounts.size() > 0) enrolledAccounts.clear();
        // The adapter lists are cleared only when all four adapters exist, which is after one full
        // load has built each of them.
        if (medalsAdapter != null && dealsAdapter != null && accountsAdapter != null && partnersAdapter != null) {
            if (medalsAdapter.medals != null) {
                medalsAdapter.medals.clear();
                medalsAdapter.notifyDataSetChanged();
            }
            if (dealsAdapter.deals != null) {
                dealsAdapter.deals.clear();
                dealsAdapter.notifyDataSetChanged();
            }
            if (accountsAdapter.accounts != null && accountsAdapter.accounts.size()>0) {
                accountsAdapter.accounts.clear();
                accountsAdapter.notifyDataSetChanged();
            }
            if (partnersAdapter.partners != null) {
                partnersAdapter.partners.clear();
                partnersAdapter.notifyDataSetChanged();
            }
        }

        try {
            // A JSON error from loadDashboard is only logged; no request is sent in that case.
            loadDashboard();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the "result" array of dealsJson into SortableEntry items for a horizontal list.
     * "title" is optional and defaults to "", but every other key is required, so one incomplete
     * deal makes the whole list fail. Any JSON error is logged and rvDeals is left as it was.
     */
    public final void loadDeals() {
        ArrayList<SortableEntry> dealEntries = new ArrayList<>();
        try {
            JSONObject deals = new JSONObject(dealsJson);
            String dealsRes = deals.getString("result");
            JSONArray dResults = new JSONArray(dealsRes);
            // With an empty array no adapter is built, so rvDeals keeps its previous adapter and
            // the list onRefresh emptied.
            if(dResults.length() > 0) {
                for(int i=0;i<dResults.length();i++) {
                    JSONObject dealObj = dResults.getJSONObject(i);
                    String id = dealObj.getString("id");
                    String name = dealObj.getString("name");
                    String img_link = dealObj.getString("image");
                    String title = dealObj.has("title")? dealObj.getString("title") : "";
                    String details = dealObj.getString("details");
                    String category = dealObj.getString("category");
                    String offerStatus = dealObj.getString("topOffer");
                    String topBanner = dealObj.getString("topImage");
                    dealEntries.add(new SortableEntry(id,name,img_link,title,details,category,offerStatus,topBanner));
                }
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                dealsAdapter = new DealAdapter(dealEntries,this,0,this);
                rvDeals.setLayoutManager(layoutManager);
                rvDeals.setHasFixedSize(false);
                rvDeals.setAdapter(dealsAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds medal items from the "result" array of medalsJson, where every listed key is
     * required. A thrown JSONException propagates to onResult's catch, so the accounts, partners
     * and deals loads that follow it are skipped.
     */
    public final void loadMedals() throws JSONException {
        JSONObject collections = new JSONObject(medalsJson);
        String collections_result = collections.getString("result");
        JSONArray result = new JSONArray(collections_result);
        ArrayList<MedalItem> array = new ArrayList<>();
        if(result.length() > 0) {
            for(int i=0;i<result.length();i++) {
                JSONObject realCollection = result.getJSONObject(i);
                String id = realCollection.getString("id");
                String name = realCollection.getString("name");
                String description = realCollection.getString("description");
                String start_date = realCollection.getString("startDate");
                String end_date = realCollection.getString("endDate");
                String status = realCollection.getString("status");
                String badge_type = realCollection.getString("badgeType");
                String completed = realCollection.getString("subscriberBadgeStatus");

                array.add(new MedalItem(id,name,description,badge_type,start_date,end_date,status,"","","","",completed));
            }
            // A non-empty result gets mode 0; the empty case below gets mode 2 and also hides the
            // medal section.
            medalsAdapter = new MedalAdapter(array, 0,this);
        }else {
            medalsAdapter = new MedalAdapter(array, 2, this);

            medalLayout.setVisibility(View.GONE);
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvMedal.setLayoutManager(layoutManager);
        rvMedal.setHasFixedSize(false);
        rvMedal.setAdapter(medalsAdapter);
    }

    /**
     * Shows a non-cancelable progress dialog and requests the offers for the tapped medal, using
     * the msisdn and token saved by loadDashboard. The "getBadgeOffers" branch of onResult
     * dismisses the dialog and opens GiftDialog. Example: a medal id "7" requests BASE_URL +
     * "getBadgeOffers?msisdn=<msisdn>&badgeId=7".
     */
    @Override
    public void onMedalClick(View view, MedalItem item) {
        progressDialog = new ProgressDialog(getActivity(), R.style.MyProgressDialogTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();

        ApiRequestTask queryMedal = new ApiRequestTask(this, getActivity(), true, "Bearer", null, false, "getBadgeOffers", token);
        queryMedal.execute("GET", ApiUrls.BASE_URL + String.format("getBadgeOffers?msisdn=%s&badgeId=%s", msisdn, item.id));
    }

    /**
     * Removes from the enroll-eligible stored partners every one whose name matches an enrolled
     * account's partnerName, ignoring case. It reads enrolledAccounts, so it must run after
     * loadEnrolledAccounts.
     */
    public final void loadAvailablePartners() throws JSONException {
        availablePartners = parsePartners();

        // filter enrolled partners out
        if (availablePartners.size() > 0) {
            for (int i=0; i<availablePartners.size(); i++) {
                // With null or empty enrolledAccounts nothing is removed and all eligible partners
                // are shown.
                if (enrolledAccounts != null && enrolledAccounts.size() > 0) {
                    for (int x = 0; x < enrolledAccounts.size(); x++) {
                        if (enrolledAccounts.get(x).partnerName.equalsIgnoreCase(availablePartners.get(i).name)) {
                            // Stepping i back makes the element that shifted into slot i get
                            // checked next. The break stops the scan of accounts for a partner
                            // already removed. Example: [A,B,C] with A and B enrolled: i=0 removes
                            // A and i goes to -1, the loop raises it to 0, B is removed the same
                            // way, and C is kept.
                            availablePartners.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        partnersAdapter = new PartnerAdapter(availablePartners,this,this);
        rvPartners.setLayoutManager(layoutManager);
        rvPartners.setHasFixedSize(false);
        rvPartners.setAdapter(partnersAdapter);
    }

    /**
     * Called back by EnrolledPartnerDetails, which got this fragment through handoffTarget in
     * onAccountClick. It replaces the dashboard with that partner's MarketplaceFragment on the
     * back stack, so Back returns here. commitAllowingStateLoss avoids the exception a plain
     * commit throws once the activity's state has been saved, which can happen while the other
     * activity is on top.
     */
    @Override
    public void onPartnerPointsLoaded(String partnerLogo, String partner, String points) {
        MarketplaceFragment marketFragment = MarketplaceFragment.newInstance(partnerLogo, partner, points);
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.replace(R.id.dashboard_content, marketFragment);
        ft.addToBackStack("marketplaceFragment");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Swaps in RewardsFragment without adding to the back stack; a plain commit throws if the
     * activity's state is already saved.
     */
    @OnClick(R.id.mvp_dashboard_rewards)
    public void dashboardRewardsClicked() {
        RewardsFragment rewardFragment = RewardsFragment.newInstance("rewards", "");
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.replace(R.id.dashboard_content, rewardFragment);
        ft.commit();
    }

    /**
     * Hands this fragment to MarketplaceDetailsActivity through a static field before launching
     * it, then opens it with a shared-element transition. The transition pairs the tapped card and
     * its image by the transition names those views already carry.
     */
    @Override
    public void onDealClick(View mainView, View imageView, SortableEntry item, int position) {
        MarketplaceDetailsActivity.pendingListener = this;
        Intent intent = new Intent(getActivity(), MarketplaceDetailsActivity.class);
        intent.putExtra("isMarket",false);
        // The entry keeps name in sortKey, title in description, image in label and details in
        // amount.
        intent.putExtra("deal_name",item.sortKey);
        intent.putExtra("deal_title", item.description);
        intent.putExtra("deal_image", item.label);
        intent.putExtra("deal_details", item.amount);
        intent.putExtra("dashboard",true);
        Pair<View, String> p1 = new Pair<View, String>(mainView,mainView.getTransitionName());
        Pair<View, String> p2 = new Pair<View, String>(imageView,imageView.getTransitionName());
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1,p2);
        startActivity(intent,options.toBundle());
    }

    /**
     * Runs in a fixed order: prefs first, because the later steps read them, then view binding,
     * action bar, carousel, cached wallet, pending notification, and finally the dashboard
     * request. The cached wallet decides which balance rows are visible before any network reply
     * arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        preferences = new SessionPrefs(getActivity());
        rootView = (ViewGroup)inflater.inflate(R.layout.fragment_dashboard,container,false);
        ButterKnife.bind(this,rootView);
        actionBarHelper = new ActionBarHelper(getActivity());
        actionBarHelper.setupActionBar();
        carousel = rootView.findViewById(R.id.dashboard_carousel);
        // The page count comes from the "slides_dashboard" entries stored in prefs; imageListener
        // loads each page.
        carousel.setPageCount(getSliderUrls().size());
        carousel.setImageListener(imageListener);
        refreshLayout.setOnRefreshListener(this);
        // A stored wallet equal to the text "null", in any case, counts as no wallet, and nothing
        // is hidden then.
        String wallet = (preferences.getMvpWallet().equalsIgnoreCase("null") ? "" : preferences.getMvpWallet());
        if(!wallet.equals("")) {
            try {
                JSONObject details = new JSONObject(wallet);
                points = details.getInt("points");
                rebates = details.getInt("rebates");
                // Example: points 0 and rebates 5 hides only the points image and row; points 0
                // and rebates 0 also swaps the wallet block for the wallet icon.
                if(points == 0 && rebates == 0) {
                    walletLayout.setVisibility(View.GONE);
                    walletIcon.setVisibility(View.VISIBLE);
                }
                if(points == 0) {
                    imgPoints.setVisibility(View.GONE);
                    pointsLayout.setVisibility(View.GONE);
                }
                if(rebates == 0) {
                    imgRebates.setVisibility(View.GONE);
                    rebatesLayout.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The dialog appears only when "showNotif" is true (the default) and the stored
        // notification parses to a non-empty JSON array; a parse error is only logged.
        String notification = preferences.prefs.getString("notification", "");
        boolean status = preferences.prefs.getBoolean("showNotif",true);
        if(status && !notification.equals("")) {
            try {
                JSONArray parseNotif = new JSONArray(notification);
                if(parseNotif.length() > 0) {
                    String token = preferences.getToken();
                    NotificationDialog dialog = new NotificationDialog();
                    Bundle args = new Bundle();
                    args.putString("notif",notification);
                    args.putString("token",token);
                    dialog.setArguments(args);
                    dialog.setCancelable(false);
                    // Shown through the child fragment manager, so the dialog belongs to this
                    // fragment.
                    dialog.show(getChildFragmentManager(),"new_notif_dialog");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // NullPointerException is caught along with JSON errors, so a failed start of the request
        // still returns the inflated view.
        try {
            loadDashboard();

        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Opens MarketFragment on the back stack; it uses commitAllowingStateLoss for the same reason
     * as onPartnerPointsLoaded, since the call can come from another activity.
     */
    @Override
    public void onComplete() {
        MarketFragment marketFragment = new MarketFragment();
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.replace(R.id.dashboard_content, marketFragment);
        ft.addToBackStack("marketfragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * Empties the slider list for the next onCreateView, dismisses a medal progress dialog that
     * would otherwise outlive the view, and cancels the dashboard request. Badge-offer requests
     * are not tracked and are not cancelled here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (sliderUrls.size() > 0)
            sliderUrls.clear();

        if ((progressDialog != null))
            progressDialog.dismiss();

        if (dashboardRequest != null)
            dashboardRequest.cancel(true);
    }

    /**
     * Dispatches on the request tag. JSON errors in either branch are caught at the end, which
     * stops the spinner, closes the medal dialog and shows a toast.
     */
    @Override
    public void onResult(String tag, String rawResult) {
        try {
            if (rawResult != null) {
                if (tag.equals("dashboardDetails")) {
                    JSONObject collectionAndEnrollment = new JSONObject(rawResult);
                    // This is the "status" field inside the reply body; only 200 updates the
                    // screen, and any other value falls through to stopping the spinner.
                    int status_code = collectionAndEnrollment.getInt("status");
                    if (status_code == 200) {
                        // Each of these three values is itself a JSON string with its own "status"
                        // and "result", parsed further below and by the load methods.
                        String collections = collectionAndEnrollment.getString("collections");
                        String enrolledAccounts = collectionAndEnrollment.getString("enrolledAccounts");
                        String topDeals = collectionAndEnrollment.getString("topDeals");
                        int points = collectionAndEnrollment.getInt("mvpPoints");
                        double rebates = collectionAndEnrollment.getDouble("mvpRebates");

                        // The pattern gives the month unpadded, the day padded to two digits and a
                        // four-digit year, both labels showing the same day.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("M/dd/yyyy");
                        Date date = new Date();
                        tvPointsDate.setText("As of " + dateFormat.format(date));
                        tvRebatesDate.setText("As of " + dateFormat.format(date));

                        tvPoints.setText(String.format("%s", points));
                        // Rebates arrive as a double and always show two decimals, so 5 becomes
                        // "5.00".
                        tvRebates.setText(String.format("%.2f", rebates));

                        if(points==0 && rebates==0) {
                            walletLayout.setVisibility(View.GONE);
                            walletIcon.setVisibility(View.VISIBLE);
                        }
                        // this.points is the wallet value cached in onCreateView and points is the
                        // fresh one; for example, a cached 1 with a fresh 0 hides the wallet and
                        // shows the icon.
                        if(this.points==1 && points==0) {
                            walletLayout.setVisibility(View.GONE);
                            walletIcon.setVisibility(View.VISIBLE);
                        }
                        if(this.rebates==1 && rebates==0) {
                            walletLayout.setVisibility(View.GONE);
                            walletIcon.setVisibility(View.VISIBLE);
                        }

                        // merge the newly received partner slides and partners into the stored ones once
                        if (!preferences.prefs.getBoolean("partnerx", false)) {
                            // A missing "new" key counts as 0, so no merge takes place.
                            final int newFlag = (collectionAndEnrollment.has("new"))? collectionAndEnrollment.getInt("new"): 0;
                            if (newFlag == 1) {
                                // The saved values are read first and their keys removed only
                                // once the merge below has parsed, so a failure leaves them stored.
                                String savedSliders = preferences.getSliders();
                                String savedPartners = preferences.getPartners();

                                final String newSlides = collectionAndEnrollment.getString("slides_partner");
                                final String newPartners = collectionAndEnrollment.getString("partner");

                                // Stored sliders are a JSON object whose "slides_partner" key
                                // holds an array (none stored yet counts as empty), while stored
                                // partners are a bare JSON array. New entries are appended as they
                                // come, with no check for ones already stored.
                                final JSONObject slidersObj = new JSONObject(savedSliders.isEmpty() ? "{}" : savedSliders);
                                final JSONArray slides = new JSONArray(slidersObj.optString("slides_partner", "[]"));
                                final JSONArray newSlidesArray = new JSONArray(newSlides);
                                final JSONArray partnersArray = new JSONArray(savedPartners);
                                final JSONArray newPartnersArray = new JSONArray(newPartners);
                                for (int i = 0; i < newPartnersArray.length(); i++)
                                    partnersArray.put(newPartnersArray.getJSONObject(i));
                                for (int x = 0; x < newSlidesArray.length(); x++)
                                    slides.put(newSlidesArray.getJSONObject(x));
                                slidersObj.put("slides_partner", slides);
                                // The old keys are removed before the merged strings are written
                                // back through setSliders and setPartners.
                                preferences.editor.remove("sliders");
                                preferences.editor.apply();
                                preferences.editor.remove("partners");
                                preferences.editor.apply();
                                preferences.editor.apply();
                                preferences.setSliders(slidersObj.toString());
                                preferences.setPartners(partnersArray.toString());

                                // Once set, this flag blocks any later merge and switches
                                // loadDashboard to fetched=1.
                                preferences.editor.putBoolean("partnerx", true);
                                preferences.editor.apply();
                            }
                        }

                        // A non-200 status in any nested part stops the spinner early, but the
                        // lists are still built from these strings below.
                        JSONObject collectionStatus = new JSONObject(collections);
                        int cstatus = collectionStatus.getInt("status");
                        JSONObject enrollmentStatus = new JSONObject(enrolledAccounts);
                        int estatus = enrollmentStatus.getInt("status");
                        JSONObject dealsObj = new JSONObject(topDeals);
                        int dstatus = dealsObj.getInt("status");
                        if ((cstatus != 200) || (estatus != 200) || (dstatus != 200))  {
                            if (refreshLayout.isRefreshing())
                                refreshLayout.setRefreshing(false);
                        }
                        // Assigned before the loads because each load method reads its field.
                        // loadEnrolledAccounts must come before loadAvailablePartners, which
                        // filters against its result.
                        this.medalsJson = collections;
                        this.accountsJson = enrolledAccounts;
                        this.dealsJson = topDeals;
                        loadMedals();
                        loadEnrolledAccounts();
                        loadAvailablePartners();
                        loadDeals();
                    }
                    if (refreshLayout.isRefreshing()) { refreshLayout.setRefreshing(false); }
                } else if (tag.equals("getBadgeOffers")) {
                    // A status of 200 supplies the title, description and offers; 401 takes the
                    // message from "main" inside the "error" JSON; any other status opens the
                    // dialog with all three strings empty.
                    JSONObject offersResult = new JSONObject(rawResult);
                    String offers = "";
                    String title = "";
                    String message = "";
                    int status = offersResult.getInt("status");
                    if (status == 200) {
                        title = getString(R.string.mvp_gift_title);
                        message = getString(R.string.mvp_gift_description);
                        offers = offersResult.getString("result");
                    } else if (status == 401) {
                        JSONObject errorResponse = new JSONObject(offersResult.getString("error"));
                        message = errorResponse.getString("main");
                    }
                    // A static field lets the dialog reach this fragment.
                    GiftDialog.host = this;
                    GiftDialog dialog = GiftDialog.newInstance(title, message, offers, token, msisdn, true);
                    dialog.show(getChildFragmentManager(), "gifts");
                    // progressDialog was created by onMedalClick, the only place here that sends
                    // this tag.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                }
            }
            // This also covers a null rawResult, which otherwise leaves the spinner running, and
            // the medal's progress dialog open.
            if (refreshLayout.isRefreshing()) { refreshLayout.setRefreshing(false); }
            // Runs after both branches as well, and the isRefreshing and isShowing checks make a
            // second call harmless.
            if (tag.equals("getBadgeOffers") && progressDialog.isShowing()) progressDialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            if (refreshLayout.isRefreshing()) { refreshLayout.setRefreshing(false); }
            if (tag.equals("getBadgeOffers") && progressDialog.isShowing()) progressDialog.dismiss();
            AppUtils.showToast(getActivity(), "Unexpected error. Try again later", false);
        }
    }

    /**
     * Leaves this fragment in a static field so EnrolledPartnerDetails can call
     * onPartnerPointsLoaded, and passes it the partner name and the msisdn from loadDashboard.
     */
    @Override
    public void onAccountClick(View view, AccountItem item) {
        EnrolledPartnerDetails.handoffTarget = this;
        Intent intent = new Intent(getActivity(), EnrolledPartnerDetails.class);
        intent.putExtra("partner", item.partnerName);
        intent.putExtra("msisdn", msisdn);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View v, int pos) {
        // Only a tap on the enroll button opens enrollment; taps on any other view are ignored.
        if (v.getId() == R.id.mvp_partner_enrollBtn) {
            startActivity(new Intent(getActivity(), PartnerEnrollmentActivity.class));
        }
    }


    /**
     * Same move as dashboardRewardsClicked: RewardsFragment replaces the dashboard without a
     * back-stack entry.
     */
    @OnClick(R.id.mvp_dashboard_view_collection)
    public void viewCollectionClicked() {
        RewardsFragment rewardFragment = RewardsFragment.newInstance("rewards", "");
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.replace(R.id.dashboard_content, rewardFragment);
        ft.commit();
    }

    /**
     * The carousel calls this once per page. The image URL is IMAGES_URL + "sliders/" + the
     * entry's "mobile" value; for example, an entry "a.png" loads IMAGES_URL + "sliders/a.png".
     */
    public ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ArrayList<String> images = getSliderUrls();
            String img_path = ApiUrls.IMAGES_URL + "sliders/" + images.get(position);
            Glide.with(getActivity()).load(img_path).into(imageView);
        }
    };

    /**
     * Reads the stored sliders JSON and appends the "mobile" value of each "slides_dashboard" item
     * to sliderUrls. Partner slides merged by onResult live under "slides_partner" and are not
     * read here. An empty store or missing key returns the list unchanged, and a parse error is
     * logged and returns whatever was added before it.
     */
    public final ArrayList<String> getSliderUrls() {
        String dash = preferences.getSliders();
        try {
            if (!dash.isEmpty()) {
                JSONObject obj = new JSONObject(dash);
                if (obj.has("slides_dashboard")) {
                    dash = obj.getString("slides_dashboard");
                    JSONArray array = new JSONArray(dash);
                    if (array.length() > 0) {
                        for (int x = 0; x < array.length(); x++) {
                            String mobi = array.getJSONObject(x).getString("mobile");
                            sliderUrls.add(mobi);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sliderUrls;
    }

    /**
     * Parses the stored partners array. Every key read except "partner_info" is required, so a
     * missing one throws to the caller. Only entries with enroll == 1 are kept; an entry with
     * enroll 0 is left out of both the enrolled and the available lists.
     */
    public final ArrayList<DetailRecord> parsePartners() throws JSONException {
        String partners = preferences.getPartners();
        JSONArray result = new JSONArray(partners);
        ArrayList<DetailRecord> array = new ArrayList<>();
        if(result.length() > 0) {
            for(int i=0;i<result.length();i++) {
                JSONObject partner_data = result.getJSONObject(i);
                String id = partner_data.getString("id");
                String partner = partner_data.getString("partner");
                String name = partner_data.getString("name");
                String logo_url = partner_data.getString("logo");

                String max_limit = partner_data.getString("max_limit");
                String support_ads_space = partner_data.getString("ads_space");
                String support_points = partner_data.getString("points");
                String support_rebates = partner_data.getString("rebates");
                String landing_page = partner_data.getString("full_page");

                String partner_info = partner_data.has("partner_info")? partner_data.getString("partner_info") : "";
                String account_list = partner_data.getString("account_list");
                String account_types = partner_data.getString("account_types");

                String status = partner_data.getString("status");
                int unlink = partner_data.getInt("unlink");
                int enroll = partner_data.getInt("enroll");

                if(enroll == 1) {
                    array.add(new DetailRecord(partner,name,logo_url,id,max_limit,support_ads_space,support_points,support_rebates,
                            landing_page,partner_info,account_list,account_types,status, unlink));
                }
            }
        }
        return array;
    }

    /**
     * Only scrolls the dashboard back to the top.
     */
    @OnClick(R.id.mvp_dashboard_add_account)
    public void onAddAccountClicked() {
        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Treats a failure like a swipe: lists are cleared and the dashboard request is sent again
     * through onRefresh.
     */
    @Override
    public void onFailure() {
        onRefresh();
    }
}
