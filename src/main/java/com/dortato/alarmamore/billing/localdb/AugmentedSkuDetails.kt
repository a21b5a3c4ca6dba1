package com.dortato.alarmamore.billing.localdb

import com.android.billingclient.api.SkuDetails

/** A product of the store as the Pro sheet offers it. */
class AugmentedSkuDetails(val skuDetails: SkuDetails) {
    /**
     * The store's formatted price text, read from skuDetails on each access.
     */
    val price: String?
        get() = skuDetails.price
}
