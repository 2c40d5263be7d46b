package app.intro;

import android.content.SharedPreferences;

import app.purchase.BaseRewardFragment;
import app.purchase.PurchaseContract;
import cz.zallavex.repetimer.MainFragment;
import cz.zallavex.repetimer.RepItemStore;

/**
 * The activity that hosts the list, the editor and the settings screens. Fragments cast their
 * context to it in onAttach.
 */
public interface ActivityHost extends PurchaseContract.PurchaseHost {

    /** Sets the toolbar title, the back arrow, and the icon (none when noIcon is true). */
    void setToolbar(String label, boolean backVisible, boolean noIcon, int icon);

    /**
     * Opens the permissions dialog when something the timers need is not allowed. Returns true
     * only when the dialog was shown now.
     */
    boolean checkPermissions(boolean full, boolean acceptReminders);

    RepItemStore getDatabase();

    /** The "Settings" preferences. */
    SharedPreferences getPreferences2();

    /** The retained fragment that keeps state across recreation. */
    MainFragment getReminderStore();

    BaseRewardFragment getRewardFragment();

    void showTimerTitle(CharSequence title, byte type);

    void showPremiumDialog();
}
