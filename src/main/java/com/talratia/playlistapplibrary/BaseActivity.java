/*
 * Gives each screen access to the ad provider, dialog controller and billing component held by the
 * application object, instead of building its own. onCreate fetches the application and runs
 * initRegistries before calling the superclass, because createAdProvider and
 * createDialogController read this.app and need it set. The activity listens to the dialog
 * controller, and a confirmed dialog starts a purchase through billing. Activity results go to
 * billing first and reach the superclass only when billing does not handle them.
 */
package com.talratia.playlistapplibrary;

import android.content.Intent;
import android.os.Bundle;

import com.talratia.applib.ads.BackPressDialogActivity;
import com.talratia.applib.ads.provider.AdProvider;
import com.talratia.applib.dialogs.DialogProvider;

abstract public class BaseActivity extends BackPressDialogActivity implements DialogProvider.DialogListener {

    protected BaseApplication app;

    private BaseApplication getBaseApplication() {
        BaseApplication app = (BaseApplication)getApplication();

        return app;
    }

    @Override
    public void onConfirm() {
        // A confirmed dialog starts the purchase flow, and a dismissed one does nothing.
        startPurchase();
    }
    @Override
    public void onDismiss() {

    }

    @Override
    protected void initProviders() {
        super.initProviders();
        // Registers this activity with the shared controller so that its dialog results arrive at
        // onConfirm and onDismiss.
        dialogController.setListener(this);

    }

    @Override
    protected AdProvider createAdProvider() {
        // Returns the application's existing provider rather than creating one, so this.app must
        // already be set.
        return this.app.getAdProvider();
    }

    @Override
    protected DialogProvider createDialogController() {
        return this.app.getDialogController();
    }

    protected void startPurchase() {
        this.app.getBilling().purchase(this);
    }

    protected boolean shouldShowAd() {
        return adProvider.shouldShowAd(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A NullPointerException during billing handling, such as after onDestroy has cleared
            // app, also falls back to the superclass handling.
            boolean handled = this.app.getBilling().onActivityResult(requestCode, resultCode, data);
            // results the billing component did not consume go to the default handling
            if (!handled) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (NullPointerException ex) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.app = getBaseApplication();
        // initRegistries builds everything only on its first call, so calling it again from each
        // activity just returns.
        this.app.initRegistries();
        super.onCreate(savedInstanceState);
        adProvider.setThreshold(6);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, this.app is null, and any later billing call throws the NullPointerException
        // that onActivityResult catches.
        app = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Configuration runs on every resume as well as in initProviders.
        dialogController.setListener(this);
    }
}
