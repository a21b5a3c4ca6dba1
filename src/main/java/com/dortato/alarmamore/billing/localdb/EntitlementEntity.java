package com.dortato.alarmamore.billing.localdb;

/**
 * What the user is entitled to after a purchase.
 */
public abstract class EntitlementEntity {
    /**
     * True when the purchase grants nothing; subclasses decide what that means.
     */
    public abstract boolean isNotEntitled();
}
