/*
 * Binds the two required views of ExpiredCouponFragment, couponExpiredRv and noCoupon, by id under
 * source and casts them into its fields. A missing or wrongly typed view throws. unbind has an
 * empty body.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExpiredCouponFragment_ViewBinding implements Unbinder {
  /**
   * source must contain both ids, or the constructor throws before completing.
   */
  public ExpiredCouponFragment_ViewBinding(ExpiredCouponFragment target, View source) {
    target.couponExpiredRv = Utils.castView(Utils.findRequiredView(source, R.id.mvp_coupon_expired_rv, "field 'couponExpiredRv'"), R.id.mvp_coupon_expired_rv, "field 'couponExpiredRv'", RecyclerView.class);
    target.noCoupon = Utils.castView(Utils.findRequiredView(source, R.id.mvp_coupon_expired_no_data, "field 'noCoupon'"), R.id.mvp_coupon_expired_no_data, "field 'noCoupon'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
