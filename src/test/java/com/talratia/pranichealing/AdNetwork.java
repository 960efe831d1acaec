package com.talratia.pranichealing;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of the ad and analytics networks, which Robolectric can't reach: registered in
 * robolectric.properties, they serve each interstitial that is asked for and close it as soon as it
 * is shown, and keep each hit that a tracker sends, with its tracking id.
 */
public final class AdNetwork {

    /** Every hit that a tracker sent: its fields and its tracking id under "&tid". */
    public static final List<Map<String, String>> hits =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private AdNetwork() {
    }

    @Implements(InterstitialAd.class)
    public static class ServedInterstitial {

        private AdListener listener;
        private boolean loaded;

        @Implementation
        protected void setAdListener(AdListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void loadAd(AdRequest request) {
            // The request is ignored and no load callback fires; isLoaded just turns true.
            loaded = true;
        }

        @Implementation
        protected boolean isLoaded() {
            return loaded;
        }

        @Implementation
        protected void show() {
            // One close per load: it comes right away, and a second show does nothing until the
            // next load.
            if (loaded) {
                loaded = false;
                listener.onAdClosed();
            }
        }
    }

    @Implements(Tracker.class)
    public static class KeptHits {

        @RealObject
        private Tracker tracker;

        @Implementation
        protected void send(Map<String, String> hit) {
            // Copied so the stored hit keeps its own fields; the tracking id comes from the real
            // tracker.
            Map<String, String> kept = new HashMap<>(hit);
            kept.put("&tid", tracker.get("&tid"));
            hits.add(kept);
        }
    }
}
