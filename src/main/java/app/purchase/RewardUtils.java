/*
 * Decides from adManager.dateState whether a gated action may go ahead or a RewardDialog must be
 * shown first. States 1 and 2 count as premium and return true. State 0 shows the ad variant and
 * any other value the upgrade variant; both return false, so the caller stops.
 */
package app.purchase;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

public abstract class RewardUtils {

    public static boolean isPremium(PurchaseContract purchases){
        return purchases.dateState==1 || purchases.dateState==2;
    }

    /**
     * Shows the failure message and then its hint as two short toasts.
     */
    public static void showConnectionToast(Context context){
        Toast.makeText(context, Messages.adLoadFailed,Toast.LENGTH_SHORT).show();
        Toast.makeText(context, Messages.adLoadFailedHint,Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives the same result as showGatedDialog with condition set to false.
     */
    public static boolean showAdDialogIfNeeded(BaseRewardFragment fragment, FragmentManager manager, int titleId, String tag) {
        switch (fragment.adManager.dateState) {
            case 0: {
                RewardDialog.newAdInstance(titleId).show(manager, tag);
                break;
            }
            case 1: case 2: {
                 return true;
            }
            default: {
                RewardDialog.newUpgradeInstance(titleId).show(manager, tag);
                break;
            }
        }
        return false;
    }

    public static boolean showGatedDialog(BaseRewardFragment fragment, FragmentManager manager, boolean condition, int titleId, String tag) {
        // A true condition returns before dateState is read, so no dialog is shown.
        if (condition) return true;
        switch (fragment.adManager.dateState) {
            case 0: {
                RewardDialog.newAdInstance(titleId).show(manager, tag);
                return false;
            }
            case 1: case 2: {
                return true;
            }
            default: {
                RewardDialog.newUpgradeInstance(titleId).show(manager, tag);
                return false;
            }
        }
    }

    public interface RewardFragmentProvider {
        BaseRewardFragment getRewardFragment();

    }
}
