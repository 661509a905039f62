package com.nornerel.apps.mvprewards;

import android.view.View;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import ui.clicks.d_2;

public class NotificationDetailsActivity_ViewBinding implements Unbinder {

    public NotificationDetailsActivity_ViewBinding(NotificationDetailsActivity notificationDetailsActivity, View view) {
        notificationDetailsActivity.tvContent = d_2.a(d_2.b(view, R.id.mvp_notification_details_content, "field 'tvContent'"), R.id.mvp_notification_details_content, "field 'tvContent'", CustomTextView.class);
    }
}
