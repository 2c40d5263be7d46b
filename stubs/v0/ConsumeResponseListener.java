// Stand-in for the Play Billing client's consume listener (billing client not served here).
package v0;

import com.android.billingclient.api.BillingResult;

public interface ConsumeResponseListener {

    void a(BillingResult result);
}
