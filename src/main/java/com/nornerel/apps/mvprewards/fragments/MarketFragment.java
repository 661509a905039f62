/*
 * Shows the redeem screen: an image carousel built from slider data in SessionPrefs and a list of
 * partners loaded from the server. onCreateView creates sessionManager, binds views, sizes the
 * carousel and starts loadPartners. The reply reaches onResult under the "getAllPartnerPoints"
 * action, and populatePartners builds DetailRecord rows for the RecyclerView. A swipe refresh
 * removes the current adapter and divider, then loads again. Tapping redeem on a row replaces the
 * dashboard content with MarketplaceFragment.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import apps.smsgt.com.mvpapp.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import app.adapters.MarketPartnerAdapter;
import app.dialogs.ActionBarHelper;
import app.callbacks.ResultCallback;
import app.data.model.DetailRecord;
import app.prefs.SessionPrefs;
import app.network.ApiRequestTask;
import app.network.ApiUrls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketFragment extends Fragment implements MarketPartnerAdapter.PartnerRedeemHandler, ResultCallback, SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final int startIndex = 0;

    @BindView(R.id.market_partner_rv)
    public RecyclerView rvPartners;

    @BindView(R.id.mvp_marketplace_refreshlayout)
    public SwipeRefreshLayout refreshLayout;

    public ActionBarHelper actionBarHelper;
    /**
     * Filled by getSlideMobiles, which appends without clearing; onDestroyView empties it.
     */
    public ArrayList<String> slideMobiles = new ArrayList<String>();
    /**
     * Rebuilt as a new list by each populatePartners call.
     */
    public ArrayList<DetailRecord> partners;
    /**
     * Kept so onRefresh can remove it; each load adds a new one.
     */
    public DividerItemDecoration itemDecoration;
    public ViewGroup rootView;
    public SessionPrefs sessionManager;
    public CarouselView carousel;
    public ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel a request still running.
     */
    public ApiRequestTask apiTask;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // actionBarHelper is set in onCreateView, which runs before onViewCreated.
        TextView titleTextView = actionBarHelper.actionBarView.findViewById(R.id.actionbar_textview);

        titleTextView.setText("Redeem");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_market, container, false);

        // Must come before getSlideMobiles below, which reads slider data through sessionManager.
        sessionManager = new SessionPrefs(getActivity());
        ButterKnife.bind(this, rootView);

        carousel = rootView.findViewById(R.id.marketplace_carousel);
        // The page count is fixed from the slide count at view creation.
        carousel.setPageCount(getSlideMobiles().size());

        carousel.setImageListener(imageListener);

        actionBarHelper = new ActionBarHelper(getActivity());
        actionBarHelper.setupActionBar();

        // The refresh listener needs refreshLayout, which ButterKnife.bind has already set.
        refreshLayout.setOnRefreshListener(this);

        loadPartners();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the appended slide names so a recreated view does not inherit them.
        if(slideMobiles.size()>0){
            slideMobiles.clear();
        }

        // A load can still be in progress when the view goes away.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        if(apiTask != null){
            apiTask.cancel(true);
        }
    }

    public ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            // FIT_XY stretches each image to fill the slide.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // Each slide maps by position to an image name. For example, the name "a.png" loads
            // IMAGES_URL + "sliders/a.png".
            ArrayList<String> mobiles = getSlideMobiles();
            String image_name = mobiles.get(position);
            String imageUrl = ApiUrls.IMAGES_URL + "sliders/" +image_name;
            Glide.with(getActivity()).load(imageUrl).into(imageView);
        }
    };

    public final ArrayList<String> getSlideMobiles() {
        // An empty slider string skips parsing and returns the list unchanged.
        String strSliderData = sessionManager.getSliders();
        JSONObject jsonObject = null;
        try {
            if (!strSliderData.isEmpty()) {
                jsonObject = new JSONObject(strSliderData);
                if (jsonObject.has("slides_redeem")) {
                    String strSlides = jsonObject.getString("slides_redeem");
                    // "slides_redeem" holds a string that is parsed a second time as an array.
                    // Each entry's "mobile" value is the image name.
                    JSONArray slides = new JSONArray(strSlides);
                    if (slides.length() > 0) {
                        for (int x = 0; x < slides.length(); x++) {
                            JSONObject obj = slides.getJSONObject(x);
                            String mobile = obj.getString("mobile");
                            slideMobiles.add(mobile);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Entries added before a parse error stay in the list.
            e.printStackTrace();
        }

        return slideMobiles;
    }

    public void populatePartners(String result) {
        try {
            // Starts a new list, so rows from an earlier load are not reused.
            partners = new ArrayList<DetailRecord>();

            JSONArray jsonPartnerPoints = new JSONArray(result);
            if (jsonPartnerPoints.length() > 0) {
                for (int x = 0; x < jsonPartnerPoints.length(); x++) {
                    // Non-object entries are skipped. For example,
                    // [{"partner":"P","points":"5","name":"N"}, 3] yields one record with logo
                    // "noimage" and enrolled 0.
                    if (jsonPartnerPoints.get(x) instanceof JSONObject) {
                        JSONObject po = jsonPartnerPoints.getJSONObject(x);
                        String partnerCode = po.getString("partner");
                        String points = po.getString("points");
                        String name = po.getString("name");
                        String logo;
                        // Both "logo" and "enrolled" are optional; "partner", "points" and "name"
                        // throw if missing, leaving the list unattached.
                        if (po.has("logo")) {
                            logo = po.getString("logo");
                        } else {
                            logo = "noimage";
                        }

                        int enrolled;
                        if (po.has("enrolled")) {
                            enrolled = po.getInt("enrolled");
                        } else {
                            enrolled = 0;
                        }

                        partners.add(new DetailRecord(partnerCode, name, points, logo, enrolled));
                    }
                }
            }

            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

            MarketPartnerAdapter paMarket = new MarketPartnerAdapter(partners, this);

            // A new divider is added on every populate; onRefresh removes the previous one first
            // so they do not pile up.
            itemDecoration =
                    new DividerItemDecoration(rvPartners.getContext(), llm.getOrientation());
            rvPartners.addItemDecoration(itemDecoration);

            rvPartners.setHasFixedSize(false);
            rvPartners.setLayoutManager(llm);

            rvPartners.setAdapter(paMarket);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRedeemClick(View v, DetailRecord pd) {
        // Opens inside R.id.dashboard_content, not this fragment's own container. The back stack
        // entry returns here.
        Fragment fr = MarketplaceFragment.newInstance(pd.reference,pd.code, pd.type);

        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.dashboard_content, fr);
        fragmentTransaction.addToBackStack("marketplaceFragment");
        fragmentTransaction.commit();
    }

    public final void loadPartners() {
        String token = sessionManager.getToken();
        try {
            // Not cancelable; it closes only through onResult or onDestroyView.
            progressDialog = new ProgressDialog(getActivity(), R.style.MyProgressDialogTheme);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressDialog.show();

            // The stored subscriber detail must hold "msisdn", which goes into the query string.
            JSONObject jo = new JSONObject(sessionManager.getSubscriberDetail());
            String msisdn = jo.getString("msisdn");

            // The "getAllPartnerPoints" action routes the reply to the matching branch in
            // onResult.
            apiTask = new ApiRequestTask(this, getActivity(), true,"Bearer", null, true, "getAllPartnerPoints", token);
            apiTask.execute("GET", ApiUrls.ALL_PARTNER_POINTS_URL + "?msisdn=" + msisdn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String action, String result) {
        try {
            if (result != null) {


                if (action.equals("getAllPartnerPoints")) {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    // Only status 200 fills the list; other statuses just close the dialog and
                    // leave the list empty.
                    if (status == 200) {
                        populatePartners(json.getString("result"));
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onRefresh() {

        // The adapter and divider are detached first, so clearing partners below does not affect a
        // live adapter.
        rvPartners.removeItemDecoration(itemDecoration);
        rvPartners.setAdapter(null);

        // The swipe spinner stops at once; the progress dialog from loadPartners shows the reload
        // instead.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (partners != null) {
            if (partners.size() > 0) {
                partners.clear();
            }
        }
        loadPartners();
    }
}
