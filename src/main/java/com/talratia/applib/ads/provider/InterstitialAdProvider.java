package com.talratia.applib.ads.provider;

import android.content.Context;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

/**
 * Counts calls and shows a loaded interstitial once the count reaches the threshold; c() is the
 * listener callback that restarts counting.
 */
public class InterstitialAdProvider extends com.google.android.gms.ads.a_2 implements AdProvider {

    /**
     * Calls since the last reset, compared against threshold.
     */
    private int showCount = 0;
    private int threshold;
    private final g interstitial;

    public InterstitialAdProvider(Context context, AdUnitIdSource source) {
        interstitial = createInterstitial(context, source.getAdUnitId());
        // Starts loading right away so an ad may be ready at the first threshold hit.
        requestAd();
    }

    private g createInterstitial(Context context, String unitId) {
        final g interstitial = new g(context);
        interstitial.a(unitId);
        // Registers this object as the ad listener so c() runs on the interstitial's events.
        interstitial.a(this);
        return interstitial;
    }

    private void requestAd() {
        final c_2 adRequest = new c_2.a().a();
        interstitial.a(adRequest);
    }

    @Override
    public boolean shouldShowAd(Context context) {
        showCount++;
        // With threshold 3, calls 1 and 2 return false and call 3 tries to show. A threshold of 0
        // or 1 tries on every call.
        if (threshold > showCount) {
            return false;
        }
        return showIfReady(context);
    }

    @Override
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public boolean showIfReady(Context context) {
        boolean adShown;
        // If the ad is not loaded, the count is kept, so every later call retries until one is
        // ready.
        if (!interstitial.a()) {
            adShown = false;
        } else {
            interstitial.b();
            adShown = true;
        }
        return adShown;
    }

    // resets the counter and requests the next ad
    @Override
    public void c() {
        showCount = 0;
        requestAd();
    }
}
