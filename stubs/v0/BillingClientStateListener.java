// Stand-in for the Play Billing client's BillingClientStateListener (billing client not served here).
package v0;

import com.android.billingclient.api.BillingResult;

public interface BillingClientStateListener {

    /** onBillingSetupFinished */
    void a(BillingResult result);

    /** onBillingServiceDisconnected */
    void b();
}
