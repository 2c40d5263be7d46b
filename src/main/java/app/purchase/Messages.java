/*
 * Lists the string resource ids of the premium layer as int constants, each copied from R.string.
 * This lets the purchase and reward code read them from one class. The class is abstract and has
 * only static fields, so it is used by name.
 */
package app.purchase;

import cz.zallavex.repetimer.R;

/**
 * String resource ids of the premium layer: product ids, the key part, labels, messages and the
 * banner links.
 */
public abstract class Messages {

    public static final int toast_message = R.string.toast_message;

    // Product ids; an empty quaternary id disables the fourth product.
    public static final int product_id_primary = R.string.product_id_primary;
    public static final int product_id_secondary = R.string.product_id_secondary;
    public static final int product_id_tertiary = R.string.product_id_tertiary;
    public static final int product_id_quaternary = R.string.product_id_quaternary;
    public static final int license_key_part = R.string.license_key_part;

    public static final int pendingLabel = R.string.pendingLabel;
    public static final int purchasedLabel = R.string.purchasedLabel;
    public static final int inappConnectionProblem = R.string.inappConnectionProblem;

    /**
     * loading here is R.string.loading, a string resource, while DialogViewIds.loading is
     * R.id.loading, a view id; the two share a name but not a value.
     */
    public static final int adLoadFailed = R.string.adLoadFailed;
    public static final int adLoadFailedHint = R.string.adLoadFailedHint;
    public static final int upgradeMessage = R.string.upgradeMessage;
    public static final int adRewardMessage = R.string.adRewardMessage;
    public static final int watchAd = R.string.watchAd;
    public static final int loading = R.string.loading;
    // adDetailsLink must occur inside adDetails.
    public static final int adDetails = R.string.adDetails;
    public static final int adDetailsLink = R.string.adDetailsLink;

    /**
     * The four banner links are separate resources, numbered first to fourth, so each one can be
     * changed or translated on its own.
     */
    public static final int bannerLinkFirst = R.string.bannerLinkFirst;
    public static final int bannerLinkSecond = R.string.bannerLinkSecond;
    public static final int bannerLinkThird = R.string.bannerLinkThird;
    public static final int bannerLinkFourth = R.string.bannerLinkFourth;
}
