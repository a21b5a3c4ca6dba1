/*
 * Immutable entity for the subscription table that holds one entitled flag; the DAO sets its
 * inherited id after construction from the stored row.
 */
package com.dortato.alarmamore.billing.localdb;

public  final class PremiumSubsStatus extends EntitlementEntity  {
    private final boolean entitled;

    public PremiumSubsStatus(boolean entitled) {
        super();
        this.entitled = entitled;
    }

    public final boolean getEntitled() {
        return this.entitled;
    }

    @Override
    public String toString() {
        return "PremiumSubsStatus(entitled=" + this.entitled + ")";
    }

    @Override
    public int hashCode() {
        // Only the flag takes part in hashing and equality, so two rows with different ids but the
        // same flag compare equal. True hashes to 1 and false to 0.
        int result = this.entitled ? 1 : 0;
        if (result != 0) {
            result = 1;
        }

        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PremiumSubsStatus) {
                PremiumSubsStatus status = (PremiumSubsStatus)other;
                if (this.entitled == status.entitled) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public boolean isNotEntitled() {
        return !this.entitled;
    }
}
