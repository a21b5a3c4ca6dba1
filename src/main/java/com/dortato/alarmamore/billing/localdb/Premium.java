/*
 * Immutable entity for the premium table that holds one entitled flag; its id comes from the
 * parent type and is set after construction.
 */
package com.dortato.alarmamore.billing.localdb;

public  final class Premium extends EntitlementEntity  {
    private final boolean entitled;

    public Premium(boolean entitled) {
        super();
        this.entitled = entitled;
    }

    public final boolean getEntitled() {
        return this.entitled;
    }

    @Override
    public String toString() {
        return "Premium(entitled=" + this.entitled + ")";
    }

    @Override
    public int hashCode() {
        // Hashing and equality use only the flag, not the id. Every entitled instance hashes to 1
        // and equals every other entitled one, and non-entitled ones hash to 0.
        int result = this.entitled ? 1 : 0;
        if (result != 0) {
            result = 1;
        }

        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Premium) {
                Premium premium = (Premium)other;
                if (this.entitled == premium.entitled) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public boolean isNotEntitled() {
        return !entitled;
    }
}
