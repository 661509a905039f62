// Stand-in for the unavailable library com.google.firebase:firebase-analytics: only what the app calls.
package com.google.firebase.analytics;

import android.content.Context;

/**
 * One instance per process, as the app obtains it through getInstance. It records nothing.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
