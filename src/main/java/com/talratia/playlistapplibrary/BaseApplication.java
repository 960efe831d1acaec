/*
 * Owns one shared set of components for the process: preferences, the track and effect registries,
 * the bitmap loader, the dialog controller, the ad provider and billing. initRegistries builds
 * them once and is called both from onCreate and from BaseActivity.onCreate. Subclasses supply the
 * resource ids, the ads app id and the factory dependencies through the abstract methods. The
 * stored premium flag decides whether the mobile ads SDK is initialized and which ad provider and
 * dialog controller are created, while isAdsEnabled decides the billing implementation.
 */
package com.talratia.playlistapplibrary;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.talratia.applib.ads.provider.AdProvider;
import com.talratia.applib.billing.BillingListener;
import com.talratia.applib.dialogs.DialogProvider;
import com.talratia.playlistapplibrary.data.EffectLoader;
import com.talratia.playlistapplibrary.data.EffectRegistry;
import com.talratia.playlistapplibrary.data.Preferences;
import com.talratia.playlistapplibrary.data.TrackLoader;
import com.talratia.playlistapplibrary.data.TrackRegistry;
import com.talratia.playlistapplibrary.utils.AppComponent;
import com.talratia.playlistapplibrary.utils.BitmapLoader;

abstract public class BaseApplication extends Application implements AppComponent {

    private TrackRegistry trackRegistry;
    private EffectRegistry effectRegistry;
    private BitmapLoader bitmapLoader;
    private DialogProvider dialogController;
    private AdProvider adProvider;
    private BillingListener billing;

    protected abstract EffectLoader.EffectResourceIds getEffectResources();
    protected abstract TrackLoader.TrackResourceIds getTrackResources();
    public abstract int getAnalyticsTrackingIdResId();
    protected abstract int getDefaultCoverResId();
    protected abstract int getAdsAppIdResId();
    protected abstract ComponentFactory.Dependencies createDependencies();
    /**
     * Stays null until initRegistries runs, and its being set is what marks all components as
     * built.
     */
    private Preferences settings;



    private void initAds() {
        // Premium users skip SDK initialization entirely, and the app id is read from the string
        // resource the subclass names.
        if (!this.settings.isPremium()) {
            MobileAds.initialize(this, this.getString(getAdsAppIdResId()));
        }
    }

    public void initRegistries() {
        // Makes the method idempotent. settings is assigned first because initControllers reads it
        // through the factory.
        if (this.settings == null) {
            this.settings = new Preferences(this);
            this.trackRegistry = TrackRegistry.getInstance(getResources(), getTrackResources());
            this.effectRegistry = EffectRegistry.getInstance(getResources(), getEffectResources());
            // Runs last, after settings and both registries exist.
            initControllers();

        }
    }

    public void initControllers() {
        // A new factory is made on every call, so calling initControllers again replaces the
        // dialog controller, billing, ad provider and bitmap loader and runs initAds again.
        ComponentFactory factory = new ComponentFactory(this, createDependencies());
        this.dialogController = factory.createDialogController(this.settings);
        // The billing choice follows isAdsEnabled, while the ad provider below follows
        // isPremium.
        this.billing = factory.createAudioController(this.settings, this.isAdsEnabled());
        this.adProvider = factory.createAdProvider(this.settings.isPremium());
        // The default cover resource comes from the subclass.
        bitmapLoader = new BitmapLoader(getResources(), getDefaultCoverResId());
        this.initAds();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        initRegistries();

    }

    /**
     * This getter and the ones after it return null until initRegistries has run.
     */
    @Override
    public Preferences getPreferences() {
        return this.settings;
    }
    public BillingListener getBilling() {return this.billing;}

    @Override
    public TrackRegistry getTrackRegistry() {
        return this.trackRegistry;
    }

    @Override
    public EffectRegistry getEffectRegistry() {
        return this.effectRegistry;
    }

    @Override
    public BitmapLoader getBitmapLoader() {
        return this.bitmapLoader;
    }
    /**
     * Passed to createAudioController as its premium argument: true selects TestBilling and false
     * selects ProductBilling.
     */
    protected abstract boolean isAdsEnabled();

    public DialogProvider getDialogController() {
        return dialogController;
    }
    public AdProvider getAdProvider() { return this.adProvider; }
}
