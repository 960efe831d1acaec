package com.talratia.applib.ads;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;

/**
 * Loads a banner with a default request.
 */
public class AdLoader {

    public static void loadAd(AdView adView) {
        final c_2 request = new c_2.a().a();
        adView.a(request);
    }

}
