// Stand-in for the analytics SDK's tracker, which no registry serves: it keeps and logs each hit it
// is sent, with category, action and label.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class i {

    private final String trackingId;
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    i(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Exception reporting: nothing to report here. */
    public void a(boolean enabled) {
    }

    /** Advertising id collection: nothing to collect here. */
    public void b(boolean enabled) {
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
        hits.add(hit);
        Log.i("Tracker", trackingId + " " + hit.get("category") + " / " + hit.get("action") + " / " + hit.get("label"));
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
