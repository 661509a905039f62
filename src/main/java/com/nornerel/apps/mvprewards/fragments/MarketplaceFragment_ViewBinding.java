/*
 * Connects the fragment's @BindView fields to the views in its inflated layout and attaches the
 * sort button's click handler. ButterKnife.bind in setupViews creates this class by its name, so
 * it runs once per bind, right after the layout is inflated. Each view is looked up by id and cast
 * to the field's type; a missing id or wrong type fails the bind, so the layout must contain every
 * one of these views.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

public class MarketplaceFragment_ViewBinding implements Unbinder {
  public MarketplaceFragment_ViewBinding(final MarketplaceFragment target, View source) {

    target.rvMarket = Utils.castView(Utils.findRequiredView(source, R.id.mvp_marketplace_rv, "field 'rvMarket'"), R.id.mvp_marketplace_rv, "field 'rvMarket'", RecyclerView.class);
    target.categorySpinner = Utils.castView(Utils.findRequiredView(source, R.id.mvp_marketplace_categories, "field 'categorySpinner'"), R.id.mvp_marketplace_categories, "field 'categorySpinner'", Spinner.class);
    target.partnerLogo = Utils.castView(Utils.findRequiredView(source, R.id.mvp_marketplace_redeem_logo, "field 'partnerLogo'"), R.id.mvp_marketplace_redeem_logo, "field 'partnerLogo'", ImageView.class);
    target.couponArrow = Utils.castView(Utils.findRequiredView(source, R.id.mvp_marketplace_coupon_arrow, "field 'couponArrow'"), R.id.mvp_marketplace_coupon_arrow, "field 'couponArrow'", ImageView.class);
    target.tvPoints = Utils.castView(Utils.findRequiredView(source, R.id.mvp_marketplace_pts, "field 'tvPoints'"), R.id.mvp_marketplace_pts, "field 'tvPoints'", CustomTextView.class);
    target.couponLayout = Utils.castView(Utils.findRequiredView(source, R.id.mvp_marketplace_coupon_ll, "field 'couponLayout'"), R.id.mvp_marketplace_coupon_ll, "field 'couponLayout'", RelativeLayout.class);
    target.mainLayout = Utils.castView(Utils.findRequiredView(source, R.id.mvp_marketplace_mainlayout, "field 'mainLayout'"), R.id.mvp_marketplace_mainlayout, "field 'mainLayout'", RelativeLayout.class);
    target.marketRefreshLayout = Utils.castView(Utils.findRequiredView(source, R.id.mvp_partner_marketplace_redeem_refreshlayout, "field 'marketRefreshLayout'"), R.id.mvp_partner_marketplace_redeem_refreshlayout, "field 'marketRefreshLayout'", SwipeRefreshLayout.class);
    // The sort button is fetched once and used both for its field and for the click listener.
    View view = Utils.findRequiredView(source, R.id.mvp_marketplace_sort, "field 'marketItemSortBtn' and method 'onBtnSortClicked'");
    target.marketItemSortBtn = Utils.castView(view, R.id.mvp_marketplace_sort, "field 'marketItemSortBtn'", ImageView.class);
    // A debouncing listener drops repeat taps that arrive together, so one quick double tap does
    // not flip the sort twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnSortClicked();
      }
    });
    target.marketPtsIcon = Utils.castView(Utils.findRequiredView(source, R.id.mvp_marketplace_pts_img, "field 'marketPtsIcon'"), R.id.mvp_marketplace_pts_img, "field 'marketPtsIcon'", ImageView.class);
    target.tvNoSearchLbl = Utils.castView(Utils.findRequiredView(source, R.id.mvp_marketplace_nosearchlbl, "field 'tvNoSearchLbl'"), R.id.mvp_marketplace_nosearchlbl, "field 'tvNoSearchLbl'", CustomTextView.class);
    target.crystalDeactTv = Utils.castView(Utils.findRequiredView(source, R.id.mvp_marketplace_desc, "field 'crystalDeactTv'"), R.id.mvp_marketplace_desc, "field 'crystalDeactTv'", CustomTextView.class);
}

    /**
     * Empty, so after unbinding the fragment's view fields still point at the old views.
     */
    @Override
    @CallSuper
  public void unbind() {

  }
}
