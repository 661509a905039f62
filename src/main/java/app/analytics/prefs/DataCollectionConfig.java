/*
 * Works out once, when the object is built, whether data collection starts enabled, and keeps the
 * answer in a public field that can be changed. readEnabled checks three sources in turn: a
 * boolean in a shared preferences file for this package, then the same key in the app's manifest
 * metadata, then it falls back to true. On Android N and later the preferences are opened from
 * device-protected storage.
 */
package app.analytics.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.firebase.events.Publisher;

public class DataCollectionConfig {

    private static final String DEFAULT_ENABLED_PREFERENCE_NAME = "firebase_data_collection_default_enabled";

    public final Context context;

    public final SharedPreferences preferences;

    public final Publisher publisher;

    public boolean dataCollectionEnabled;

    public DataCollectionConfig(Context context, String packageName, Publisher publisher) {
        // data collection flag needs to be directly boot aware
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Device-protected storage can be read before the user first unlocks the device, and
            // every later lookup on this context, including the package manager, goes through it.
            context = context.createDeviceProtectedStorageContext();
        }
        this.context = context;
        // The file name joins a fixed prefix with the packageName argument, so each package name
        // gets its own file.
        this.preferences =
                context.getSharedPreferences("com.google.firebase.common.prefs:" + packageName, Context.MODE_PRIVATE);
        this.publisher = publisher;
        this.dataCollectionEnabled = readEnabled();
    }
    private boolean readEnabled() {
        // check for flag in shared preferences
        if (preferences.contains(DEFAULT_ENABLED_PREFERENCE_NAME)) {
            return preferences.getBoolean(DEFAULT_ENABLED_PREFERENCE_NAME, true);
        }

        // check for flag within app package
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(
                                context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null
                        && applicationInfo.metaData != null
                        && applicationInfo.metaData.containsKey(DEFAULT_ENABLED_PREFERENCE_NAME)) {
                    // This runs only when the preference is absent, so a stored preference always
                    // wins over the manifest value.
                    return applicationInfo.metaData.getBoolean(DEFAULT_ENABLED_PREFERENCE_NAME);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // This shouldn't happen since it's this package's metadata.
        }
        // default enabled
        return true;
    }
}
