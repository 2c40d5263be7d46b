// Stand-in for the Play Billing client's ProductDetailsResponseListener (billing client not served here).
package v0;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface ProductDetailsResponseListener {

    void a(BillingResult result, List<ProductDetails> details);
}
