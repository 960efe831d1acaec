package com.talratia.applib.ads.provider;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Counts calls and shows a loaded interstitial once the count reaches the threshold;
 * onAdClosed() is the listener callback that restarts counting.
 */
public class InterstitialAdProvider extends AdListener implements AdProvider {

    /**
     * Calls since the last reset, compared against threshold.
     */
    private int callCount = 0;
    private int threshold;
    private final InterstitialAd interstitial;

    public InterstitialAdProvider(Context context, AdUnitIdSource source) {
        interstitial = createInterstitial(context, source.getAdUnitId());
        // Starts loading right away so an ad may be ready at the first threshold hit.
        requestAd();
    }

    private InterstitialAd createInterstitial(Context context, String unitId) {
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(unitId);
        // Registers this object as the ad listener, so onAdClosed() runs on its events.
        interstitial.setAdListener(this);
        return interstitial;
    }

    private void requestAd() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    @Override
    public boolean shouldShowAd(Context context) {
        callCount++;
        // With threshold 3, calls 1 and 2 return false and call 3 tries to show. A threshold of 0
        // or 1 tries on every call.
        if (threshold > callCount) {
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
        if (!interstitial.isLoaded()) {
            adShown = false;
        } else {
            interstitial.show();
            adShown = true;
        }
        return adShown;
    }

    // resets the counter and requests the next ad
    @Override
    public void onAdClosed() {
        callCount = 0;
        requestAd();
    }
}
