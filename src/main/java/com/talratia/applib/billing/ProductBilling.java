/*
 * Sells one configured product and turns its purchase into the premium flag. Purchases start
 * through the processor. Its purchase and restore callbacks update the preferences and then notify
 * observers through the shared notifier.
 */
package com.talratia.applib.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.talratia.applib.AppPreferences;

public class ProductBilling extends BaseBilling {

    private static final String TAG2 = ProductBilling.class.getSimpleName();
    protected String productId;

    @SuppressWarnings("unused")
    public ProductBilling(Context context, BillingConfig config, AppPreferences prefs) {
        super(context, config, prefs);
        this.productId = config.getProductId();
    }

    private boolean isPurchased() {
        // Asks the processor's cached purchase record for the configured product.
        return processor.isPurchased(productId);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.d(TAG2, "onPurchaseHistoryRestored: checking already restored phase 1");
        if (!prefs.isPremium()) {
            Log.d(TAG2, "onPurchaseHistoryRestored: checking already restored phase 2");
            if (isPurchased()) {
                Log.d(TAG2, "onPurchaseHistoryRestored: granting premium pack");
                grantPremium();
                Log.d(TAG2, "onPurchaseHistoryRestored: notifying granted");
                notifier.notifyPremiumGranted();
            }
            Log.d(TAG2, "onPurchaseHistoryRestored: notifying restore");
            notifier.notifyRestoreFinished(processor);
        } else {
            Log.d(TAG2, "onPurchaseHistoryRestored: already restored");
        }
        Log.d(TAG2, "onPurchaseHistoryRestored: end");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void purchase(Activity activity) {
        processor.purchase(activity, productId);
    }

    @Override
    public void onProductPurchased(String sku, TransactionDetails details) {
        grantPremium();
        Log.d(TAG2, "granting premium pack");
        if (productId.equals(sku)) {
            Log.d(TAG2, "notifying premium pack granted");
            notifier.notifyPremiumGranted();
        } else {
            // A null SKU is logged as an empty string, but the null itself is passed to observers.
            Log.d(TAG2, String.format("notifying product purchased, SKU: %s", sku == null ? "" : sku));
            notifier.notifyProductPurchased(sku);
        }
    }

    @Override
    public void onBillingInitialized() {
        // noop
    }
}
