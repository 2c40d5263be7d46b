// Stand-in for the Play Billing client's PurchasesResponseListener (billing client not served here).
package v0;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesResponseListener {

    void a(BillingResult result, List<Purchase> purchases);
}
