/*
 * Binds NotificationFragment's notifRv to the RecyclerView with id mvp_notification_recycler;
 * findRequiredView fails if that view is absent, and unbind leaves the field as set.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotificationFragment_ViewBinding implements Unbinder {
  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    target.notifRv = Utils.castView(Utils.findRequiredView(source, R.id.mvp_notification_recycler, "field 'notifRv'"), R.id.mvp_notification_recycler, "field 'notifRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
