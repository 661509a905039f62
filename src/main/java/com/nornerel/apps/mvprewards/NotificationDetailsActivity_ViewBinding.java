/*
 * Fills NotificationDetailsActivity's one bound field, the content text view, for
 * ButterKnife.bind.
 */
package com.nornerel.apps.mvprewards;

import android.view.View;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

public class NotificationDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Throws IllegalStateException if the layout lacks the content id or the view there is not a
     * CustomTextView.
     */
    public NotificationDetailsActivity_ViewBinding(NotificationDetailsActivity notificationDetailsActivity, View view) {
        notificationDetailsActivity.tvContent = Utils.castView(Utils.findRequiredView(view, R.id.mvp_notification_details_content, "field 'tvContent'"), R.id.mvp_notification_details_content, "field 'tvContent'", CustomTextView.class);
    }

    @Override
    public void unbind() {
    }
}
