/*
 * Shows and edits the app's reminder settings, loading every value from the host's preferences and
 * from a device-protected "Boot" preferences file when the view is built. Popup menus change the
 * swipe modes, the alarm timeout and the theme. A theme change is written at once and recreates
 * the activity. Options gated by RewardUtils.showGatedDialog open only after the gate passes or an
 * ad result arrives, and the per-session flags that record this survive recreation through the
 * saved instance state. Every callback after onAttach reaches preferences and the reward store
 * through the ActivityHost cast from the attaching context.
 */
package cz.zallavex.repetimer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import base.BaseDialogFragment;
import app.intro.ActivityHost;
import app.purchase.AdLoader;
import app.purchase.BaseRewardFragment;
import app.purchase.RewardDialog;
import app.purchase.RewardUtils;

import cz.zallavex.core.base.RDQSwitchItem;

/**
 * Settings screen. Switches with their own listeners (grouping, both pin locks, interval on
 * dismiss) are saved at once. Swipe modes, alarm timeout, "bottom" and "boot" are held in fields
 * and only written in onPause. The tags "ca", "da" and "ea" tie each gated option to its reward
 * dialog, so they must match in showGatedDialog, onDialogResult and onAdError.
 */
public class SettingsFragment extends Fragment implements BaseDialogFragment.DialogResultListener, RewardUtils.RewardFragmentProvider, AdLoader.AdHost{

    /**
     * Cast from the attaching context in onAttach; every later callback reads preferences and the
     * reward store through it.
     */
    private ActivityHost host;
    /**
     * Codes held in memory until onPause writes them: alarmTimeout uses 1 for off, 2 to 6 for hour
     * steps and 10 to 13 for minute steps; the swipe modes use 0 to 3 as mapped in
     * swipeValueFromMenuId.
     */
    private byte alarmTimeout,leftSwipeMode,rightSwipeMode;
    private RDQSwitchItem bootSwitch,bottomSwitch;
    private RDQTextItem timeoutItem,themeItem, rightSwipeItem, leftSwipeItem;
    /**
     * -1 is system, 1 light and 2 dark; read in onCreate and written as soon as it changes.
     */
    private int theme;

    /**
     * Passed to showGatedDialog as the already-unlocked state of each option; set once a gate
     * passes or an ad result arrives, and kept across recreation through the saved instance state.
     */
    private boolean rightSwipeShown = false, leftSwipeShown = false,groupShown=false;

    /**
     * Click listener for the left swipe popup; returning true marks the click as handled. The
     * chosen mode stays in the field until onPause saves it.
     */
    private boolean setLeftSwipeFromMenu(MenuItem item){
        leftSwipeMode = swipeValueFromMenuId(item.getItemId());
        setSwipeText(leftSwipeItem,leftSwipeMode);
        return true;
    }
    private boolean setRightSwipeFromMenu(MenuItem item){
        rightSwipeMode = swipeValueFromMenuId(item.getItemId());
        setSwipeText(rightSwipeItem,rightSwipeMode);
        return true;
    }

    /**
     * Maps the stored timeout code to its label; a code outside the listed cases leaves the
     * previous text in place. For example the default 4 shows the five-hour label.
     */
    private void updateTimeoutText(){
        switch (alarmTimeout){
            case 1:
                timeoutItem.setValueText(getString(R.string.turnOff));
                break;
            case 10:
                timeoutItem.setValueText(getString(R.string.i_minute));
                break;
            case 11:
                timeoutItem.setValueText(getString(R.string.i_minutes_5));
                break;
            case 12:
                timeoutItem.setValueText(getString(R.string.i_minutes_10));
                break;
            case 13:
                timeoutItem.setValueText(getString(R.string.i_minutes_30));
                break;
            case 2:
                timeoutItem.setValueText(getString(R.string.i_hour));
                break;
            case 3:
                timeoutItem.setValueText(getString(R.string.i_hours_2));
                break;
            case 4:
                timeoutItem.setValueText(getString(R.string.i_hours_5));
                break;
            case 5:
                timeoutItem.setValueText(getString(R.string.i_hours_8));
                break;
            case 6:
                timeoutItem.setValueText(getString(R.string.i_hours_24));
                break;
        }
    }
    /**
     * A mode outside 0 to 3 leaves the item's current text unchanged.
     */
    private void setSwipeText(RDQTextItem swpItem, byte mode){
        switch (mode){
            case 0:
                swpItem.setValueText(getString(R.string.postponeAction));
                break;
            case 1:
                swpItem.setValueText(getString(R.string.i_snooze));
                break;
            case 2:
                swpItem.setValueText(getString(R.string.i_complete));
                break;
            case 3:
                swpItem.setValueText(getString(R.string.i_none));
                break;
        }
    }
    /**
     * Uses the same codes that setThemeFromMenu stores; any other value leaves the text unchanged.
     */
    private void updateThemeText(){
        switch (theme){
            case -1:
                themeItem.setValueText(getString(R.string.i_systemTheme));
                break;
            case 1:
                themeItem.setValueText(getString(R.string.i_lightTheme));
                break;
            case 2:
                themeItem.setValueText(getString(R.string.i_darkTheme));
                break;
        }
    }
    /**
     * The popup is anchored to the item's value view so it opens over the current choice, and its
     * result goes to setLeftSwipeFromMenu.
     */
    private void showLeftSwipeMenu(){
        PopupMenu popup = new PopupMenu(leftSwipeItem.getContext(),leftSwipeItem.getValueView());
        popup.inflate(R.menu.menu_swipe);
        popup.setOnMenuItemClickListener(this::setLeftSwipeFromMenu);
        popup.show();
    }
    private void showRightSwipeMenu(){
        PopupMenu popup = new PopupMenu(rightSwipeItem.getContext(),rightSwipeItem.getValueView());
        popup.inflate(R.menu.menu_swipe);
        popup.setOnMenuItemClickListener(this::setRightSwipeFromMenu);
        popup.show();
    }
    /**
     * Turns a swipe menu item id into the stored code; an unknown id falls back to 0, the same
     * code as postpone.
     */
    private byte swipeValueFromMenuId(int id){
        if(id == R.id.swpPostpone)
            return 0;
        if(id == R.id.swpSnooze)
            return 1;
        if(id == R.id.swpComplete)
            return 2;
        if(id == R.id.swpNone)
            return 3;

        return 0;
    }
    /**
     * Conditional check listener: returning false keeps the switch in its old state. When the gate
     * passes, the new value, the inverse of wasChecked, goes to both the main preferences and the
     * device-protected "Boot" file, so it can be read before the user unlocks the device, and
     * posted notifications are cancelled.
     */
    private boolean setGrouping(int id, boolean wasChecked){
        if(RewardUtils.showGatedDialog(host.getReminderStore(),getChildFragmentManager(),groupShown,R.string.needsFullVersionGrouping,"ea")){
            host.getPreferences2().edit().putBoolean("grouping", !wasChecked).apply();
            Context bootContext = ((Context) host).createDeviceProtectedStorageContext();
            SharedPreferences bootPrefs = bootContext.getSharedPreferences("Boot", Context.MODE_PRIVATE);
            bootPrefs.edit().putBoolean("grouping", !wasChecked).apply();
            AppUtils.cancelNotifications((Context) host);
            return true;
        }else
            return false;
    }
    /**
     * Writes the same key to both preference stores and cancels notifications, like grouping, but
     * with no gate.
     */
    private void setPinLock(int id, boolean newValue){
        host.getPreferences2().edit().putBoolean("pinLock",newValue).apply();
        Context bootContext = ((Context) host).createDeviceProtectedStorageContext();
        SharedPreferences bootPrefs = bootContext.getSharedPreferences("Boot", Context.MODE_PRIVATE);
        bootPrefs.edit().putBoolean("pinLock",newValue).apply();
        AppUtils.cancelNotifications((Context) host);
    }
    /**
     * The same two-store write and notification cancel as setPinLock, under the second lock key.
     */
    private void setPinLock2(int id, boolean newValue){
        host.getPreferences2().edit().putBoolean("pinLock2",newValue).apply();
        Context bootContext = ((Context) host).createDeviceProtectedStorageContext();
        SharedPreferences bootPrefs = bootContext.getSharedPreferences("Boot", Context.MODE_PRIVATE);
        bootPrefs.edit().putBoolean("pinLock2",newValue).apply();
        AppUtils.cancelNotifications((Context) host);
    }
    /**
     * Unlike the lock and grouping switches, this key goes only to the main preferences and not to
     * the "Boot" file.
     */
    private void setIntervalOnDismiss(int id, boolean newValue){
        SharedPreferences.Editor editor = host.getPreferences2().edit();
        editor.putBoolean("intervalOnDismiss",newValue);
        editor.apply();
    }
    /**
     * The first pass of the gate sets rightSwipeShown, so later taps in this session open the menu
     * directly.
     */
    private void onRightSwipeClicked(View v){
        if(RewardUtils.showGatedDialog(host.getReminderStore(),getChildFragmentManager(),rightSwipeShown,R.string.needsFullVersionRightSwipe,"ca")) {
            rightSwipeShown = true;
            showRightSwipeMenu();
        }
    }
    private void onLeftSwipeClicked(View v){
        if(RewardUtils.showGatedDialog(host.getReminderStore(),getChildFragmentManager(),leftSwipeShown,R.string.needsFullVersionLeftSwipe,"da")) {
            leftSwipeShown = true;
            showLeftSwipeMenu();
        }
    }
    /**
     * Maps the timeout menu id to a stored code; an id not listed keeps the old code, and the
     * label is refreshed either way.
     */
    private boolean setTimeoutFromMenu(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.to_never)
            alarmTimeout = 1;
        else if (id == R.id.to_1h)
            alarmTimeout = 2;
        else if (id == R.id.to_2h)
            alarmTimeout = 3;
        else if (id == R.id.to_5h)
            alarmTimeout = 4;
        else if (id == R.id.to_8h)
            alarmTimeout = 5;
        else if (id == R.id.to_24h)
            alarmTimeout = 6;
        else if (id == R.id.to_1min)
            alarmTimeout = 10;
        else if (id == R.id.to_5min)
            alarmTimeout = 11;
        else if (id == R.id.to_10min)
            alarmTimeout = 12;
        else if (id == R.id.to_30min)
            alarmTimeout = 13;
        updateTimeoutText();
        return true;
    }
    private void showTimeoutMenu(View v) {
        PopupMenu popup = new PopupMenu(v.getContext(),timeoutItem.getValueView());
        popup.inflate(R.menu.menu_alarm_timeout);
        popup.setOnMenuItemClickListener(this::setTimeoutFromMenu);
        popup.show();
    }
    /**
     * Only a real change is saved and recreates the activity, so picking the current theme again
     * does nothing. For example going from -1 to 2 stores 2 under "theme" and then recreates the
     * activity.
     */
    private boolean setThemeFromMenu(MenuItem item){
        int oldTheme = theme;
        int id = item.getItemId();
        if(id == R.id.sys_theme){
            theme = -1;}
        else if(id == R.id.light_theme){
            theme = 1;}
        else if(id == R.id.dark_theme){
            theme = 2;}

        if(oldTheme!=theme){
            updateThemeText();
            SharedPreferences.Editor editor = host.getPreferences2().edit();
            editor.putInt("theme",theme);
            editor.apply();
            getActivity().recreate();

            }
            return true;
    }
    private void showThemeMenu(View v){
        PopupMenu popup = new PopupMenu(v.getContext(),themeItem.getValueView());
        popup.inflate(R.menu.menu_theme);
        popup.setOnMenuItemClickListener(this::setThemeFromMenu);
        popup.show();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A failed cast only prints the stack trace and leaves host null.
            host = (ActivityHost) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the view exists; with nothing stored it defaults to -1, the system theme.
        theme = host.getPreferences2().getInt("theme",-1);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        host.setToolbar(getString(R.string.action_settings),true,true,0);
        bootSwitch = root.findViewById(R.id.bootSwitch);
        rightSwipeItem = root.findViewById(R.id.rightSwipe);
        leftSwipeItem = root.findViewById(R.id.leftSwipe);
        bottomSwitch = root.findViewById(R.id.bottomSwitch);
        RDQSwitchItem groupSwitch = root.findViewById(R.id.groupingSwitch);
        RDQSwitchItem pinSwitch = root.findViewById(R.id.pinLockSwitch);
        RDQSwitchItem pinSwitch2 = root.findViewById(R.id.pinLockSwitch2);
        RDQSwitchItem dismissSwitch = root.findViewById(R.id.intervalOnDismissSwitch);
        timeoutItem = root.findViewById(R.id.alarmTimeoutItem);
        themeItem = root.findViewById(R.id.themeItem);

        // The "boot" value in this device-protected file takes priority; the main preferences
        // value, or true, is only the fallback.
        Context bootContext = ((Context) host).createDeviceProtectedStorageContext();
        SharedPreferences bootPrefs = bootContext.getSharedPreferences("Boot", Context.MODE_PRIVATE);

        // When no per-side swipe mode is stored, this flag picks the default: 1 (snooze) if true,
        // otherwise 0 (postpone).
        boolean swipe = host.getPreferences2().getBoolean("swipe", false);

        //load preferences and populate controls
        bootSwitch.setChecked(bootPrefs.getBoolean("boot",host.getPreferences2().getBoolean("boot",true)));

        rightSwipeMode = (byte) host.getPreferences2().getInt("swp_right",swipe?1:0);
        leftSwipeMode = (byte) host.getPreferences2().getInt("swp_left",swipe?1:0);
        bottomSwitch.setChecked(host.getPreferences2().getBoolean("bottom",true));
        groupSwitch.setChecked(host.getPreferences2().getBoolean("grouping",true));
        pinSwitch.setChecked(host.getPreferences2().getBoolean("pinLock",false));
        pinSwitch2.setChecked(host.getPreferences2().getBoolean("pinLock2",false));
        dismissSwitch.setChecked(host.getPreferences2().getBoolean("intervalOnDismiss",false));

        // The default 4 shows as the five-hour label in updateTimeoutText.
        alarmTimeout = (byte) host.getPreferences2().getInt("alarmTimeout",4);

        updateTimeoutText();
        updateThemeText();

        setSwipeText(rightSwipeItem,rightSwipeMode);
        setSwipeText(leftSwipeItem,leftSwipeMode);
        // Grouping uses a conditional listener so a failed gate can veto the toggle; the other
        // three switches save at once through plain listeners.
        groupSwitch.setCheckCondListener(this::setGrouping);
        pinSwitch.setCheckListener(this::setPinLock);
        pinSwitch2.setCheckListener(this::setPinLock2);
        dismissSwitch.setCheckListener(this::setIntervalOnDismiss);

        rightSwipeItem.setOnClickListener(this::onRightSwipeClicked);
        leftSwipeItem.setOnClickListener(this::onLeftSwipeClicked);
        timeoutItem.setOnClickListener(this::showTimeoutMenu);
        themeItem.setOnClickListener(this::showThemeMenu);

        return root;
    }
    @Override
    public void onDetach( ) {
        // Runs before super.onDetach, while host is still set.
        host.getReminderStore().requestReviewIfDue((Context) host, host.getPreferences2());
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();

        //save preferences
        SharedPreferences.Editor editor = host.getPreferences2().edit();
        // These values live only in fields and views until here, so choices on this screen are
        // stored only when it pauses.
        editor.putInt("swp_right",rightSwipeMode);
        editor.putInt("swp_left",leftSwipeMode);
        editor.putBoolean("bottom",bottomSwitch.isChecked());
        editor.putInt("alarmTimeout",alarmTimeout);
        editor.apply();

        // The boot switch is stored only in the "Boot" file, together with "des" set to true.
        Context bootContext = ((Context) host).createDeviceProtectedStorageContext();
        SharedPreferences bootPrefs = bootContext.getSharedPreferences("Boot", Context.MODE_PRIVATE);
        editor = bootPrefs.edit();
        editor.putBoolean("boot",bootSwitch.isChecked());
        editor.putBoolean("des", true);
        editor.apply();

    }

    @Override
    public BaseRewardFragment getRewardFragment(){
        // Reward gating for this screen goes through the host's reminder store.
        return host.getReminderStore();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Read back under the same keys in onViewStateRestored.
        outState.putBoolean("rightSwipe",rightSwipeShown);
        outState.putBoolean("leftSwipe",leftSwipeShown);
        outState.putBoolean("group",groupShown);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState){
        super.onViewStateRestored(savedInstanceState);
        // Null on first creation, so the flags keep their false defaults.
        if(savedInstanceState!=null){
            rightSwipeShown = savedInstanceState.getBoolean("rightSwipe",false);
            leftSwipeShown = savedInstanceState.getBoolean("leftSwipe",false);
            groupShown = savedInstanceState.getBoolean("group",false);
        }
    }

    @Override
    public void onDialogResult(byte action, DialogFragment dialog) {
        if(action == 1){
            if(dialog instanceof RewardDialog) {
                ((RewardDialog) dialog).dismiss();
            }
        }else if(action == 3){
            if(dialog instanceof RewardDialog) {
                // Only the three tags used in the gate calls load an ad; any other tag does
                // nothing.
                switch(dialog.getTag()) {
                    case "ca": // right swipe
                        AdLoader.getInstance().loadAd(getActivity(),this,dialog,R.string.adRewardRightSwipe, R.string.adRewardRightSwipeSubscription);
                        break;
                    case "da": // left swipe
                        AdLoader.getInstance().loadAd(getActivity(),this,dialog,R.string.adRewardLeftSwipe, R.string.adRewardLeftSwipeSubscription);
                        break;
                    case "ea": // grouping
                        AdLoader.getInstance().loadAd(getActivity(),this,dialog,R.string.adRewardGrouping, R.string.adRewardGroupingSubscription);
                        break;
                }
            }
        }
        else if(action == 2){
            if(dialog instanceof RewardDialog) {
                dialog.dismiss();
                // Action 2 on a reward dialog opens the premium dialog.
                host.showPremiumDialog();
            }
        }
    }

    @Override
    public void onAdError(String tag) {
        // A watched ad grants the option for this session, the same as a passed gate. For "ea" only
        // the flag is set, and the grouping switch is not toggled here.
        switch (tag) {
            case "ca":
                rightSwipeShown = true;
                showRightSwipeMenu();
                break;
            case "da":
                leftSwipeShown = true;
                showLeftSwipeMenu();
                break;
            case "ea":
                groupShown = true;
                break;
        }
    }
}
