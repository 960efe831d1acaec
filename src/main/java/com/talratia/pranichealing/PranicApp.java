/*
 * Plugs this app's resources into BaseApplication by overriding its hooks: each call either builds
 * a new provider object or returns a resource id, and nothing is cached here.
 */
package com.talratia.pranichealing;

import com.talratia.playlistapplibrary.BaseApplication;
import com.talratia.playlistapplibrary.ComponentFactory;
import com.talratia.playlistapplibrary.data.EffectLoader;
import com.talratia.playlistapplibrary.data.TrackLoader;

/**
 * An application extending BaseApplication class with custom resources.
 */
public class PranicApp extends BaseApplication {
    @Override
    protected ComponentFactory.Dependencies createDependencies() {
        // Passing this application as the Context makes the provider read its strings from the
        // app's resources when it is created.
        return new AppConfigProvider(this);
    }

    @Override
    protected int getAdsAppIdResId() {
        return R.string.banner_unit_id;
    }

    @Override
    public int getAnalyticsTrackingIdResId() {
        return R.string.analytics_tracking_id;
    }

    @Override
    protected int getDefaultCoverResId() {
        return R.drawable.notification_cover_placeholder;
    }

    @Override
    protected EffectLoader.EffectResourceIds getEffectResources() {
        return new FxResourceProvider();
    }

    @Override
    protected TrackLoader.TrackResourceIds getTrackResources() {
        return new MediaResourceProvider();
    }

    @Override
    protected boolean isAdsEnabled() {
        // Returns false in every case, so ads are reported disabled even though the ad resource
        // ids above are still supplied.
        return false;
    }
}
