/*
 * A clickable text span that logs each click and opens the wrapped URLSpan's URL with an
 * ACTION_VIEW intent started from NotificationDetailsActivity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;

import com.nornerel.apps.mvprewards.NotificationDetailsActivity;

public class NotificationLinkSpan extends ClickableSpan {

    public final NotificationDetailsActivity activity;
    public final URLSpan span;

    public NotificationLinkSpan(NotificationDetailsActivity activity, URLSpan span) {
        this.activity = activity;
        this.span = span;
    }

    @Override
    public void onClick(View widget) {
        Log.e("NotificationDetail", "click");
        // Uri.parse does not validate its input, and startActivity throws
        // ActivityNotFoundException if no installed app can handle the URI.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL()));
        activity.startActivity(browserIntent);
    }
}
