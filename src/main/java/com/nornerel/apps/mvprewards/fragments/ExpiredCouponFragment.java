/*
 * Shows the user's expired coupons. When the view is created, it reads a stored JSON purchase list
 * and a stored offer list from SessionPrefs. It joins each purchase to its offer by id to build
 * CouponItem rows, and shows them through a CouponAdapter in a vertical RecyclerView, or shows the
 * empty-state layout instead. Before reading, it assigns the param1 argument to sessionStore.key.
 * The fragment is also the adapter's CouponActionListener, so a row tap arrives at onCouponClick,
 * which parses that coupon's voucher JSON and opens VoucherDetailActivity.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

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

public class ExpiredCouponFragment extends Fragment implements CouponAdapter.CouponActionListener {

  /**
   * The argument key whose value is copied into paramCoupon. If no arguments were set, paramCoupon
   * stays null.
   */
  private static final String ARG_PARAM1 = "param1";
  public String paramCoupon;
  @BindView(R.id.mvp_coupon_expired_rv)
  public RecyclerView couponExpiredRv;
  @BindView(R.id.mvp_coupon_expired_no_data)
  public LinearLayout noCoupon;
  public ViewGroup rootView;
  public SessionPrefs sessionStore;
  /**
   * Holds the result of the latest offer scan. A match resets it to false, and every offer that
   * does not match sets it to true, so after the loop it is true only when no offer matched.
   */
  public boolean hasUnmatched = false;
  /**
   * Overwritten on every offer pass. When a match breaks the loop, it still holds the matching
   * offer's image.
   */
  public String image;
  public String voucher;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      paramCoupon = getArguments().getString(ARG_PARAM1);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    rootView = (ViewGroup) inflater.inflate(R.layout.fragment_expired_coupon, container, false);
    Context context = getActivity();
    sessionStore = new SessionPrefs(context);
    // Binding must happen after inflation and before couponExpiredRv or noCoupon are used below.
    ButterKnife.bind(this, rootView);
    // The key must be set before any of the getStoredValue calls that follow.
    sessionStore.key = paramCoupon;
    sessionStore.editor.apply();
    Log.e("ExpiredCouponFrag", "coupon=>" + sessionStore.getStoredValue());
    if (sessionStore.getStoredValue().equals("")) {
      noCoupon.setVisibility(View.VISIBLE);
    } else {
      ArrayList<CouponItem> couponItemList = new ArrayList<>();
      try {
        String res = sessionStore.getStoredValue();
        // Each purchase must have offerId and purchaseDate. A null offerName or voucher becomes an
        // empty string.
        JSONArray array = new JSONArray(res);
        String offer = sessionStore.getCouponOffer();
        // This is parsed even when the purchase array turns out empty. A malformed value jumps to
        // the catch below, which shows neither the list nor the empty state.
        JSONArray offerArray = new JSONArray(offer);
        if (array.length() > 0) {
          for (int i = 0; i < array.length(); i++) {
            String title = "";
            String desc = "";
            String details = "";
            JSONObject object = array.getJSONObject(i);
            String id = object.getString("offerId");
            String name = object.isNull("offerName") ? "" : object.getString("offerName");
            String submitted = object.getString("purchaseDate");
            String voucherCode = object.isNull("voucher") ? "" : object.getString("voucher");
            if (offerArray.length() > 0) {
              // Each offer scanned must have id, details, voucher and image; title and description
              // are optional. With offers [A, B] and purchase C, C gets no image or voucher, and
              // its name as title, description and details.
              for (int x = 0; x < offerArray.length(); x++) {
                JSONObject objectOffer = offerArray.getJSONObject(x);
                String offerId = objectOffer.getString("id");
                title = objectOffer.has("title") ? objectOffer.getString("title") : "";
                desc = objectOffer.has("description") ? objectOffer.getString("description") : "";
                objectOffer.getString("image");
                details = objectOffer.getString("details");
                voucher = objectOffer.getString("voucher");
                image = objectOffer.getString("image");
                // Example: a purchase with offerId "7" and offers with ids "5" and "7". The first
                // pass sets hasUnmatched to true, the second matches, resets it to false and
                // breaks, so exactly one item is added.
                if (id.equals(offerId)) {
                  // Title, description, details, image and voucher come from the offer. The
                  // purchase date and voucher code come from the purchase.
                  couponItemList.add(new CouponItem(id, title, desc, details, submitted, voucherCode, image, voucher));
                  hasUnmatched = false;
                  break;
                } else {
                  hasUnmatched = true;
                }
              }

              if (hasUnmatched) {
                // A purchase with no match falls back to its own name for title, description and
                // details.
                couponItemList.add(new CouponItem(id, name, name, name, submitted, voucherCode, null, null));
              }

            } else {
              // With no offers, the purchase gets no image or voucher either.
              hasUnmatched = true;
              if (hasUnmatched) {
                couponItemList.add(new CouponItem(id, name, name, name, submitted, voucherCode, null, null));
              }
            }
          }
          couponExpiredRv.setHasFixedSize(false);
          couponExpiredRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
          // The layout animation plays when the RecyclerView first lays out its children.
          LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_down_to_up);
          couponExpiredRv.setLayoutAnimation(controller);
          couponExpiredRv.setItemAnimator(new DefaultItemAnimator());
          // Passing this registers the fragment as the listener, so row taps reach onCouponClick.
          CouponAdapter adapter = new CouponAdapter(getActivity(), this, couponItemList, 3);
          couponExpiredRv.setAdapter(adapter);
        } else {
          // A stored value that parses to an empty array also shows the empty state.
          noCoupon.setVisibility(View.VISIBLE);
        }

      } catch (JSONException | NullPointerException e) {
        e.printStackTrace();
      }
    }
    return rootView;
  }

  @Override
  public void onCouponClick(View view, CouponItem couponItem) {
    try {
      // voucher is a JSON array string, and each element needs code and partnerName.
      if (!couponItem.voucher.equals("")) {
        Intent intent = new Intent(getActivity(), VoucherDetailActivity.class);
        JSONArray array = new JSONArray(couponItem.voucher);
        if (array.length() > 0) {
          // For a voucher array of two entries, this starts VoucherDetailActivity twice. Each
          // launch carries its own code and partnerName; the other extras are the same.
          for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            String code = object.getString("code");
            String partnerName = object.getString("partnerName");
            intent.putExtra("title", couponItem.title);
            intent.putExtra("desc", couponItem.description);
            intent.putExtra("detail", couponItem.details);
            intent.putExtra("voucher_code", code);
            intent.putExtra("image", couponItem.image);
            intent.putExtra("partnerName", partnerName);
            intent.putExtra("module", "expired");
            // The null second argument means no launch options bundle is passed.
            startActivity(intent, null);
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

}
