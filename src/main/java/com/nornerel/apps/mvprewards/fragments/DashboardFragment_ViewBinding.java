/*
 * Binds the dashboard layout's views to DashboardFragment's fields and sends clicks on three views
 * to the fragment's handler methods. The constructor does all the work in one pass. It looks up
 * each required view by id under source, casts it to the field's type and assigns it. Butter
 * Knife's findRequiredView and castView throw if a view is absent or has another type, and the
 * description string names the field in that message. Clicks go through DebouncingOnClickListener,
 * which ignores rapid repeat clicks. unbind is empty, so fields and listeners stay in place after
 * it is called.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

public class DashboardFragment_ViewBinding implements Unbinder {
    /**
     * Must run after source holds the inflated dashboard layout, because each lookup below is
     * required and throws rather than leaving a field null. target is captured by the click
     * listeners, so the listeners keep a reference to the fragment for as long as the views hold
     * them.
     */
    public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
        target.rvMedal = Utils.<RecyclerView>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_medals_rv, "field 'rvMedal'"), R.id.mvp_dashboard_medals_rv, "field 'rvMedal'", RecyclerView.class);
        target.rvAccounts = Utils.<RecyclerView>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_account_rv, "field 'rvAccounts'"), R.id.mvp_dashboard_account_rv, "field 'rvAccounts'", RecyclerView.class);
        target.rvPartners = Utils.<RecyclerView>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_partners_rv, "field 'rvPartners'"), R.id.mvp_dashboard_partners_rv, "field 'rvPartners'", RecyclerView.class);
        target.rvDeals = Utils.<RecyclerView>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_deal_rv, "field 'rvDeals'"), R.id.mvp_dashboard_deal_rv, "field 'rvDeals'", RecyclerView.class);
        target.scrollView = Utils.<NestedScrollView>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_scrollview, "field 'scrollView'"), R.id.mvp_dashboard_scrollview, "field 'scrollView'", NestedScrollView.class);
        // A single lookup serves both the field and its click listener, which is why the
        // description names both the field and the method.
        View view = Utils.findRequiredView(source, R.id.mvp_dashboard_add_account,
            "field 'addAccountImg' and method 'onAddAccountClicked'");
        target.addAccountImg = Utils.<ImageView>castView(view, R.id.mvp_dashboard_add_account, "field 'addAccountImg'", ImageView.class);
        // A tap on the add-account image calls onAddAccountClicked on the fragment. A second tap
        // made while the first is still being handled is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onAddAccountClicked();
          }
        });
        target.refreshLayout = Utils.<SwipeRefreshLayout>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_swipeToRefresh, "field 'refreshLayout'"), R.id.mvp_dashboard_swipeToRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.tvPoints = Utils.<CustomTextView>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_points, "field 'tvPoints'"), R.id.mvp_dashboard_points, "field 'tvPoints'", CustomTextView.class);
        target.tvPointsDate = Utils.<CustomTextView>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_points_date, "field 'tvPointsDate'"), R.id.mvp_dashboard_points_date, "field 'tvPointsDate'", CustomTextView.class);
        target.imgPoints = Utils.<ImageView>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_points_img, "field 'imgPoints'"), R.id.mvp_dashboard_points_img, "field 'imgPoints'", ImageView.class);
        target.pointsLayout = Utils.<LinearLayout>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_points_layout, "field 'pointsLayout'"), R.id.mvp_dashboard_points_layout, "field 'pointsLayout'", LinearLayout.class);
        target.tvRebates = Utils.<CustomTextView>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_rebates, "field 'tvRebates'"), R.id.mvp_dashboard_rebates, "field 'tvRebates'", CustomTextView.class);
        target.tvRebatesDate = Utils.<CustomTextView>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_rebates_date, "field 'tvRebatesDate'"), R.id.mvp_dashboard_rebates_date, "field 'tvRebatesDate'", CustomTextView.class);
        target.imgRebates = Utils.<ImageView>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_rebates_img, "field 'imgRebates'"), R.id.mvp_dashboard_rebates_img, "field 'imgRebates'", ImageView.class);
        target.rebatesLayout = Utils.<LinearLayout>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_rebates_layout, "field 'rebatesLayout'"), R.id.mvp_dashboard_rebates_layout, "field 'rebatesLayout'", LinearLayout.class);
        target.walletLayout = Utils.<LinearLayout>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_wallet, "field 'walletLayout'"), R.id.mvp_dashboard_wallet, "field 'walletLayout'", LinearLayout.class);
        // walletIcon is cast to LinearLayout, so the view with this id in the layout must be a
        // LinearLayout, or castView throws.
        target.walletIcon = Utils.<LinearLayout>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_wallet_icon_layout, "field 'walletIcon'"), R.id.mvp_dashboard_wallet_icon_layout, "field 'walletIcon'", LinearLayout.class);
        target.medalLayout = Utils.<LinearLayout>castView(Utils.findRequiredView(source, R.id.mvp_dashboard_medals_llayout, "field 'medalLayout'"), R.id.mvp_dashboard_medals_llayout, "field 'medalLayout'", LinearLayout.class);
        // This view is not stored in any field. Only its click is wired, and it goes to
        // viewCollectionClicked.
        Utils.findRequiredView(source, R.id.mvp_dashboard_view_collection, "method 'viewCollectionClicked'").setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.viewCollectionClicked();
          }
        });
        // As with the collection view, only the click is wired, and it goes to
        // dashboardRewardsClicked.
        Utils.findRequiredView(source, R.id.mvp_dashboard_rewards, "method 'dashboardRewardsClicked'").setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.dashboardRewardsClicked();
          }
        });
      }

    /**
     * Nothing is released here, so the fragment's fields and the listeners set above keep their
     * views after unbinding.
     */
    @Override
    public void unbind() {
    }
    }
