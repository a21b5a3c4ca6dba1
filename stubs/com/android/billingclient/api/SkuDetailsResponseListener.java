package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing (not served by the registry): the store offers one product and answers unpaid; only a test may make it answer paid, with BillingClient.setPaidSku(sku).
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
