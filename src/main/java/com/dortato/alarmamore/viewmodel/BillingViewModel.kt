/*
 * Connects to Play Billing when created. Once setup succeeds, it loads the premium product's
 * details into skuDetails and the owned purchases into billingStatus. Purchases started by
 * makePurchase come back through onPurchasesUpdated and refresh the same billingStatus. Pro counts
 * as bought only when a premium purchase passes the signature check.
 */
package com.dortato.alarmamore.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.dortato.alarmamore.billing.localdb.AugmentedSkuDetails
import com.dortato.alarmamore.billing.localdb.Premium

/**
 * Talks to Play Billing: the Pro product with its price, whether Pro is bought, and buying it.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application),
    PurchasesUpdatedListener, BillingClientStateListener {

    val billingStatus = MutableLiveData<Premium>()
    val skuDetails = MutableLiveData<List<AugmentedSkuDetails>>()

    /**
     * The view model is its own purchases listener, so the results of launchBillingFlow arrive in
     * onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    init {
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // When setup fails, neither LiveData is given a value.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(PREMIUM_SKU))
            .setType(BillingClient.SkuType.INAPP)
            .build()
        billingClient.querySkuDetailsAsync(params) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // A null details list becomes an empty list, so observers always get a list.
                skuDetails.value = details.orEmpty().map { AugmentedSkuDetails(it) }
            }
        }
        // Only an OK result changes billingStatus; any other code leaves it as it was.
        val owned = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        if (owned.responseCode == BillingClient.BillingResponseCode.OK) updateStatus(owned.purchasesList)
    }

    override fun onBillingServiceDisconnected() {
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Any non-OK result, such as a cancelled purchase, leaves billingStatus unchanged.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) updateStatus(purchases)
    }

    fun makePurchase(activity: Activity, product: AugmentedSkuDetails) {
        // The product's skuDetails must come from the skuDetails list loaded after setup.
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(product.skuDetails).build())
    }

    private fun updateStatus(purchases: List<Purchase>?) {
        // A null list gives Premium(false). A list holding only other SKUs, or an unverified
        // premium purchase, also gives false.
        billingStatus.value = Premium(purchases.orEmpty().any { it.sku == PREMIUM_SKU && isVerified(it) })
    }

    /** Only a purchase whose signature checks counts; a key that cannot be parsed counts as not verified. */
    private fun isVerified(purchase: Purchase) = runCatching {
        SignatureVerifier.verify(SignatureVerifier.getPublicKey(), purchase.originalJson, purchase.signature)
    }.getOrDefault(false)

    override fun onCleared() {
        // Releases the billing connection when the view model is cleared.
        billingClient.endConnection()
    }

    companion object {
        const val PREMIUM_SKU = "premium"
    }
}
