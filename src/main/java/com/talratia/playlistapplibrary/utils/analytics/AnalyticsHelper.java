package com.talratia.playlistapplibrary.utils.analytics;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.e;
import com.google.android.gms.analytics.i;

import java.util.Locale;

public class AnalyticsHelper {

    public static i createTracker(Context context, String trackingId) {
        e analytics = e.a(context);
        i tracker = analytics.a(trackingId);
        // Both settings are switched on for every tracker this helper creates.
        tracker.a(true);
        tracker.b(true);
        return tracker;
    }

    private static String formatId(int id) {
        return String.format(Locale.getDefault(), "id: %d", id);
    }

    /**
     * A missing id reads as -1 and yields a null label. A stored 7 becomes "id: 7".
     */
    static String getIdExtra(Intent intent) {
        int id = intent.getIntExtra("id", -1);
        return -1 < id ? formatId(id) : null;
    }

    static void putIdExtra(Intent intent, int id) {
        intent.putExtra("id", id);
    }

    static void putThrowableExtra(Intent intent, Throwable throwable) {
        intent.putExtra("throwable", throwable);
    }

    /**
     * Returns null if no throwable was attached.
     */
    static Throwable getThrowableExtra(Intent intent) {
        return (Throwable)intent.getSerializableExtra("throwable");
    }
}
