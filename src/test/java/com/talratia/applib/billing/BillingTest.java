/*
 * Robolectric tests of the billing path. The application's billing object gets an observer that
 * records every callback into events. Restore, purchase and consume steps are then driven directly
 * on that object. Results are checked in the shared "premium" preference and in the fake store
 * lists on AppHost. The host is brought up before billing() is called, either by starting it or by
 * launching the list.
 */
package com.talratia.applib.billing;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.talratia.playlistapplibrary.BaseApplication;
import com.talratia.pranichealing.AppHost;
import com.talratia.pranichealing.PranicApp;
import com.talratia.pranichealing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class BillingTest {

    /** The app as built with ads enabled, for which the factory chooses TestBilling. */
    public static class AdsEnabledApp extends PranicApp {
        @Override
        protected boolean isAdsEnabled() {
            return true;
        }
    }

    /**
     * Callbacks in order of arrival: "premium" for a grant, "restored" for a finished restore, and
     * the product id for any purchase.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Registers one new recording observer per call. Each test calls it once.
     */
    private BaseBilling billing() {
        BaseBilling billing = (BaseBilling) ((BaseApplication) RuntimeEnvironment.getApplication()).getBilling();
        billing.addObserver(new BillingObserver(new BillingListener.Callback() {
            @Override
            public void onPremiumGranted() {
                events.add("premium");
            }

            @Override
            public void onRestoreFinished(BillingProcessor processor) {
                events.add("restored");
            }

            @Override
            public void onProductPurchased(String productId) {
                events.add(productId);
            }
        }));
        return billing;
    }

    private boolean premium() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("premium", false);
    }

    @Test
    public void restoreGrantsPremiumOnlyWhenTheProductIsOwnedAndTellsItFinished() {
        AppHost.start();
        BaseBilling billing = billing();
        // With nothing owned, a restore must not grant premium but must still report that it
        // finished.
        billing.onPurchaseHistoryRestored();
        assertFalse(premium());
        assertEquals(Collections.singletonList("restored"), events);

        // The product is added to the fake store and the processor reloads owned purchases before
        // restoring again. The grant then lands between the two "restored" events.
        AppHost.store.owned.add("premium");
        billing.processor.loadOwnedPurchasesFromGoogle();
        billing.onPurchaseHistoryRestored();
        assertTrue(premium());
        assertEquals(Arrays.asList("restored", "premium", "restored"), events);
    }

    @Test
    public void purchaseOfAnotherProductIsPassedOnAsThatProduct() {
        AppHost.start();
        // A product other than premium comes through only as a purchase event with its own id. No
        // grant is recorded.
        billing().onProductPurchased("other", null);
        assertEquals(Collections.singletonList("other"), events);
    }

    @Test
    @Config(application = AdsEnabledApp.class)
    public void testBillingBuysTheTestProductAndConsumesItWhenPremium() {
        Activity list = AppHost.launchList().get();
        BaseBilling billing = billing();
        // With ads enabled the factory picks TestBilling. Row 5's play button then asks the store
        // for the test product instead of premium.
        assertTrue(billing instanceof TestBilling);
        ((RecyclerView) list.findViewById(R.id.list)).getChildAt(5).findViewById(R.id.playButton).performClick();
        assertEquals(Collections.singletonList("android.test.purchased"), AppHost.store.requested);

        // Buying the test product counts as premium.
        billing.onProductPurchased("android.test.purchased", null);
        assertTrue(premium());
        assertEquals(Collections.singletonList("premium"), events);
        // Once the test product is owned, purchase() while premium consumes it by its token and
        // clears premium. It makes no second request, so requested stays at one entry.
        AppHost.store.owned.add("android.test.purchased");
        billing.processor.loadOwnedPurchasesFromGoogle();
        billing.purchase(list);
        assertFalse(premium());
        assertEquals(Collections.singletonList("token-android.test.purchased"), AppHost.store.consumed);
        assertEquals(1, AppHost.store.requested.size());
    }
}
