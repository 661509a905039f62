/*
 * Sends every link tapped in the notification page to the system instead of the WebView, and fills
 * the page once it has loaded. It passes the notifJson of the NotificationDialog it holds,
 * together with the notification image base URL, to the page's loadData function.
 */
package app.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.network.ApiUrls;

public class NotificationWebViewClient extends WebViewClient {

    public final NotificationDialog dialog;

    public NotificationWebViewClient(NotificationDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        // Every navigation is started from the dialog as an ACTION_VIEW intent. Returning true
        // stops the WebView from loading it.
        final Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(request.getUrl().toString()));
        dialog.startActivity(intent);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // loadData receives this base as a quoted string, while notifJson goes in unquoted as a
        // JSON literal.
        String imgUrl = ApiUrls.IMAGES_URL + "notifications/";

        view.evaluateJavascript(
                new StringBuilder("javascript:loadData(").append(dialog.notifJson).append(",'").append(imgUrl).append("')").toString(),
                new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        String res = (String) value;
                    }
                }
        );
    }
}
