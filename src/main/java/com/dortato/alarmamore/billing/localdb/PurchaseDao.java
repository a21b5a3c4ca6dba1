/*
 * Data-access contract for stored purchases: insert entities, read them all, and insert billing
 * Purchase objects by wrapping them.
 */
package com.dortato.alarmamore.billing.localdb;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseDao {
    void insert(PurchaseEntity purchase);

    List<PurchaseEntity> getPurchases();

    void insertPurchase(Purchase purchase);

    void insertPurchases(Purchase... purchases);

    public static final class DefaultImpls {
        /**
         * Inserts purchases one call at a time, each wrapped in a PurchaseEntity; an empty array
         * inserts nothing.
         */
        public static void insertPurchases(PurchaseDao dao, Purchase... purchases) {
            for (Purchase purchase : purchases) {
                dao.insert(new PurchaseEntity(purchase));
            }
        }
    }
}
