// Stand-in for the Play Billing client's PurchasesUpdatedListener (billing client not served here).
package v0;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdatedListener {

    /** onPurchasesUpdated; purchases is null when the flow ended without one. */
    void a(BillingResult result, List<Purchase> purchases);
}
