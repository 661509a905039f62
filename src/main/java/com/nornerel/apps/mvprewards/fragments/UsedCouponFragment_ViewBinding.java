/*
 * Fills the two view fields of UsedCouponFragment from an inflated layout: each is looked up by id
 * with findRequiredView, which throws if the id is absent, then cast to RecyclerView or
 * LinearLayout.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class UsedCouponFragment_ViewBinding implements Unbinder {
  public UsedCouponFragment_ViewBinding(UsedCouponFragment fragment, View source) {
    fragment.couponUsedRv = Utils.castView(Utils.findRequiredView(source, R.id.mvp_coupon_used_rv, "field 'couponUsedRv'"),
            R.id.mvp_coupon_used_rv, "field 'couponUsedRv'", RecyclerView.class);
    fragment.noCoupon = Utils.castView(Utils.findRequiredView(source, R.id.mvp_coupon_used_no_data, "field 'noCoupon'"),
            R.id.mvp_coupon_used_no_data, "field 'noCoupon'", LinearLayout.class);
  }

  /**
   * Empty, so the bound fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
