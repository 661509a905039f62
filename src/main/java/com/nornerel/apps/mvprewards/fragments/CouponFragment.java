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

import b.l.b.c0;
import b.l.b.j0;
import b.l.b.m;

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

/**
 * Shows the subscriber's coupons in VALID, USED and EXPIRED tabs. The list is loaded on view
 * creation, on pull-to-refresh and after a redeem is confirmed.
 */
public class CouponFragment extends m implements ResultCallback, VoucherDetailActivity.VoucherDetailListener, SwipeRefreshLayout.OnRefreshListener {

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
    public String offersJson;
    public String purchasedJson;
    public CouponPagerAdapter pagerAdapter;

    public CouponFragment() {
        // Required empty public constructor
    }

    @Override
    public void B0(View view, Bundle savedInstanceState) {
        TextView actionbarTextview = actionBarHelper.actionBarView.findViewById(R.id.actionbar_textview);
        actionbarTextview.setText("Coupons");
    }



    public final void loadCoupons(){
        progressDialog = new ProgressDialog(x(), R.style.MyProgressDialogTheme);
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();



        try {
            JSONObject subDetail = new JSONObject(sessionPrefs.getSubscriberDetail());
            // If the subscriber detail has no "msisdn", msisdn keeps its previous value (null on
            // the first load) and the request is still sent.
            msisdn = subDetail.getString("msisdn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The ticket "getAllCoupons" must match the check in onResult, or the response is ignored.
        couponTask = new ApiRequestTask(this, x(), true, "Bearer", null, false, "getAllCoupons", sessionPrefs.getToken());
        // With msisdn "12345" this requests "v2/getAllCoupons?msisdn=12345&isMobile=1" under
        // BASE_URL.
        couponTask.execute("GET", ApiUrls.BASE_URL + String.format("v2/getAllCoupons?msisdn=%s&isMobile=%s", msisdn, 1));
    }

    public final String getPurchasedField(String key){
        try {
            JSONObject temp = new JSONObject(purchasedJson);
            return temp.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  null;
    }

    public final void setupPager(){
        pagerAdapter = new CouponPagerAdapter(z());

        // Each list is stored under a pref key that matches the "param1" value given to its tab
        // fragment. Missing fields are stored as null.
        sessionPrefs.key = "valid";
        sessionPrefs.putValue(getPurchasedField("valid"));
        sessionPrefs.editor.apply();
        sessionPrefs.key = "used";
        sessionPrefs.putValue(getPurchasedField("used"));
        sessionPrefs.editor.apply();
        sessionPrefs.key = "expired";
        sessionPrefs.putValue(getPurchasedField("expired"));
        sessionPrefs.editor.apply();
        // The offers are stored as the raw JSON string from the response.
        sessionPrefs.editor.putString("couponOffer", offersJson);
        sessionPrefs.editor.apply();

        // Select each list key again and flush the editor
        sessionPrefs.key = "valid";
        sessionPrefs.editor.apply();
        sessionPrefs.key = "used";
        sessionPrefs.editor.apply();
        sessionPrefs.key = "expired";
        sessionPrefs.editor.apply();

        m validFragment = new ValidCouponFragment();
        Bundle validArgs = new Bundle();
        validArgs.putString("param1", "valid");
        validFragment.N0(validArgs);
        pagerAdapter.fragments.add(validFragment);
        pagerAdapter.titles.add("VALID");

        m usedFragment = new UsedCouponFragment();
        Bundle usedArgs = new Bundle();
        usedArgs.putString("param1", "used");
        usedFragment.N0(usedArgs);
        pagerAdapter.fragments.add(usedFragment);
        pagerAdapter.titles.add("USED");

        m expiredFragment = new ExpiredCouponFragment();
        Bundle expiredArgs = new Bundle();
        expiredArgs.putString("param1", "expired");
        expiredFragment.N0(expiredArgs);
        pagerAdapter.fragments.add(expiredFragment);
        pagerAdapter.titles.add("EXPIRED");


        couponViewPager.setOffscreenPageLimit(0);


        couponViewPager.setAdapter(pagerAdapter);
        couponTab.setupWithViewPager(couponViewPager);





    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; the progress dialog shows the reload instead.
        if(refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        loadCoupons();
    }



    public class CouponPagerAdapter extends j0 {
        public final List<m> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public CouponPagerAdapter(c0 fm) {
            super(fm);
        }

        @Override
        public m m(int position) {
            return fragments.get(position);
        }

        @Override
        public int c() {
            return fragments.size();
        }

        @Override
        public int d(Object object) {
            // Returning POSITION_NONE for every object makes the pager treat all current pages as
            // removed on each data change, so pages are recreated rather than reused.
            return POSITION_NONE;
        }

        @Override
        public CharSequence e(int position) {
            return titles.get(position);
        }

        @Override
        public Parcelable j() {
            return super.j();
        }
    }

    @Override
    public void d0(Bundle savedInstanceState) {
        super.d0(savedInstanceState);
        if (q != null) {
            String param1 = q.getString("param1");
            String param2 = q.getString("param2");
        }
    }

    @Override
    public View h0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup)inflater.inflate(R.layout.fragment_coupon, container, false);
        sessionPrefs = new SessionPrefs(x());

        ButterKnife.bind(this, rootView);


        actionBarHelper = new ActionBarHelper(x());
        actionBarHelper.setupActionBar();

        refreshLayout.setOnRefreshListener(this);

        // This instance is stored in a static field on ValidCouponFragment and replaced each time
        // the view is created.
        ValidCouponFragment.sharedFragment = this;

        loadCoupons();
        return rootView;
    }

    @Override
    public void j0() {
        O = true;
        // Cancels the last coupon request if it is still running, so its result should not reach
        // this fragment.
        if(couponTask != null) couponTask.cancel(true);
    }

    @Override
    public void onResult(String ticket, String result) {
        try {
            if (result!=null) {
                Log.e("CouponFragment", result);
                if (ticket.equals("getAllCoupons")) {
                    JSONObject jsonMain = new JSONObject(result);
                    if (jsonMain.getInt("status") == 200) {
                        String offers = jsonMain.getString("offers");
                        String purchased = jsonMain.getString("purchased");
                        offersJson = offers;
                        purchasedJson = purchased;

                        // Each successful response builds a new adapter and three new tab
                        // fragments instead of updating the old ones.
                        setupPager();
                        pagerAdapter.h();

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
        // Detaches the old pages before reloading, so stale coupon lists are not shown while the
        // request runs.
        if(couponViewPager != null) couponViewPager.setAdapter(null);
        loadCoupons();
        Log.e("CouponFragment", "refresh coupon");
    }
}
