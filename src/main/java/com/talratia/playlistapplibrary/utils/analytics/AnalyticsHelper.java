/*
 * Static helpers for the analytics package: one builds a Google Analytics tracker, and the others
 * write and read the id and throwable intent extras that AnalyticsEvent uses.
 */
package com.talratia.playlistapplibrary.utils.analytics;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

public class AnalyticsHelper {

    public static Tracker createTracker(Context context, String trackingId) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        Tracker tracker = analytics.newTracker(trackingId);
        // The tracker reports uncaught exceptions and collects the advertising id.
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        return tracker;
    }

    private static String formatId(int id) {
        return String.format(Locale.getDefault(), "id: %d", id);
    }

    static String getIdExtra(Intent intent) {
        // -1 is the default for a missing extra, so a missing or negative id yields a null label,
        // while 5 yields id: 5.
        int id = intent.getIntExtra("id", -1);
        return -1 < id ? formatId(id) : null;
    }

    static void putIdExtra(Intent intent, int id) {
        intent.putExtra("id", id);
    }

    static void putThrowableExtra(Intent intent, Throwable throwable) {
        intent.putExtra("throwable", throwable);
    }

    static Throwable getThrowableExtra(Intent intent) {
        return (Throwable)intent.getSerializableExtra("throwable");
    }
}
