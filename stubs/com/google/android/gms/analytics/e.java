// Stand-in for the analytics SDK's entry point, which no registry serves: it hands out one tracker
// per tracking id.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class e {

    private static e instance;
    private final Map<String, i> trackers = new HashMap<>();

    /** The instance for the app. */
    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /** The tracker for a tracking id. */
    public synchronized i a(String trackingId) {
        i tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new i(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }
}
