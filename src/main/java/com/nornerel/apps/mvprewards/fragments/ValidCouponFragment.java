/*
 * Builds a list of coupon items from two JSON arrays read through SessionPrefs, the stored coupons
 * and the coupon offers, and shows it in a RecyclerView, or a placeholder when there are none.
 * onCreate takes the key from the arguments, and onCreateView stores it in SessionPrefs, binds the
 * views and joins each coupon to the offer with the same id. The adapter gets this fragment as its
 * listener, so a tap comes back to onCouponClick, which opens VoucherDetailActivity for each
 * voucher entry of the tapped item.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nornerel.apps.mvprewards.VoucherDetailActivity;

import app.adapters.CouponAdapter;
import app.data.model.CouponItem;
import app.prefs.SessionPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidCouponFragment extends Fragment implements CouponAdapter.CouponActionListener {

    private static final String ARG_PARAM1 = "param1";

    public String couponKey;
    /**
     * Set per coupon by the matching loop: true after any miss or when there are no offers, reset
     * to false on a match; it decides whether the fallback item is added.
     */
    public boolean unmatched=false;
    public SessionPrefs couponPrefs;
    public ViewGroup rootView;
    public CouponAdapter couponAdapter;

    public String currentVoucher,current_image;
    /**
     * Static, so one value is shared by all instances; onCreateView hands it to
     * VoucherDetailActivity.pendingListener.
     */
    public static Fragment shared;

    @BindView(R.id.mvp_coupon_valid_rv) public RecyclerView rv;
    @BindView(R.id.mvp_coupon_valid_no_data) public LinearLayout noValidCoupon;

    public ValidCouponFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCouponClick(View anchor, CouponItem model) {
        try {
            if(!model.voucher.equals("")) {
                Intent intent = new Intent(getActivity(), VoucherDetailActivity.class);
                // An empty voucher string opens nothing; otherwise it must be a JSON array of
                // objects with code and partnerName, and a parse or missing-key failure is only
                // printed.
                JSONArray jsonArray = new JSONArray(model.voucher);
                if(jsonArray.length() > 0) {
                    // One startActivity call is made per entry with the same Intent, its extras
                    // overwritten by that entry's code and partnerName; two entries make two
                    // calls.
                    for(int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String code = obj.getString("code");
                        String partnerName= obj.getString("partnerName");
                        intent.putExtra("title", model.title);
                        intent.putExtra("desc", model.description);
                        intent.putExtra("detail", model.details);
                        intent.putExtra("voucher_code", code);
                        intent.putExtra("image", model.image);
                        intent.putExtra("partnerName", partnerName);
                        intent.putExtra("module", "valid");
                        startActivity(intent, null);
                    }
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments couponKey stays null, and that null is later copied into
        // couponPrefs.key.
        if (getArguments() != null)
            couponKey = getArguments().getString(ARG_PARAM1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_valid_coupon, container, false);
        FragmentActivity activity = getActivity();

        couponPrefs = new SessionPrefs(activity);

        // Must follow the inflate, since it fills rv and noValidCoupon from rootView, and come
        // before their first use below.
        ButterKnife.bind(this, rootView);

        // key is assigned before the first getStoredValue call below.
        couponPrefs.key = couponKey;
        couponPrefs.editor.apply();

        Log.e("ValidCouponFragment", "coupon=>" + couponPrefs.getStoredValue());
        // An empty stored value shows the placeholder and skips parsing.
        if(couponPrefs.getStoredValue().equals("")) {
            noValidCoupon.setVisibility(View.VISIBLE);
        }else {
            // Runs before parsing, so it is set even if parsing then fails.
            VoucherDetailActivity.pendingListener = shared;
            ArrayList<CouponItem> couponItems = new ArrayList<>();
            try {
                String coupons = couponPrefs.getStoredValue();
                JSONArray couponJsonArray = new JSONArray(coupons);
                String offers = couponPrefs.getCouponOffer();
                JSONArray offerJsonArray = new JSONArray(offers);
                // An empty coupon array also shows the placeholder instead of an adapter.
                if (couponJsonArray.length() > 0) {
                    for (int couponIndex = 0; couponIndex < couponJsonArray.length(); couponIndex++) {
                        JSONObject couponJsonObject = couponJsonArray.getJSONObject(couponIndex);
                        String couponOfferId = couponJsonObject.getString("offerId");
                        // offerName and voucher fall back to an empty string when null or absent;
                        // offerId and purchaseDate are required, and a missing one throws
                        // JSONException, ending the whole build.
                        String couponOffername = couponJsonObject.isNull("offerName") ? "" : couponJsonObject.getString("offerName");
                        String couponPurchaseDate = couponJsonObject.getString("purchaseDate");
                        String couponVoucher = couponJsonObject.isNull("voucher") ? "" : couponJsonObject.getString("voucher");

                        if (offerJsonArray.length() > 0) {
                            for (int offerIndex = 0; offerIndex < offerJsonArray.length(); offerIndex++) {
                                JSONObject offerJsonObject = offerJsonArray.getJSONObject(offerIndex);
                                String offerID = offerJsonObject.getString("id");
                                // title and description default to an empty string when absent;
                                // details, voucher and image are required.
                                String offerTitle = offerJsonObject.has("title") ? offerJsonObject.getString("title") : "";
                                String offerDesc = offerJsonObject.has("description") ? offerJsonObject.getString("description") : "";
                                String offerDetails = offerJsonObject.getString("details");

                                // These are set for every offer scanned. After a miss they hold
                                // the last offer's voucher and image, which the fallback item
                                // does not take.
                                currentVoucher = offerJsonObject.getString("voucher");
                                current_image = offerJsonObject.getString("image");

                                //if matched, do not proceed, else proceed
                                if(couponOfferId.equals(offerID)) {
                                    unmatched = false;
                                    couponItems.add(new CouponItem(offerID,
                                            offerTitle,
                                            offerDesc,
                                            offerDetails,
                                            couponPurchaseDate,
                                            couponVoucher,
                                            current_image,
                                            currentVoucher));
                                    break;
                                }else{
                                    unmatched=true;
                                    continue;
                                }
                            }
                        } else {
                            unmatched=true;
                        }

                        // No offer matched, or there were no offers. The item is then built from
                        // the coupon alone, with offerName as title, description and details, and
                        // no image or voucher.
                        if(unmatched){
                            couponItems.add(new CouponItem(couponOfferId,
                                    couponOffername,
                                    couponOffername,
                                    couponOffername,
                                    couponPurchaseDate,
                                    couponVoucher,
                                    null,
                                    null));
                        }
                    }

                    //coupon items is ready, just show
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_down_to_up);
                    rv.setLayoutAnimation(controller);
                    rv.setItemAnimator(new DefaultItemAnimator());
                    rv.setLayoutManager(mLayoutManager);
                    rv.setHasFixedSize(false);
                    // this is the click listener, so taps reach onCouponClick.
                    couponAdapter = new CouponAdapter(getActivity(), this, couponItems, 1);
                    rv.setAdapter(couponAdapter);
                } else {
                    noValidCoupon.setVisibility(View.VISIBLE);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        return rootView;
    }
}
