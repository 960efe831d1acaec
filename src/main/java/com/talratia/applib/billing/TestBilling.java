/*
 * Billing variant that buys Google Play's reserved static test SKU instead of a configured
 * product. Repeated purchase calls alternate between buying it and consuming it, which also clears
 * the premium flag.
 */
package com.talratia.applib.billing;

import android.app.Activity;
import android.content.Context;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.talratia.applib.AppPreferences;

@SuppressWarnings("unused")
public class TestBilling extends BaseBilling {

    private static final String TAG = TestBilling.class.getSimpleName();

    public TestBilling(Context context, BillingConfig config, AppPreferences prefs) {
        super(context, config, prefs);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void purchase(Activity activity) {
        // Already premium: consume the test purchase and reset, so it can be bought again
        if (prefs.isPremium()) {
            // Consuming removes the ownership record, so the next purchase call can start a new
            // test purchase.
            processor.consumePurchase("android.test.purchased");
            prefs.setPremium(false);
        } else {
            processor.purchase(activity, "android.test.purchased");
        }
    }

    @Override
    public void onProductPurchased(String sku, TransactionDetails details) {
        if ("android.test.purchased".equals(sku)) {
            grantPremium();
            notifier.notifyPremiumGranted();
        }
    }

    @Override
    public void onBillingInitialized() {

    }
}
