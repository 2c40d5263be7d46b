/*
 * Manages in-app purchases through a billing client: it connects, queries product details and
 * owned purchases, checks each purchase's signature against an RSA key built from parts, and turns
 * the results into per-product byte states. The constructor builds four retrying Runnables and a
 * connection listener that share one Handler and their own attempt counters, then calls
 * initialize, which loads product ids and stored separator preferences and starts the connection.
 * A successful connection queues the owned-purchases query, whose results go through
 * processPurchases with isRestore true; purchase updates arrive in onPurchasesUpdated and go
 * through it with isRestore false. processPurchases persists changed states as separator
 * preferences, may queue the consume task, and posts notifyState to the main looper to call the
 * host.
 */
package app.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.e_2;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import v0.BillingClientStateListener;
import v0.ConsumeParams;
import v0.PurchasesUpdatedListener;
import v0.QueryPurchasesParams;

/**
 * The four state bytes use -1 for not yet known; isPurchaseReady reports ready only after a
 * successful details query and once every tracked state has left -1.
 */
public class PurchaseContract {

    private final Handler handler;
    public PurchaseHost host;
    /**
     * Both key pieces are read only in processPurchases, where keyHead loses its first five
     * characters before being joined with a string resource and keyTail.
     */
    public final String keyTail;
    public final String keyHead;
    private final BillingClient billingClient;
    /**
     * Set only from a successful details query; launchPurchaseFlow iterates it, so it must be
     * non-null before any purchase flow starts.
     */
    public List productDetails;
    public QueryProductDetailsParams productDetailsParams;
    public String productIdPrimary;
    public String productIdSecondary;
    public String productIdTertiary;
    public String productIdQuaternary;
    private String purchaseToken;
    /**
     * Recomputed from zero on each successful details query as the sum of c().b() over the details
     * whose id equals the primary or secondary product id.
     */
    public long priceSum;
    /**
     * Set true only by a successful details query and back to false when that query retries or
     * gives up.
     */
    public boolean purchased;
    public boolean timeSeparatorEnabled;

    /**
     * 0 = Raised colon, 1 = Colon, -1 = Neutral.
     */
    public byte timeState;

    /**
     * 0 = Regular space, 1 = Non-breaking space, -1 = Neutral.
     */
    public byte dateState;
    /**
     * Follow the same -1/0/1/2 values as timeState but track the tertiary and quaternary products;
     * unlike time and date they are not written to preferences.
     */
    public byte thirdState;
    public byte firstState;
    /**
     * Copied back over the live states at the end of processPurchases whenever forceReset is true.
     */
    public byte savedTimeState;
    public byte savedDateState;
    public byte savedThirdState;
    public byte savedFirstState;
    public boolean forceReset;
    public boolean connected;
    public boolean hasExtraProduct;
    /**
     * Multiplier for the reconnect delay; each failed or lost connection posts the retry at 5 s
     * times the current value, then increments it.
     */
    private byte connectAttempts;

    /**
     * Caps at 5 attempts.
     */
    private byte purchaseAttempts;

    /**
     * Caps at 10 attempts.
     */
    private byte detailsAttempts;

    /**
     * Caps at 10 attempts.
     */
    private byte inAppAttempts;
    private final Runnable reconnectTask;
    private final Runnable purchaseQueryTask;
    private final Runnable detailsQueryTask;
    private final Runnable inAppQueryTask;
    public BillingClientStateListener billingListener;

    public interface PurchaseHost {

        void onPurchaseGranted();

        void onPurchaseRevoked();

        SharedPreferences getPreferences();

        PurchaseContract getPurchaseManager();

    }

    /**
     * Maps a billing response code to 0 (success), 1 (retry) or -1 (give up).
     */
    private static byte mapResponseCode(final PurchaseContract purchaseContract, final int responseCode) {
        // Callers branch on the result: 0 ends that task's loop as done, 1 reposts the task with a
        // longer delay, and -1 ends the loop without using the data. The purchaseContract argument
        // plays no part in the choice.
        switch (responseCode) {
            case 0: // OK
                return 0;
            case -3: // SERVICE_TIMEOUT
            case -1: // SERVICE_DISCONNECTED
            case 2: // SERVICE_UNAVAILABLE
            case 6: // ERROR
            case 7: // ITEM_ALREADY_OWNED
            case 8: // ITEM_NOT_OWNED
            case 12: // NETWORK_ERROR
                return 1;
            default:
                return -1;
        }
    }

    public PurchaseContract(@NonNull final Context context, final String keyTail, final String keyHead) {
        final PurchasesUpdatedListener responseHandler = this::onPurchasesUpdated;

        // The no-argument Handler binds to the Looper of the thread running the constructor, so
        // every retry task runs on that thread and the constructor must run on a thread that has a
        // Looper.
        this.handler = new Handler();

        this.timeState = -1;
        this.dateState = -1;
        this.thirdState = -1;
        this.firstState = -1;
        this.savedTimeState = -1;
        this.savedDateState = -1;
        this.savedThirdState = -1;
        this.savedFirstState = -1;
        this.purchaseToken = null;
        this.purchased = false;
        this.timeSeparatorEnabled = true;
        this.forceReset = false;
        this.connected = false;
        this.hasExtraProduct = false;

        // Starting at 1 makes the first reconnect wait 5 s rather than 0.
        this.connectAttempts = 1;
        this.purchaseAttempts = 0;
        this.detailsAttempts = 0;
        this.inAppAttempts = 0;

        this.reconnectTask = new Runnable() {
            @Override
            public void run() {
                // Keeps the delay from growing past 2 minutes: at 25 the counter drops to 24, so
                // the next failure posts 5000 × 24 = 120000 ms and raises it back to 25.
                if (PurchaseContract.this.connectAttempts > 24) {
                    --PurchaseContract.this.connectAttempts;
                }

                if (!PurchaseContract.this.connected)
                    PurchaseContract.this.billingClient.f(PurchaseContract.this.billingListener);
            }
        };

        this.purchaseQueryTask = new Runnable() {

            private void onConsumeResult(@NonNull final BillingResult result) {
                switch (PurchaseContract.mapResponseCode(PurchaseContract.this, result.b())) {
                    // Success clears the token and then falls through into the -1 branch, so both
                    // outcomes reset the counter and drop any queued retry.
                    case 0:
                        PurchaseContract.this.purchaseToken = null;
                    case -1:
                        PurchaseContract.this.purchaseAttempts = 0;
                        PurchaseContract.this.handler.removeCallbacks(PurchaseContract.this.purchaseQueryTask);
                        break;
                    case 1:
                        ++PurchaseContract.this.purchaseAttempts;
                        // Retries wait 5, 10, 15, 20 and 25 s; after the fifth failure the counter
                        // reaches 5 and run stops calling the client.
                        PurchaseContract.this.handler.postDelayed(PurchaseContract.this.purchaseQueryTask, 5000L * PurchaseContract.this.purchaseAttempts);
                        break;
                }
            }

            @Override
            public void run() {
                // A null token means nothing is queued for consumption, so the task does nothing,
                // as it does once five attempts are used up.
                if (PurchaseContract.this.purchaseAttempts < 5 && PurchaseContract.this.purchaseToken != null) {
                    final ConsumeParams consumeParams = ConsumeParams.b().b(PurchaseContract.this.purchaseToken).a();
                    PurchaseContract.this.billingClient.a(consumeParams, this::onConsumeResult);
                }
            }
        };

        this.detailsQueryTask = new Runnable() {

            private void onProductDetailsResult(@NonNull final BillingResult result, final List details) {
                switch (PurchaseContract.mapResponseCode(PurchaseContract.this, result.b())) {
                    case 0:
                        PurchaseContract.this.productDetails = details;
                        PurchaseContract.this.priceSum = 0L;

                        // Only the primary and secondary products add to priceSum; tertiary and
                        // quaternary details are stored in productDetails but not counted.
                        for (final Object detail : details) {
                            if (((ProductDetails) detail).d().equals(PurchaseContract.this.productIdPrimary) || ((ProductDetails) detail).d().equals(PurchaseContract.this.productIdSecondary))
                                PurchaseContract.this.priceSum += ((ProductDetails) detail).c().b();
                        }

                        PurchaseContract.this.detailsAttempts = 0;
                        PurchaseContract.this.purchased = true;
                        PurchaseContract.this.handler.removeCallbacks(PurchaseContract.this.detailsQueryTask);
                        break;
                    case 1:
                        ++PurchaseContract.this.detailsAttempts;
                        PurchaseContract.this.purchased = false;
                        // Retries wait 0.5, 1, 1.5 … s; when the tenth failure brings the counter
                        // to 10, run stops querying until the counter is reset.
                        PurchaseContract.this.handler.postDelayed(PurchaseContract.this.detailsQueryTask, 500L * PurchaseContract.this.detailsAttempts);
                        break;
                    case -1:
                        PurchaseContract.this.detailsAttempts = 0;
                        PurchaseContract.this.purchased = false;
                        PurchaseContract.this.handler.removeCallbacks(PurchaseContract.this.detailsQueryTask);
                        break;
                }
            }

            @Override
            public void run() {
                if (PurchaseContract.this.detailsAttempts < 10)
                    PurchaseContract.this.billingClient.d(PurchaseContract.this.productDetailsParams, this::onProductDetailsResult);
            }
        };

        this.inAppQueryTask = new Runnable() {

            private void onPurchasesResult(@NonNull final BillingResult result, final List purchases) {
                switch (PurchaseContract.mapResponseCode(PurchaseContract.this, result.b())) {
                    case 0:
                        // After restoring, control falls through to the -1 branch so the counter
                        // is reset and any queued retry removed.
                        PurchaseContract.this.restorePurchases(purchases);
                    case -1:
                        PurchaseContract.this.inAppAttempts = 0;
                        PurchaseContract.this.handler.removeCallbacks(PurchaseContract.this.inAppQueryTask);
                        break;
                    case 1:
                        ++PurchaseContract.this.inAppAttempts;
                        PurchaseContract.this.handler.postDelayed(PurchaseContract.this.inAppQueryTask, 500L * PurchaseContract.this.inAppAttempts);
                        break;
                }
            }

            @Override
            public void run() {
                if (PurchaseContract.this.inAppAttempts < 10)
                    PurchaseContract.this.billingClient.e(QueryPurchasesParams.a().b("inapp").a(), this::onPurchasesResult);
            }
        };

        this.billingListener = new BillingClientStateListener() {

            @Override
            public void a(@NonNull final BillingResult result) {
                // Only a b() value of 0 counts as connected; any other value schedules
                // reconnectTask with the growing delay.
                if (result.b() == 0) {
                    PurchaseContract.this.handler.removeCallbacks(PurchaseContract.this.reconnectTask);
                    PurchaseContract.this.connected = true;
                    PurchaseContract.this.queryInAppPurchases();
                } else {
                    PurchaseContract.this.handler.postDelayed(PurchaseContract.this.reconnectTask, 5000L * PurchaseContract.this.connectAttempts++);
                }
            }

            @Override
            public void b() {
                // Losing the connection restarts the delay sequence: the retry waits 5 s and the
                // counter becomes 2.
                PurchaseContract.this.connected = false;
                PurchaseContract.this.connectAttempts = 1;
                PurchaseContract.this.handler.postDelayed(PurchaseContract.this.reconnectTask, 5000L * PurchaseContract.this.connectAttempts++);
            }

        };

        // The client must exist before initialize runs, since initialize hands it billingListener;
        // purchase updates reach onPurchasesUpdated through responseHandler.
        this.billingClient = BillingClient.c(context).c(responseHandler).b(e_2.c().b().a()).a();

        this.keyHead = keyHead;
        this.keyTail = keyTail;

        // Runs last so the listener, tasks and key parts are all set before the connection starts.
        PurchaseContract.this.initialize(context);
    }

    /**
     * State 0 calls onPurchaseRevoked only when the time separator is enabled; otherwise it just
     * enables it, so a first 0 after an empty stored separator is absorbed. States 1 and 2 grant,
     * and -1 calls nothing.
     */
    private void notifyState(final byte state) {
        switch (state) {
            case 0:
                if (this.timeSeparatorEnabled)
                    this.host.onPurchaseRevoked();
                else
                    this.timeSeparatorEnabled = true;
                break;
            case 2:
            case 1:
                this.host.onPurchaseGranted();
                break;
        }
    }

    private void onPurchasesUpdated(@NonNull final BillingResult result, final List purchases) {
        byte state = 1;
        switch (result.b()) {
            case -3: // SERVICE_TIMEOUT
            case -1: // SERVICE_DISCONNECTED
            case 2: // SERVICE_UNAVAILABLE
            case 6: // ERROR
            case 7: // ITEM_ALREADY_OWNED
            case 8: // ITEM_NOT_OWNED
            case 12: // NETWORK_ERROR
                state = 1;
                break;
            case 0: // OK
                state = 0;
                break;
            default:
                state = -1;
                break;
        }

        // A null list overrides the mapped outcome, so even a 0 result falls back to re-querying
        // owned purchases instead of processing.
        if (purchases == null)
            state = 1;

        // Outcome 1 re-reads owned purchases in restore mode, 0 processes the delivered list, and
        // -1 is ignored.
        switch (state) {
            case 1:
                this.queryInAppPurchases();
                break;
            case 0:
                this.processPurchases(purchases, false);
                break;
        }
    }

    /**
     * A context that is not a PurchaseHost leaves the current host unchanged and only prints the
     * stack trace.
     */
    public void attachContext(Context context) {
        try {
            this.host = (PurchaseHost) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public void cancelTasks() {
        this.handler.removeCallbacks(this.reconnectTask);
        this.handler.removeCallbacks(this.purchaseQueryTask);
        this.handler.removeCallbacks(this.detailsQueryTask);
        this.handler.removeCallbacks(this.inAppQueryTask);
    }

    /**
     * Stops at the first detail whose d() equals sku; with no match nothing is launched.
     */
    public final void launchPurchaseFlow(Activity activity, String sku) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = null;
        Iterator<ProductDetails> iterator = this.productDetails.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            ProductDetails productDetails = iterator.next();
            if (productDetails.d().equals(sku)) {
                productDetailsParamsList = Collections.singletonList(BillingFlowParams.ProductDetailsParams.a().b(productDetails).a());
                break;
            }
        }

        if (productDetailsParamsList != null) {
            BillingFlowParams flowParams = BillingFlowParams.a().b(productDetailsParamsList).a();
            final BillingResult billingResult = this.billingClient.b(activity, flowParams);
            billingResult.b();
        }
    }

    /**
     * Product ids come from string resources; a non-empty quaternary id turns on the fourth
     * product in both the details query and isPurchaseReady.
     */
    public final void initialize(@NonNull final Context context) {
        this.productIdPrimary = context.getString(Messages.product_id_primary);
        this.productIdSecondary = context.getString(Messages.product_id_secondary);
        this.productIdTertiary = context.getString(Messages.product_id_tertiary);
        this.productIdQuaternary = context.getString(Messages.product_id_quaternary);

        if (!this.productIdQuaternary.isEmpty())
            this.hasExtraProduct = true;

        // A context that is not a PurchaseHost makes this throw, so the constructor fails for such
        // a context.
        try {
            this.host = (PurchaseHost) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(String.valueOf(host));
        }

        // A missing or empty stored value disables the time separator and leaves timeState at -1;
        // other unknown values leave both untouched.
        switch (this.host.getPreferences().getString("time_separator", "")) {
            case "":
                this.timeSeparatorEnabled = false;
                break;
            case ":":
                this.timeState = 1;
                break;
            case "˸":
                this.timeState = 0;
                break;
        }

        // Only a non-breaking space or a plain space sets dateState; any other stored value leaves
        // it at -1.
        switch (this.host.getPreferences().getString("date_separator", "")) {
            case "\u00a0":
                this.dateState = 1;
                break;
            case " ":
                this.dateState = 0;
                break;
        }

        // All products are queried as "inapp"; the list is mutable so the optional fourth product
        // can be appended.
        final List<QueryProductDetailsParams.Product> productList = new ArrayList<>(
                Arrays.asList(
                        QueryProductDetailsParams.Product.a().c("inapp").b(this.productIdPrimary).a(),
                        QueryProductDetailsParams.Product.a().c("inapp").b(this.productIdSecondary).a(),
                        QueryProductDetailsParams.Product.a().c("inapp").b(this.productIdTertiary).a()
                )
        );

        if (this.hasExtraProduct)
            productList.add(QueryProductDetailsParams.Product.a().c("inapp").b(this.productIdQuaternary).a());

        this.productDetailsParams = QueryProductDetailsParams.a().b(productList).a();

        this.billingClient.f(this.billingListener);
    }

    /**
     * Restore mode starts every state at 0, so a product absent from the owned list ends as 0;
     * update mode starts from the current states so products not in the list keep their values.
     */
    public final void processPurchases(final List purchases, final boolean isRestore) {
        Purchase currentPurchase;
        List<Purchase> acknowledgements;
        byte timeVar;
        byte dateVar;
        byte thirdVar;
        byte firstVar;

        if (!isRestore) {
            acknowledgements = new ArrayList<>(1);
            timeVar = this.timeState;
            dateVar = this.dateState;
            thirdVar = this.thirdState;
            firstVar = this.firstState;
        } else {
            acknowledgements = new ArrayList<>(2);
            timeVar = 0;
            dateVar = 0;
            thirdVar = 0;
            firstVar = 0;
        }

        for (final Object purchase : purchases) {
            currentPurchase = (Purchase) purchase;
            final String productId = currentPurchase.b().get(0);

            // A product whose state is already 1 skips verification: quaternary and tertiary also
            // set time and date to 1, while secondary and primary set only their own state.
            // Anything else is queued for signature checking, and ids matching no product are
            // ignored.
            if (productId.equals(this.productIdQuaternary)) {
                if (this.firstState == 1) {
                    timeVar = 1;
                    dateVar = 1;
                    firstVar = 1;
                } else {
                    acknowledgements.add(currentPurchase);
                }
            } else if (productId.equals(this.productIdTertiary)) {
                if (this.thirdState == 1) {
                    timeVar = 1;
                    dateVar = 1;
                    thirdVar = 1;
                } else {
                    acknowledgements.add(currentPurchase);
                }
            } else if (productId.equals(this.productIdSecondary)) {
                if (this.dateState == 1) {
                    dateVar = 1;
                } else {
                    acknowledgements.add(currentPurchase);
                }
            } else if (productId.equals(this.productIdPrimary)) {
                if (this.timeState == 1) {
                    timeVar = 1;
                } else {
                    acknowledgements.add(currentPurchase);
                }
            }
        }

        // With an empty queue the key is never built, so the states from the loop above are final.
        if (!acknowledgements.isEmpty()) {
            PublicKey key = null;

            // The key text is a fixed upper-cased prefix, keyHead without its first five
            // characters, a string resource and keyTail, with a fixed suffix added before Base64
            // decoding.
            String keyBuilt = "miibi".toUpperCase().concat(keyHead.substring(5)).concat(((Context) host).getString(Messages.license_key_part)).concat(keyTail);

            try {
                // A key that fails to parse leaves key null, so every queued purchase keeps its
                // starting state rather than failing the call.
                key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(keyBuilt.concat("idaqab".toUpperCase()), Base64.DEFAULT)));
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (InvalidKeySpecException ignored) {
            }

            if (key != null) {
                for (final Object purchase : acknowledgements)
                    if (!TextUtils.isEmpty(((Purchase) purchase).e()) && !TextUtils.isEmpty(((Purchase) purchase).a())) {
                        byte[] signatureByte;

                        try {
                            signatureByte = Base64.decode(((Purchase) purchase).e(), Base64.DEFAULT);
                        } catch (IllegalArgumentException e) {
                            continue;
                        }

                        try {
                            final Signature signature = Signature.getInstance("SHA1withRSA");
                            signature.initVerify(key);
                            signature.update(((Purchase) purchase).a().getBytes());
                            // Purchases with an invalid signature are skipped
                            if (!signature.verify(signatureByte))
                                continue;
                        } catch (NoSuchAlgorithmException e) {
                            throw new RuntimeException(e);
                        } catch (InvalidKeyException | SignatureException e) {
                            continue;
                        }

                        int purchaseState = ((Purchase) purchase).c();

                        byte state = -1;

                        switch (purchaseState) {
                            case 1: // PURCHASED
                                // Only when f() is false is the d() token stored and the consume
                                // task posted; a later purchase in the same call replaces an
                                // earlier token.
                                if (!((Purchase) purchase).f()) {
                                    this.purchaseToken = ((Purchase) purchase).d();
                                    this.handler.post(this.purchaseQueryTask);
                                }

                                state = 1;
                                break;
                            case 2: // PENDING
                                state = 2;
                                break;
                            default:
                                state = -1;
                                break;
                        }

                        final String productId = ((Purchase) purchase).b().get(0);

                        // A verified quaternary or tertiary purchase also sets time and date to
                        // the same state; for example, a pending tertiary purchase sets time, date
                        // and third to 2.
                        if (productId.equals(this.productIdQuaternary)) {
                            timeVar = dateVar = firstVar = state;
                        } else if (productId.equals(this.productIdTertiary)) {
                            timeVar = dateVar = thirdVar = state;
                        } else if (productId.equals(this.productIdSecondary)) {
                            dateVar = state;
                        } else if (productId.equals(this.productIdPrimary)) {
                            timeVar = state;
                        }
                    }
            }
        }

        if (firstVar != this.firstState)
            this.firstState = firstVar;

        if (thirdVar != this.thirdState)
            this.thirdState = thirdVar;

        // Only a changed state is written; 1 stores a non-breaking space and any other value,
        // including -1 or 2, stores a plain space.
        if (dateVar != this.dateState) {
            this.dateState = dateVar;
            this.host.getPreferences().edit().putString("date_separator", this.dateState == 1 ? "\u00a0" : " ").apply();
        }

        // Likewise 1 stores ":" and every other value stores the raised colon, which initialize
        // later reads back as 0.
        if (timeVar != this.timeState) {
            this.timeState = timeVar;
            this.host.getPreferences().edit().putString("time_separator", this.timeState == 1 ? ":" : "˸").apply();
        }

        // The reset touches only the in-memory states; the preferences written above keep the
        // newly computed values.
        if (this.forceReset) {
            this.timeState = this.savedTimeState;
            this.dateState = this.savedDateState;
            this.thirdState = this.savedThirdState;
            this.firstState = this.savedFirstState;
        }

        // The state is copied into a final local so the main-thread callback sees the value after
        // any reset, not a later change.
        byte finalTimeVar = this.timeState;
        new Handler(Looper.getMainLooper()).post(() -> this.notifyState(finalTimeVar));
    }

    /**
     * firstState counts only when the fourth product exists; otherwise the first three states and
     * a successful details query decide.
     */
    public final boolean isPurchaseReady() {
        boolean isReady;
        if (this.hasExtraProduct)
            isReady = this.purchased && this.firstState != -1 && this.thirdState != -1 && this.timeState != -1 && this.dateState != -1;
        else
            isReady = this.purchased && this.thirdState != -1 && this.timeState != -1 && this.dateState != -1;
        return isReady;
    }

    /**
     * Restore mode makes products missing from the owned list drop to 0.
     */
    private void restorePurchases(final List purchases) {
        this.processPurchases(purchases, true);
    }

    /**
     * Posting rather than calling directly keeps the query on the handler's thread with the other
     * retry tasks.
     */
    public void queryProductDetails() {
        this.handler.post(this.detailsQueryTask);
    }

    /**
     * Called after each successful connection and whenever a purchase update needs a fresh read.
     */
    public void queryInAppPurchases() {
        this.handler.post(this.inAppQueryTask);
    }

}
