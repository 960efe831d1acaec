/*
 * Supplies the billing license key and the product id to buy.
 */
package com.talratia.applib.billing;

@SuppressWarnings("unused")
public interface BillingConfig {
    String getLicenseKey();

    String getProductId();
}
