/*
 * Shows the subscriber's coupons in three tabbed pages. loadCoupons shows a progress dialog and
 * sends a GET request tagged "getAllCoupons". onResult receives the reply, keeps its "offers" and
 * "purchased" parts, and calls setupPager. setupPager saves those lists into SessionPrefs and
 * builds a fresh pager with valid, used and expired pages. A pull to refresh or a confirmed
 * redemption repeats the whole cycle, and every method depends on onCreateView having created
 * sessionPrefs and actionBarHelper first.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import apps.smsgt.com.mvpapp.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.nornerel.apps.mvprewards.VoucherDetailActivity;

import app.callbacks.ResultCallback;
import app.dialogs.ActionBarHelper;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.prefs.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponFragment extends Fragment implements ResultCallback, VoucherDetailActivity.VoucherDetailListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.mvp_coupon_tab) public TabLayout couponTab;
    @BindView(R.id.mvp_coupon_viewpager) public ViewPager couponViewPager;
    @BindView(R.id.mvp_coupon_refreshlayout)
    public SwipeRefreshLayout refreshLayout;


    public ActionBarHelper actionBarHelper;
    public SessionPrefs sessionPrefs;
    public ViewGroup rootView;
    public String msisdn;

    public ProgressDialog progressDialog;

    public ApiRequestTask couponTask;
    /**
     * Raw JSON text of the "offers" and "purchased" parts of the last reply with status 200;
     * setupPager reads both.
     */
    public String offersJson;
    public String purchasedJson;
    public CouponPagerAdapter pagerAdapter;

    public CouponFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // actionBarHelper is created in onCreateView, which runs before this, so its bar view is
        // ready here.
        TextView actionbarTextview = actionBarHelper.actionBarView.findViewById(R.id.actionbar_textview);
        actionbarTextview.setText("Coupons");
    }



    public final void loadCoupons(){
        progressDialog = new ProgressDialog(getActivity(), R.style.MyProgressDialogTheme);
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();



        // If the stored detail can't be parsed, msisdn keeps its earlier value (null on first
        // load) and the request is still sent.
        try {
            JSONObject subDetail = new JSONObject(sessionPrefs.getSubscriberDetail());
            msisdn = subDetail.getString("msisdn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        couponTask = new ApiRequestTask(this, getActivity(), true, "Bearer", null, false, "getAllCoupons", sessionPrefs.getToken());
        // For msisdn "123" the path after BASE_URL becomes
        // "v2/getAllCoupons?msisdn=123&isMobile=1". The ticket passed above is the one onResult
        // checks to recognise this reply.
        couponTask.execute("GET", ApiUrls.BASE_URL + String.format("v2/getAllCoupons?msisdn=%s&isMobile=%s", msisdn, 1));
    }

    /**
     * Parses purchasedJson anew on each call and yields null when the key is missing or the text
     * is not a JSON object.
     */
    public final String getPurchasedField(String key){
        try {
            return new JSONObject(purchasedJson).getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  null;
    }

    public final void setupPager(){
        // A new adapter is made on each call, so pages are never added a second time to an old
        // adapter's lists.
        pagerAdapter = new CouponPagerAdapter(getChildFragmentManager());

        // The three purchased lists and the offers reach the child pages through SessionPrefs, not
        // through their arguments; the offers are stored under "couponOffer".
        sessionPrefs.key = "valid";
        sessionPrefs.setStoredValue(getPurchasedField("valid"));
        sessionPrefs.editor.apply();
        sessionPrefs.key = "used";
        sessionPrefs.setStoredValue(getPurchasedField("used"));
        sessionPrefs.editor.apply();
        sessionPrefs.key = "expired";
        sessionPrefs.setStoredValue(getPurchasedField("expired"));
        sessionPrefs.editor.apply();
        sessionPrefs.editor.putString("couponOffer", offersJson);
        sessionPrefs.editor.apply();

        // Select each list key again and flush the editor
        sessionPrefs.key = "valid";
        sessionPrefs.editor.apply();
        sessionPrefs.key = "used";
        sessionPrefs.editor.apply();
        sessionPrefs.key = "expired";
        sessionPrefs.editor.apply();

        // Pages go in a fixed order, VALID, USED, EXPIRED, and each title is added alongside its
        // page so index i in both lists names the same page; param1 tells each page which list it
        // shows.
        Fragment validFragment = new ValidCouponFragment();
        Bundle validArgs = new Bundle();
        validArgs.putString("param1", "valid");
        validFragment.setArguments(validArgs);
        pagerAdapter.fragments.add(validFragment);
        pagerAdapter.titles.add("VALID");

        Fragment usedFragment = new UsedCouponFragment();
        Bundle usedArgs = new Bundle();
        usedArgs.putString("param1", "used");
        usedFragment.setArguments(usedArgs);
        pagerAdapter.fragments.add(usedFragment);
        pagerAdapter.titles.add("USED");

        Fragment expiredFragment = new ExpiredCouponFragment();
        Bundle expiredArgs = new Bundle();
        expiredArgs.putString("param1", "expired");
        expiredFragment.setArguments(expiredArgs);
        pagerAdapter.fragments.add(expiredFragment);
        pagerAdapter.titles.add("EXPIRED");


        // ViewPager raises limits below 1 to 1, so one page on each side of the current one is
        // still kept alive.
        couponViewPager.setOffscreenPageLimit(0);


        couponViewPager.setAdapter(pagerAdapter);
        couponTab.setupWithViewPager(couponViewPager);





    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once because the progress dialog from loadCoupons shows
        // the reload instead.
        if(refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        loadCoupons();
    }



    public class CouponPagerAdapter extends FragmentStatePagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
         * reloaded lists replace stale pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup)inflater.inflate(R.layout.fragment_coupon, container, false);
        sessionPrefs = new SessionPrefs(getActivity());

        ButterKnife.bind(this, rootView);


        actionBarHelper = new ActionBarHelper(getActivity());
        actionBarHelper.setupActionBar();

        refreshLayout.setOnRefreshListener(this);

        // Static handle that lets ValidCouponFragment reach this fragment; it is set before the
        // first load starts.
        ValidCouponFragment.shared = this;

        loadCoupons();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops an outstanding coupon request once the views are gone, since handling its reply
        // works on the pager and dialog.
        if(couponTask != null) couponTask.cancel(true);
    }

    @Override
    public void onResult(String ticket, String result) {
        try {
            // A reply whose status is not 200 leaves the current pager as it is; on every path,
            // including parse errors, the dialog is dismissed.
            if (result!=null) {
                Log.e("CouponFragment", result);
                if (ticket.equals("getAllCoupons")) {
                    JSONObject jsonMain = new JSONObject(result);
                    if (jsonMain.getInt("status") == 200) {
                        String offers = jsonMain.getString("offers");
                        String purchased = jsonMain.getString("purchased");
                        offersJson = offers;
                        purchasedJson = purchased;

                        setupPager();
                        pagerAdapter.notifyDataSetChanged();

                    }
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }
            if(progressDialog.isShowing()) progressDialog.dismiss();
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
            if(progressDialog.isShowing()) progressDialog.dismiss();
        }
    }

    @Override
    public void onRedeemConfirmed() {
        // Detaching the adapter first drops the old pages before setupPager attaches a rebuilt
        // one.
        if(couponViewPager != null) couponViewPager.setAdapter(null);
        loadCoupons();
        Log.e("CouponFragment", "refresh coupon");
    }
}
