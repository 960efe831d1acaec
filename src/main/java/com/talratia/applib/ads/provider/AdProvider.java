/*
 * Contract for deciding per call whether an ad shows, plus ad unit lookup.
 */
package com.talratia.applib.ads.provider;

import android.content.Context;

public interface AdProvider {

    boolean shouldShowAd(Context context);
    void setThreshold(int threshold);

    interface AdUnitIdSource {
        String getAdUnitId();
    }
}
