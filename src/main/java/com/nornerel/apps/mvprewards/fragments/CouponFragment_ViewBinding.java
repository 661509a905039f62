/*
 * Fills CouponFragment's tab, pager and refresh layout fields by looking up their ids in the
 * inflated view and casting each to its type; ButterKnife.bind in CouponFragment.onCreateView
 * leads here.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class CouponFragment_ViewBinding implements Unbinder {
    /**
     * Each lookup is required: a missing id or a wrong view type raises an exception naming the
     * field, so the layout must keep these three ids.
     */
    public CouponFragment_ViewBinding(CouponFragment target, View source) {

        target.couponTab = Utils.castView(Utils.findRequiredView(source, R.id.mvp_coupon_tab, "field 'couponTab'"), R.id.mvp_coupon_tab, "field 'couponTab'", TabLayout.class);
        target.couponViewPager = Utils.castView(Utils.findRequiredView(source, R.id.mvp_coupon_viewpager, "field 'couponViewPager'"), R.id.mvp_coupon_viewpager, "field 'couponViewPager'", ViewPager.class);
        target.refreshLayout = Utils.castView(Utils.findRequiredView(source, R.id.mvp_coupon_refreshlayout, "field 'refreshLayout'"), R.id.mvp_coupon_refreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // Bound views are left in place.
    }
}
