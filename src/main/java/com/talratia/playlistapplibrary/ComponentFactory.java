/*
 * Picks one of two implementations for each component from a boolean flag. The ad provider and the
 * billing component take the flag as an argument, while the dialog controller reads isPremium from
 * the settings it is given. A single Dependencies object serves as the ad unit id source, dialog
 * resources and billing config for every implementation that needs them, and the stored context
 * goes to the ad and billing ones.
 */
package com.talratia.playlistapplibrary;

import android.content.Context;

import com.talratia.applib.AppPreferences;
import com.talratia.applib.ads.provider.AdProvider;
import com.talratia.applib.ads.provider.InterstitialAdProvider;
import com.talratia.applib.ads.provider.NoAdProvider;
import com.talratia.applib.billing.BillingConfig;
import com.talratia.applib.billing.BillingListener;
import com.talratia.applib.billing.ProductBilling;
import com.talratia.applib.billing.TestBilling;
import com.talratia.applib.dialogs.CyclingDialogController;
import com.talratia.applib.dialogs.DialogProvider;
import com.talratia.applib.dialogs.DialogResources;
import com.talratia.applib.dialogs.TwoStepDialogController;

/**
 * Creates the ad, dialog and billing components for the application.
 */
public class ComponentFactory {

    private final Dependencies dependencies;
    private Context context;

    /**
     * Joins the three configuration interfaces so that one object from the application subclass
     * can be passed to every constructor.
     */
    public interface Dependencies extends AdProvider.AdUnitIdSource, DialogResources, BillingConfig { }

    ComponentFactory(Context applicationContext, ComponentFactory.Dependencies dependencies) {
        this.context = applicationContext;
        this.dependencies = dependencies;
    }

    AdProvider createAdProvider(boolean premium) {
        // Without premium, interstitial ads are used. With premium, NoAdProvider is used.
        if (!premium) {
            return new InterstitialAdProvider(context, dependencies);
        }
        else {
            return new NoAdProvider();
        }
    }
    DialogProvider createDialogController(AppPreferences settings) {
        // Premium users get TwoStepDialogController and others get CyclingDialogController.
        if (settings.isPremium()) {
            return new TwoStepDialogController(dependencies, settings);
        }
        else {
            return new CyclingDialogController(dependencies, settings);
        }
    }

    /**
     * When the flag is false the result is ProductBilling, and when it is true the result is
     * TestBilling. BaseApplication passes isAdsEnabled here.
     */
    BillingListener createAudioController(AppPreferences adsRepository, boolean premium) {
        if (!premium) {
            return new ProductBilling(context, dependencies, adsRepository);
        }
        else {
            return new TestBilling(context, dependencies, adsRepository);
        }
    }

}
