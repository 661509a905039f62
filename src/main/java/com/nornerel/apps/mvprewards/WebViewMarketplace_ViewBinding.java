/*
 * Wires WebViewMarketplace to its layout: the constructor finds the redeem WebView by id under the
 * given root, casts it and stores it in the public webView field. unbind does nothing.
 */
package com.nornerel.apps.mvprewards;

import android.view.View;
import android.webkit.WebView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class WebViewMarketplace_ViewBinding implements Unbinder {
  public WebViewMarketplace_ViewBinding(WebViewMarketplace target, View view) {
    target.webView = Utils.castView(Utils.findRequiredView(view, R.id.mvp_redeem_webview, "field 'webView'"), R.id.mvp_redeem_webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
  }
}
