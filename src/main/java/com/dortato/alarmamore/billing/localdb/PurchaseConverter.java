/*
 * Turns a billing Purchase into one string, made of its original JSON, then '|', then its
 * signature, and rebuilds a Purchase from such a string.
 */
package com.dortato.alarmamore.billing.localdb;

import com.android.billingclient.api.Purchase;

import java.util.List;

import kotlin.text.StringsKt;

public final class PurchaseConverter {

    public final String serialize(Purchase purchase) {
        StringBuilder sb = new StringBuilder();
        sb.append(purchase.getOriginalJson());
        sb.append('|');
        sb.append(purchase.getSignature());
        return sb.toString();
    }

    /**
     * Splits on '|' and takes the first piece as JSON and the second as the signature; input with
     * no '|' throws when the second piece is read.
     */
    public final Purchase deserialize(String data) {
        // Split the string based on the delimiter
        List parts = StringsKt.split(data, new char[] {'|'}, false, 0);
        // Construct a Purchase object
        return new Purchase((String) parts.get(0), (String) parts.get(1));
    }
}
