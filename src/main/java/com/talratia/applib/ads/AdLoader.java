/*
 * Builds a default AdRequest and loads it into the given banner AdView.
 */
package com.talratia.applib.ads;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class AdLoader {

    public static void loadAd(AdView adView) {
        final AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

}
