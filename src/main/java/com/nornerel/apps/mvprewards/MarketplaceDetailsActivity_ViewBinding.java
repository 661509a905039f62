/*
 * Binds MarketplaceDetailsActivity's annotated view fields in the form that ButterKnife looks up
 * by class name, so ButterKnife.bind in that activity fills them from its decor view.
 */
package com.nornerel.apps.mvprewards;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import butterknife.internal.Utils;

public class MarketplaceDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Looks up each id under the given root. findRequiredView throws IllegalStateException naming
     * the field when the view is missing, and castView throws when the view is not of the field's
     * type. The activity's layout must therefore contain all nine ids.
     */
    public MarketplaceDetailsActivity_ViewBinding(MarketplaceDetailsActivity marketplaceDetailsActivity, View view) {
        marketplaceDetailsActivity.detailImg = Utils.castView(Utils.findRequiredView(view, R.id.mvp_marketplace_detail_img, "field 'detailImg'"), R.id.mvp_marketplace_detail_img, "field 'detailImg'", ImageView.class);
        marketplaceDetailsActivity.detailTitle = Utils.castView(Utils.findRequiredView(view, R.id.mvp_marketplace_detail_title, "field 'detailTitle'"), R.id.mvp_marketplace_detail_title, "field 'detailTitle'", CustomTextView.class);
        marketplaceDetailsActivity.detailName = Utils.castView(Utils.findRequiredView(view, R.id.mvp_marketplace_name, "field 'detailName'"), R.id.mvp_marketplace_name, "field 'detailName'", CustomTextView.class);
        marketplaceDetailsActivity.detail = Utils.castView(Utils.findRequiredView(view, R.id.mvp_marketplace_detail, "field 'detail'"), R.id.mvp_marketplace_detail, "field 'detail'", CustomTextView.class);
        marketplaceDetailsActivity.errorLabel = Utils.castView(Utils.findRequiredView(view, R.id.mvp_marketplace_error_label, "field 'errorLabel'"), R.id.mvp_marketplace_error_label, "field 'errorLabel'", CustomTextView.class);
        marketplaceDetailsActivity.btnRedeem = Utils.castView(Utils.findRequiredView(view, R.id.mvp_marketplace_btnRedeem, "field 'btnRedeem'"), R.id.mvp_marketplace_btnRedeem, "field 'btnRedeem'", Button.class);
        marketplaceDetailsActivity.partnerLogo = Utils.castView(Utils.findRequiredView(view, R.id.mvp_marketplace_partner_logo, "field 'partnerLogo'"), R.id.mvp_marketplace_partner_logo, "field 'partnerLogo'", ImageView.class);
        // No cast is needed because the shadow field is a plain View.
        marketplaceDetailsActivity.shadow = Utils.findRequiredView(view, R.id.mvp_marketplace_shadow, "field 'shadow'");
        marketplaceDetailsActivity.webView = Utils.castView(Utils.findRequiredView(view, R.id.mvp_marketplace_webview, "field 'webView'"), R.id.mvp_marketplace_webview, "field 'webView'", WebView.class);
    }

    /**
     * Does nothing, so the activity keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
