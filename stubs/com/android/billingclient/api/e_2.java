// Stand-in for the Play Billing client's PendingPurchasesParams (billing client not served here).
package com.android.billingclient.api;

public final class e_2 {
    private final boolean oneTimeProducts;

    private e_2(boolean oneTimeProducts) {
        this.oneTimeProducts = oneTimeProducts;
    }

    /** newBuilder */
    public static Builder c() {
        return new Builder();
    }

    public static final class Builder {
        private boolean oneTimeProducts;

        /** enableOneTimeProducts */
        public Builder b() {
            oneTimeProducts = true;
            return this;
        }

        /** build */
        public e_2 a() {
            if (!oneTimeProducts)
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            return new e_2(true);
        }
    }
}
