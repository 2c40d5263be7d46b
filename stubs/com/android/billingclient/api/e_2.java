// Stand-in for the Play Billing client's PendingPurchasesParams (billing client not served here).
package com.android.billingclient.api;

public final class e_2 {

    /** newBuilder */
    public static Builder c() {
        return new Builder();
    }

    public static final class Builder {

        /** enableOneTimeProducts */
        public Builder b() {
            return this;
        }

        /** build */
        public e_2 a() {
            return new e_2();
        }
    }
}
