/*
 * Reads ad, billing and license strings and the recommended-app string array from resources once,
 * in the constructor, then returns them through the Dependencies getters; only the icon ids are
 * fixed in code instead of read from resources.
 */
package com.talratia.pranichealing;

import android.content.Context;

import com.talratia.playlistapplibrary.ComponentFactory;

/**
 * A class that implements Dependencies to provide ad, billing and license configuration
 * and the list of recommended apps.
 */
class AppConfigProvider implements ComponentFactory.Dependencies {
    private final String interstitialUnitId;
    private final String buyPremiumSku;
    private final String licenseKey;
    private final String[] recommendedAppDomains;

    /**
     * All four values are read here, so later getter calls never use the Context again and return
     * the same objects each time.
     */
    AppConfigProvider(Context context) {
        interstitialUnitId = context.getString(R.string.interstitial_unit_id);
        buyPremiumSku = context.getString(R.string.buy_premium_sku);
        licenseKey = context.getString(R.string.license_key);
        recommendedAppDomains = context.getResources().getStringArray(R.array.recommended_apps_domains);
    }

    @Override
    public String getAdUnitId() {
        return interstitialUnitId;
    }

    /**
     * Static, so every instance returns this same two-entry array, while the package names come
     * from a resource array defined elsewhere.
     */
    private static final int[] iconResourceIds = {
            R.drawable.ic_recommended_app_1,
            R.drawable.ic_recommended_app_2
    };

    @Override
    public int[] getIconResIds() {
        return iconResourceIds;
    }

    @Override
    public String[] getPackageNames() {
        // Returns the array read from the recommended_apps_domains resource.
        return recommendedAppDomains;
    }

    @Override
    public String getLicenseKey() {
        return licenseKey;
    }

    @Override
    public String getProductId() {
        return buyPremiumSku;
    }
}
