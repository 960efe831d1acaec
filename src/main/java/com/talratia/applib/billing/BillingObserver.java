/*
 * Adapts Observable notifications from BillingNotifier into Callback methods, choosing the method
 * from the argument's runtime type.
 */
package com.talratia.applib.billing;

import com.anjlab.android.iab.v3.BillingProcessor;

import java.util.Observable;
import java.util.Observer;

public class BillingObserver implements Observer {

    private BillingListener.Callback callback;

    /**
     * Leaves callback null; subclasses must call setCallback before any notification arrives.
     */
    protected BillingObserver() {
        // noop
    }

    public BillingObserver(BillingListener.Callback callback) {
        setCallback(callback);
    }

    protected void setCallback(BillingListener.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof BillingProcessor) {
            callback.onRestoreFinished((BillingProcessor) arg);
        } else if (arg instanceof String) {
            callback.onProductPurchased((String) arg);
        } else {
            callback.onPremiumGranted();
        }
    }

}
