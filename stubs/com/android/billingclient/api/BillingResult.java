package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (not served by the registry): the store offers one product and answers unpaid; only a test may make it answer paid, with BillingClient.setPaidSku(sku).
 */
public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
