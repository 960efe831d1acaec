package com.talratia.applib.billing;

import android.app.Activity;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;

/**
 * Billing contract: adds purchase launch and observer registration to the processor's callbacks.
 */
public interface BillingListener extends BillingProcessor.IBillingHandler {

    @SuppressWarnings("unused")
    interface Callback {
        /**
         * Invoked when premium pack granted by
         * purchase or restored already purchased
         */
        void onPremiumGranted();

        /**
         * Invoked when restore purchases finished
         */
        void onRestoreFinished(BillingProcessor processor);

        /**
         * Invoked when single product purchased
         *
         * @param productId Purchased product id
         */
        void onProductPurchased(String productId);
    }

    /**
     * Wrap Activity.onActivityResult
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Starts the purchase flow from the given activity.
     */
    void purchase(Activity activity);

    /**
     * Observers get notified in Callback terms through BillingObserver.
     */
    void addObserver(BillingObserver observer);

    void removeObserver(BillingObserver observer);
}
