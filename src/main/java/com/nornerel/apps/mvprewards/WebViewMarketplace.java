/*
 * Shows a web page inside a WebView. The URL arrives as the "url" intent extra, and later
 * navigation stays in the same view. The page's JavaScript can call back through a bridge object
 * to show toasts or close the activity. The layout must be set before ButterKnife.bind, so the
 * bound WebView exists when onCreate configures it.
 */
package com.nornerel.apps.mvprewards;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import apps.smsgt.com.mvpapp.R;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

public class WebViewMarketplace extends AppCompatActivity {

    @BindView(R.id.mvp_redeem_webview)
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_marketplace);
        // Binds against the decor view, which holds the inflated layout; webView is null until
        // this call.
        ButterKnife.bind(this, getWindow().getDecorView());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        // With no extras the WebView stays empty, and no client, JavaScript setting or bridge is
        // installed.
        if (bundle != null){
            String url = bundle.getString("url");
            webView.loadUrl(url);
            webView.setWebViewClient(new MarketplaceWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new JsBridge(this), "Android");
        }
    }

    // Keeps every navigation inside this WebView
    public class MarketplaceWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // Exposed to the page's JavaScript as "Android"
    public class JsBridge{
        /**
         * Used only to build toasts; the bridge is created with the activity itself.
         */
        public Context context;

        public JsBridge(final Context context) {
            this.context = context;
        }
        @JavascriptInterface
        public void showToast(final String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void backToMarketPlace() {
           finish();
        }
    }
}
