/*
 * Looks up the tab and viewPager views of MainMechanicsFragment by id and casts them into its
 * fields. The lookup throws if either id is missing from the layout; unbind leaves both fields
 * set.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class MainMechanicsFragment_ViewBinding implements Unbinder {
  public MainMechanicsFragment_ViewBinding(MainMechanicsFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.mvp_main_mechanics_tab, "field 'tab'");
    target.tab = Utils.castView(view, R.id.mvp_main_mechanics_tab, "field 'tab'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.mvp_main_mechanics_viewpager, "field 'viewPager'");
    target.viewPager = Utils.castView(view, R.id.mvp_main_mechanics_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
  }
}
