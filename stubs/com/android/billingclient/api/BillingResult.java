// Stand-in for the Play Billing client's BillingResult (billing client not served here).
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** getResponseCode */
    public int b() {
        return responseCode;
    }
}
