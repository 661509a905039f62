/*
 * Shows the subscriber's used coupons in a RecyclerView. onCreateView points the prefs store at
 * the key from the arguments, reads the stored purchases, and for each purchase looks up its offer
 * among the stored coupon offers to build a CouponItem. An empty stored value or an empty purchase
 * array shows the no-data layout instead. Tapping a coupon that carries voucher data opens
 * VoucherDetailActivity with the first voucher's code and partner name.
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

/**
 * Lists used coupons, a JSON array of purchases stored under the prefs key given as the "param1"
 * argument. Each purchase is matched against the stored partner offers by offer id.
 */
public class UsedCouponFragment extends Fragment implements CouponAdapter.CouponActionListener {

    @BindView(R.id.mvp_coupon_used_rv)
    public RecyclerView couponUsedRv;
    @BindView(R.id.mvp_coupon_used_no_data)
    public LinearLayout noCoupon;
    public ViewGroup rootView;
    public String filterValue;
    public SessionPrefs sessionStore;
    /**
     * Built again on each onCreateView, and only when the stored value is not empty; otherwise it
     * keeps its earlier value, null at first.
     */
    public ArrayList<CouponItem> couponItems;
    /**
     * Scratch values taken from the last offer scanned; they are read only inside the matching
     * loop.
     */
    public String voucherImage;
    public String voucherCode;
    /**
     * Per-purchase result of the offer search; each purchase sets it before it is read.
     */
    public boolean unmatched = false;

    public UsedCouponFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            filterValue = getArguments().getString("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_used_coupon, container, false);

        FragmentActivity activity = getActivity();
        sessionStore = new SessionPrefs(activity);
        ButterKnife.bind(this, rootView);

        // The argument is the prefs key, and every later read in this method goes through
        // getStoredValue.
        sessionStore.key = filterValue;

        sessionStore.editor.apply();

        Log.e("UsedCouponFragment", "coupon=>" + sessionStore.getStoredValue());

        // An empty stored value means no purchases, so the list is not built.
        if (sessionStore.getStoredValue().equals("")) {
            noCoupon.setVisibility(View.VISIBLE);

        } else {

            couponItems = new ArrayList<>();

            JSONObject object;
            String couponVoucher;
            JSONArray purchases;
            JSONArray partnerOffers;

            try {
                String couponInfo = sessionStore.getStoredValue();
                purchases = new JSONArray(couponInfo);

                // The offers are a JSON array of objects with "id", "image", "details" and
                // "voucher", and optional "title" and "description". A missing required field or
                // bad JSON jumps to the catch before the adapter is set, so the list stays empty
                // and the no-data layout stays hidden.
                String vouchers = sessionStore.getCouponOffer();
                partnerOffers = new JSONArray(vouchers);

                if (purchases.length() > 0) {

                    String title, description, voucherPartnerName;

                    for (int i = 0; i < purchases.length(); i++) {
                        object = purchases.getJSONObject(i);
                        String offerId = object.getString("offerId");

                        // isNull is true for a missing key as well as a JSON null, so either gives
                        // an empty name.
                        if (object.isNull("offerName")) {
                            voucherPartnerName = "";
                        } else {
                            voucherPartnerName = object.getString("offerName");
                        }

                        String purchaseDate = object.getString("purchaseDate");

                        if (object.isNull("voucher")) {
                            couponVoucher = "";
                        } else {
                            couponVoucher = object.getString("voucher");
                        }

                        // Scans the offers for the first one whose id equals this purchase's
                        // offerId. voucherCode and voucherImage are overwritten for every offer
                        // scanned, so an unmatched purchase takes neither.
                        if (partnerOffers.length() > 0) {
                            for (int j = 0; j < partnerOffers.length(); j++) {
                                JSONObject reader = partnerOffers.getJSONObject(j);
                                String id = reader.getString("id");

                                if (reader.has("title")) {
                                    title = reader.getString("title");
                                } else {
                                    title = "";
                                }

                                if (reader.has("description")) {
                                    description = reader.getString("description");
                                } else {
                                    description = "";
                                }

                                String image = reader.getString("image");
                                String details = reader.getString("details");
                                voucherCode = reader.getString("voucher");
                                voucherImage = reader.getString("image");

                                // Example: for offerId "B" and offer ids ["A", "B"], offer 0 sets
                                // unmatched to true, then offer 1 matches, adds the item, resets
                                // the flag and stops the scan.
                                if (offerId.equals(id)) {
                                    couponItems.add(new CouponItem(offerId, title, description, details, purchaseDate,
                                            couponVoucher, voucherImage, voucherCode));
                                    unmatched = false;
                                    break;
                                } else {
                                    unmatched = true;
                                }
                            }
                        } else {
                            unmatched = true;
                        }

                        // An unmatched purchase uses the offer name from the purchase as its
                        // title, description and details, with no image or voucher code.
                        if (unmatched) {
                            couponItems.add(new CouponItem(offerId, voucherPartnerName, voucherPartnerName,
                                    voucherPartnerName, purchaseDate, couponVoucher, null, null));
                        }
                    }

                    // The rows animate in from the bottom when the list is first laid out.
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_down_to_up);

                    couponUsedRv.setLayoutAnimation(controller);
                    couponUsedRv.setItemAnimator(new DefaultItemAnimator());
                    couponUsedRv.setHasFixedSize(false);

                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    couponUsedRv.setLayoutManager(layoutManager);

                    // This fragment is passed as the CouponActionListener, so taps on a row reach
                    // onCouponClick.
                    RecyclerView.Adapter adapter = new CouponAdapter(getActivity(), this, couponItems, 2);
                    couponUsedRv.setAdapter(adapter);

                } else {
                    // An empty purchase array also shows the no-data layout.
                    noCoupon.setVisibility(View.VISIBLE);
                }

            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }

        }

        return rootView;
    }

    /**
     * The coupon's voucher field is a JSON array string and only its first element is used; an
     * empty string or empty array does nothing. Example: [{"code":"X","partnerName":"P"}] opens
     * the detail screen with voucher_code "X" and partnerName "P".
     */
    @Override
    public void onCouponClick(View v, CouponItem couponItem) {
        String couponVoucherCode, voucherPartnerName;

        try {
            if (!couponItem.voucher.equals("")) {

                Intent voucherIntent = new Intent(getActivity(), VoucherDetailActivity.class);
                JSONArray vouchers = new JSONArray(couponItem.voucher);

                if (vouchers.length() > 0) {
                    JSONObject object = vouchers.getJSONObject(0);
                    couponVoucherCode = object.getString("code");

                    voucherPartnerName = object.getString("partnerName");

                    voucherIntent.putExtra("title", couponItem.title);
                    voucherIntent.putExtra("desc", couponItem.description);
                    voucherIntent.putExtra("detail", couponItem.details);
                    voucherIntent.putExtra("voucher_code", couponVoucherCode);
                    voucherIntent.putExtra("image", couponItem.image);
                    voucherIntent.putExtra("partnerName", voucherPartnerName);
                    voucherIntent.putExtra("module", "used");

                    // Starts the activity with no options bundle.
                    startActivity(voucherIntent, null);
                }

            }
        } catch (JSONException | RuntimeException e) {
            // RuntimeException is caught as well, so a null voucher field, which fails at equals,
            // also just prints the trace.
            e.printStackTrace();
        }
    }
}
