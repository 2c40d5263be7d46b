// Stand-in for the Play Billing client (com.android.billingclient, not served here); no Play Store
// behind it. It answers unpaid: it connects, holds no products and no purchases until a test's own
// call adds them (addProductDetails, addPurchase), and a purchase flow ends cancelled by the user.
// Every answer is delivered on the main looper, as the real client does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import v0.BillingClientStateListener;
import v0.ConsumeParams;
import v0.ConsumeResponseListener;
import v0.ProductDetailsResponseListener;
import v0.PurchasesResponseListener;
import v0.PurchasesUpdatedListener;
import v0.QueryPurchasesParams;

public class BillingClient {

    // Response codes used by the stand-in (values of BillingClient.BillingResponseCode).
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int SERVICE_DISCONNECTED = -1;
    static final int ITEM_NOT_OWNED = 8;

    /** The store's catalogue and the account's purchases: empty until a test adds to them. */
    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** Test hook: the store offers this one-time product to queries for its id. */
    public static void addProductDetails(ProductDetails details) {
        catalogue.put(details.d(), details);
    }

    /** Test hook: the account owns this purchase from now on. */
    public static void addPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    /** Test hook: empties the catalogue and the purchases. */
    public static void reset() {
        catalogue.clear();
        owned.clear();
    }

    /** newBuilder */
    public static Builder c(Context context) {
        return new Builder(context);
    }

    /** startConnection */
    public void f(BillingClientStateListener listener) {
        handler.post(() -> {
            connected = true;
            listener.a(new BillingResult(OK));
        });
    }

    /** consumeAsync: removes the owned purchase with the given token. */
    public void a(ConsumeParams params, ConsumeResponseListener listener) {
        handler.post(() -> {
            if (!connected) {
                listener.a(new BillingResult(SERVICE_DISCONNECTED));
                return;
            }
            for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                if (it.next().d().equals(params.getPurchaseToken())) {
                    it.remove();
                    listener.a(new BillingResult(OK));
                    return;
                }
            }
            listener.a(new BillingResult(ITEM_NOT_OWNED));
        });
    }

    /** launchBillingFlow: no payment can be made here, so the flow ends cancelled by the user. */
    public BillingResult b(Activity activity, BillingFlowParams params) {
        if (!connected) return new BillingResult(SERVICE_DISCONNECTED);
        handler.post(() -> purchasesListener.a(new BillingResult(USER_CANCELED), null));
        return new BillingResult(OK);
    }

    /** queryProductDetailsAsync: the catalogue's entries for the queried one-time product ids. */
    public void d(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        handler.post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            if (!connected) {
                listener.a(new BillingResult(SERVICE_DISCONNECTED), found);
                return;
            }
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                ProductDetails details = catalogue.get(product.getProductId());
                if (details != null && "inapp".equals(product.getProductType()))
                    found.add(details);
            }
            listener.a(new BillingResult(OK), found);
        });
    }

    /** queryPurchasesAsync: the purchases the account owns (all of them are one-time products). */
    public void e(QueryPurchasesParams params, PurchasesResponseListener listener) {
        handler.post(() -> {
            if (!connected) {
                listener.a(new BillingResult(SERVICE_DISCONNECTED), new ArrayList<>());
                return;
            }
            listener.a(new BillingResult(OK), "inapp".equals(params.getProductType()) ? new ArrayList<>(owned) : new ArrayList<>());
        });
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
        }

        /** setListener */
        public Builder c(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** enablePendingPurchases */
        public Builder b(e_2 params) {
            return this;
        }

        /** build */
        public BillingClient a() {
            return new BillingClient(listener);
        }
    }
}
