package com.talratia.pranichealing;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's billing service, the host's part that the billing library binds to: it records each
 * purchase that the app asks for and answers it unpaid (the user cancelled). It owns nothing until
 * a test's own call adds a product to owned.
 */
public class FakeStore extends IInAppBillingService.Stub {

    /**
     * Billing API response codes: 0 is OK, 1 is a user cancellation.
     */
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;

    /** The product ids the app asked to buy, in order. */
    public final List<String> requested = new ArrayList<>();
    /** The purchase tokens the app asked to consume. */
    public final List<String> consumed = new ArrayList<>();
    /** The product ids the user owns; only a test adds to it. */
    public final List<String> owned = new ArrayList<>();

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        // Answers cancelled, with no details list.
        return answer(USER_CANCELED);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        // Recorded before answering; no buy intent is returned, so no purchase flow opens.
        requested.add(sku);
        return answer(USER_CANCELED);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // One entry per owned product in owned's order, so the three lists line up by index; the
        // token is "token-" plus the id, e.g. token-premium.
        for (String sku : owned) {
            data.add("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}");
            signatures.add("");
        }
        // No continuation token is set, so this is one complete page.
        Bundle bundle = answer(OK);
        // A copy, so later changes to owned don't alter this answer.
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String token) {
        // Recorded and reported OK; owned is left unchanged.
        consumed.add(token);
        return OK;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String sku, String type, String payload) {
        // Replace and extra-param buys go through getBuyIntent, so they land in requested too.
        return getBuyIntent(apiVersion, packageName, sku, type, payload);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String payload, Bundle params) {
        return getBuyIntent(apiVersion, packageName, sku, type, payload);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String token, Bundle params) {
        return getPurchases(apiVersion, packageName, type, token);
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle params) {
        return OK;
    }

    private static Bundle answer(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
