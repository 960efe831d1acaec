/*
 * Base activity that answers the first back press after creation with a promo dialog and later
 * presses with an exit confirmation, while subclasses supply the ad and dialog providers.
 */
package com.talratia.applib.ads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talratia.applib.ads.provider.AdProvider;
import com.talratia.applib.dialogs.DialogProvider;

public abstract class BackPressDialogActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared on the first back press, so the promo shows once per activity
     * instance.
     */
    private boolean dialogReady;
    protected AdProvider adProvider;
    protected DialogProvider dialogController;

    private void showExitDialog() {
        dialogController.createExitDialog(this).show();
    }

    /**
     * Runs inside onCreate, so the factories run before a subclass's own onCreate code that
     * follows its super call.
     */
    protected void initProviders() {
        adProvider = createAdProvider();
        dialogController = createDialogController();
    }

    protected void showPromoDialog() {
        dialogController.createDialog(this).show();
    }

    protected abstract AdProvider createAdProvider();

    protected abstract DialogProvider createDialogController();

    @Override
    public void onBackPressed() {
        if (null != dialogController && dialogReady) {
            dialogReady = false;
            showPromoDialog();
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProviders();
        dialogReady = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adProvider = null;
        dialogController = null;
    }
}
