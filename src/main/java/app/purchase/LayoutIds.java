/*
 * Fixed integer layout resource ids; RewardDialog inflates layoutRewardDialog.
 */
package app.purchase;

public abstract class LayoutIds {

    public static final int layoutUpgradeDialog = 2131427386;
    public static final int layoutRewardDialog = 2131427389;

}
