/*
 * AdProvider that never shows an ad and ignores any threshold it is given.
 */
package com.talratia.applib.ads.provider;

import android.content.Context;

public class NoAdProvider implements AdProvider {

    @Override
    public boolean shouldShowAd(Context context) {
        return false;
    }

    @Override
    public void setThreshold(int threshold) {}
}
