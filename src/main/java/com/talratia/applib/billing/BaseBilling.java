/*
 * Base for the billing variants, built on the anjlab BillingProcessor. It registers itself as the
 * processor's handler, so purchase and restore callbacks reach the subclass. It keeps the shared
 * preferences, processor and notifier, and forwards observer registration and activity results.
 */
package com.talratia.applib.billing;

import android.content.Context;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.talratia.applib.AppPreferences;

abstract class BaseBilling implements BillingListener {

    private static final String TAG = BaseBilling.class.getSimpleName();
    /**
     * Subclasses read and write the premium flag here.
     */
    protected AppPreferences prefs;
    /**
     * The handler passed is this object, so the processor's events arrive at the subclass
     * overrides.
     */
    protected BillingProcessor processor;
    protected BillingNotifier notifier;

    @SuppressWarnings("unused")
    public BaseBilling(Context context, BillingConfig config, AppPreferences prefs) {
        this.prefs = prefs;
        processor = new BillingProcessor(context, config.getLicenseKey(), this);
        notifier = new BillingNotifier();
    }

    @Override
    public void addObserver(BillingObserver observer) {
        notifier.addObserver(observer);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor must see purchase-flow results to report them back through the handler
        // methods.
        return processor.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void removeObserver(BillingObserver observer) {
        notifier.deleteObserver(observer);
    }

    protected void grantPremium() {
        prefs.setPremium(true);
    }
}
