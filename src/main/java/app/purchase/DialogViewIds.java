/*
 * Gives the premium code one place to take view ids from. Each field copies an R.id value, and the
 * fields are grouped under comments by the layout that holds them. The class is abstract and has
 * only static constants, so callers use it by name and never create it.
 */
package app.purchase;

import cz.zallavex.repetimer.R;

/**
 * View ids of the purchase dialog (LayoutIds.layoutUpgradeDialog), of the reward dialog
 * (LayoutIds.layoutRewardDialog) and of the activity layouts that show the banner.
 */
public abstract class DialogViewIds {

    // Purchase dialog
    public static final int loading = R.id.loading;
    public static final int content = R.id.content;
    /**
     * The three product slots repeat the same five ids (container, title, price, description,
     * button) under the prefixes primary, second and third.
     */
    public static final int primaryContainer = R.id.primaryContainer;
    public static final int primaryTitle = R.id.primaryTitle;
    public static final int primaryPrice = R.id.primaryPrice;
    public static final int primaryDescription = R.id.primaryDescription;
    public static final int primaryButton = R.id.primaryButton;
    public static final int secondContainer = R.id.secondContainer;
    public static final int secondTitle = R.id.secondTitle;
    public static final int secondPrice = R.id.secondPrice;
    public static final int secondDescription = R.id.secondDescription;
    public static final int secondButton = R.id.secondButton;
    public static final int thirdContainer = R.id.thirdContainer;
    public static final int thirdTitle = R.id.thirdTitle;
    public static final int thirdPrice = R.id.thirdPrice;
    public static final int thirdDescription = R.id.thirdDescription;
    public static final int thirdButton = R.id.thirdButton;
    public static final int helpLink = R.id.helpLink;

    // Reward dialog
    public static final int titleText = R.id.titleText;
    public static final int messageText = R.id.messageText;
    public static final int adGroup = R.id.adGroup;
    public static final int adDetailsText = R.id.adDetailsText;
    public static final int detailsText = R.id.detailsText;
    public static final int adNoticeText = R.id.adNoticeText;
    /**
     * noConnectionGroup and retryButton have ids of their own, apart from adGroup, so a caller can
     * find and show or hide each group on its own.
     */
    public static final int noConnectionGroup = R.id.noConnectionGroup;
    public static final int retryButton = R.id.retryButton;
    public static final int closeButton = R.id.closeButton;
    public static final int upgradeButton = R.id.upgradeButton;
    public static final int watchAdButton = R.id.watchAdButton;

    // Activity layouts: rootLayout is a RelativeLayout holding contentLayout, the banner goes below
    public static final int rootLayout = R.id.rootLayout;
    public static final int contentLayout = R.id.contentLayout;
}
