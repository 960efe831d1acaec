/*
 * Sends billing events to observers, with the event kind carried by the argument: none, the
 * processor, or a SKU.
 */
package com.talratia.applib.billing;

import com.anjlab.android.iab.v3.BillingProcessor;

import java.util.Observable;

public class BillingNotifier extends Observable {

    public void notifyPremiumGranted() {
        // setChanged must come first, because Observable skips notification otherwise.
        setChanged();
        notifyObservers();
    }

    public void notifyRestoreFinished(BillingProcessor processor) {
        setChanged();
        notifyObservers(processor);
    }

    public void notifyProductPurchased(String productId) {
        setChanged();
        notifyObservers(productId);
    }
}
