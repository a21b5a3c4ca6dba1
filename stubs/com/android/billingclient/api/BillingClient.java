/*
 * Answers every call from fixed data on the main looper, with no connection to the Play Store.
 * Setup always reports OK, every requested product is returned at one fixed price, and
 * launchBillingFlow shows no purchase screen. This differs from Google Play Billing, which returns
 * only products known to the store.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing (not served by the registry): the store offers one product and answers unpaid; only a test may make it answer paid, with BillingClient.setPaidSku(sku).
 */
public class BillingClient {
    private static final String PRICE = "$1.99";
    private static String paidSku;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: from now on the store answers that this product is paid; null: nothing is. */
    public static void setPaidSku(String sku) {
        paidSku = sku;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) details.add(new SkuDetails(sku, PRICE));
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /** Bought only when a test said so; otherwise the user cancels. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.skuDetails.getSku().equals(paidSku)) {
            List<Purchase> purchases = Collections.singletonList(purchaseOf(params.skuDetails.getSku()));
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases));
        } else {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        if (paidSku != null) owned.add(purchaseOf(paidSku));
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), owned);
    }

    private static Purchase purchaseOf(String sku) {
        return new Purchase("{\"productId\":\"" + sku + "\"}", "");
    }
}
