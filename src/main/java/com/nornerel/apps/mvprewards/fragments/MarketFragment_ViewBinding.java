/*
 * Binds MarketFragment's RecyclerView and SwipeRefreshLayout by id into its fields, throwing if
 * either id is missing. These fields must be set before onCreateView attaches the refresh
 * listener. unbind leaves them set.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MarketFragment_ViewBinding implements Unbinder {
  public MarketFragment_ViewBinding(MarketFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.market_partner_rv, "field 'rvPartners'");
    target.rvPartners = Utils.castView(view, R.id.market_partner_rv, "field 'rvPartners'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mvp_marketplace_refreshlayout, "field 'refreshLayout'");
    target.refreshLayout = Utils.castView(view, R.id.mvp_marketplace_refreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
  }
}
