/*
 * Fills the two view fields of ValidCouponFragment from an inflated layout: each is looked up by
 * id with findRequiredView, which throws if the id is absent, then cast to RecyclerView or
 * LinearLayout.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ValidCouponFragment_ViewBinding implements Unbinder {
  public ValidCouponFragment_ViewBinding(ValidCouponFragment fragment, View source) {
    fragment.rv = Utils.castView(Utils.findRequiredView(source, R.id.mvp_coupon_valid_rv, "field 'rv'"),
            R.id.mvp_coupon_valid_rv, "field 'rv'", RecyclerView.class);
    fragment.noValidCoupon = Utils.castView(Utils.findRequiredView(source, R.id.mvp_coupon_valid_no_data, "field 'noValidCoupon'"),
            R.id.mvp_coupon_valid_no_data, "field 'noValidCoupon'", LinearLayout.class);
  }

  /**
   * Empty, so the bound fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
