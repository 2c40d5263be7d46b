/*
 * The main activity. It keeps a retained MainFragment for purchases and ads, owns the item store
 * and settings, and swaps the list, editor and intro fragments into one frame. Every fresh start
 * and every new intent runs handleIntent. That method first shows any pending prompts recorded in
 * settings, then routes on the alpha extra to the editor, the item-limit reward dialog or the
 * list. Dialog results come back through onDialogResult. checkPermissions gathers the exact-alarm,
 * notification-channel and full-screen states into one permissions dialog.
 */
package cz.zallavex.repetimer;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;
import java.util.Objects;

import app.purchase.AdLoader;
import app.purchase.BaseRewardActivity;
import app.purchase.BaseRewardFragment;
import app.purchase.PurchaseContract;
import app.purchase.RewardDialog;
import app.purchase.RewardUtils;

import app.intro.ActivityHost;
import app.intro.IntroFragment;
import app.intro.IntroHost;

import base.BaseDialogFragment;
import base.ConfirmDialog;

public class ActivityAlpha extends BaseRewardActivity implements RewardUtils.RewardFragmentProvider, AdLoader.AdHost,
                                                ActivityHost, IntroHost, BaseDialogFragment.DialogResultListener {

    /**
     * Opened in onCreate before fragments are restored and closed in onDestroy; fragments reach it
     * through getDatabase.
     */
    private RepItemStore db;
    private SharedPreferences prefs;

    /**
     * Builds the editor with its mode flags and, when itemId is not -1, the item to load; the tag
     * "c" is what onBackPressed looks for.
     */
    public void showFragment(FragmentManager fm, boolean isEdit, boolean standalone, long itemId) {
        Fragment editFragment = new AlarmEditFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", isEdit);
        bundle.putBoolean("standalone", standalone);
        if(itemId != -1) bundle.putLong("id", itemId);
        editFragment.setArguments(bundle);
        fm.beginTransaction().replace(R.id.frameLayout, editFragment, "c").commit();
    }

    /**
     * The same editor in create mode, seeded with an external app type, id, data and title.
     */
    private void showExternalFragment(FragmentManager fm, byte type, long id, String data, String labelText) {
        Fragment editFragment = new AlarmEditFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", false);
        bundle.putBoolean("standalone", true);
        bundle.putBoolean("external", true);
        bundle.putByte("extApp", type);
        bundle.putLong("extId", id);
        bundle.putString("extData", data);
        bundle.putString("title", labelText);
        editFragment.setArguments(bundle);
        fm.beginTransaction().replace(R.id.frameLayout, editFragment, "c").commit();
    }

    /**
     * The list is told to recreate its alarms when shown this way; the intro path passes false
     * instead.
     */
    private void showRecreateFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("recreateAlarms", true);
        Fragment timerListFragment = new TimerListFragment();
        timerListFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, timerListFragment, "b").commit();
    }

    /**
     * restart is true when called from onNewIntent; it only stops the default branch from
     * replacing the current screen.
     */
    private void handleIntent(FragmentManager fm, boolean restart) {
        try {
            // sndUri holds the id of an item whose sound needs a permission prompt, or -1 when
            // there is none.
            long itemId = prefs.getLong("sndUri", -1);
            if(itemId != -1) {
                // The tag check keeps a second dialog from stacking when handleIntent runs again
                // while one is showing.
                if(getSupportFragmentManager().findFragmentByTag("sndUri") == null) {
                    // From API 33 the dialog offers grant and ignore; earlier it shows the help
                    // text with only a grant button. A deleted item gets no prompt.
                    RepeatSchedule item = db.getItem(itemId);
                    if(item != null) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            ConfirmDialog.newInstance(0,item.getTitle() + "\n\n" + getString(R.string.msg_snd_gran), R.string.btn_ignore, -1, R.string.btn_grant).show(getSupportFragmentManager(), "sndUri");
                        } else {
                            ConfirmDialog.newInstance(0,item.getTitle() + "\n\n" + getString(R.string.msg_snd_help), R.string.btn_grant, -1, -1).show(getSupportFragmentManager(), "sndUri");
                        }
                    }
                    // Cleared whether or not the item still exists, so the same id does not prompt
                    // again on the next intent.
                    prefs.edit().putLong("sndUri", -1).apply();
                }
            }
            long amsId = prefs.getLong("AMSid", -1);
            if(amsId != -1) {
                // When both settings name the same item, only the sound prompt is shown.
                if(itemId != amsId) {
                    RepeatSchedule item = db.getItem(amsId);
                    if(item != null) {
                        // Items with a negative done count get no prompt, but the setting is still
                        // cleared below.
                        if(item.getDoneCount() > -1) {
                            if(getSupportFragmentManager().findFragmentByTag("AMSid") == null) {
                                ConfirmDialog.newInstance(0,item.getTitle() + "\n\n" + getString(R.string.msg_ams_help), R.string.btn_grant, -1, -1).show(getSupportFragmentManager(), "AMSid");
                            }
                        }
                    }
                }
                prefs.edit().putLong("AMSid", -1).putString("AMScls", "").apply();
            }
        } catch(Exception ignored) {

        }
        // Routing runs even when the prompt step above threw.
        Intent intent = getIntent();
        // alpha 1 opens the editor for a new, external or existing item, 2 edits the next system
        // alarm, and 0 or a missing extra shows the list or the intro.
        switch(intent.getIntExtra("alpha", 0)) {
            case 1:
                long itemId = intent.getLongExtra("id", -1);
                if(itemId == -1) {
                    if(intent.getByteExtra("ext_app", (byte)0) != 0) {
                        byte type = intent.getByteExtra("ext_app", (byte)0);
                        // Only external type 1 is handled; other non-zero types open nothing.
                        if(type == 1) {
                            long id = intent.getLongExtra("ext_id", -1);
                            // An existing item linked to the same external id is edited rather
                            // than duplicated.
                            long dbId = db.findByExternal(type, id);
                            if(dbId == -1) {
                                showExternalFragment(fm, type, id, null, intent.getStringExtra("ext_title"));
                            } else {
                                showFragment(fm, true, true, dbId);
                            }
                        }
                    } else {
                        // The stored separator decides whether the item limit applies and which reward dialog is offered
                        int separatorType;
                        switch(prefs.getString("date_separator", "")) {
                            case " ":
                                separatorType = 0;
                                break;
                            case "\u00A0":
                                separatorType = 1;
                                break;
                            default:
                                separatorType = -1;
                        }
                        // With at least 7 internal items and any separator other than the no-break
                        // space, a reward dialog is shown instead of the editor; for example, 7
                        // items with separator " " gives the limit dialog with both flags true.
                        if(separatorType != 1 && db.countInternalItems() >= 7) {
                            // The list is only placed beneath the dialog when fewer than two
                            // fragments are present.
                            if(fm.getFragments().size() < 2) showRecreateFragment();
                            if(separatorType == -1) {
                                RewardDialog.newInstance(R.string.nav_new,R.string.reward_alarm,false, false).show(getSupportFragmentManager(), "h");
                            } else {
                                RewardDialog.newInstance(R.string.nav_new,R.string.reward_alarm_limit,true, true).show(getSupportFragmentManager(), "h");
                            }
                        } else {
                            showFragment(fm, false, true, -1);
                        }
                    }
                } else {
                    byte action = intent.getByteExtra("act", (byte)-1);
                    // Act 5 resets the item before editing and act 6 only edits it; a deleted item
                    // clears notifications instead.
                    if(action == 5 || action == 6) {
                        RepeatSchedule item = db.getItem(itemId);
                        if(item == null) AppUtils.clearNotifications(ActivityAlpha.this);
                        else {
                            if(action == 5) IntentLauncher.resetItem(ActivityAlpha.this, db, item,true);
                            showFragment(fm, true, true, itemId);
                        }
                    } else {
                        showFragment(fm, true, true, itemId);
                    }
                }
                break;
            case 2:
                showFragment(fm, true, true, db.findNextSysAlarmId());
                break;
            case 0:
                byte intentAction = intent.getByteExtra("act", (byte) -1);
                // Act 3 resets the item and act 4 does nothing more; both first confirm that the
                // item still exists.
                if(intentAction == 3 || intentAction == 4) {
                    RepeatSchedule item = db.getItem(intent.getLongExtra("id", -1));
                    if(item == null) AppUtils.clearNotifications(ActivityAlpha.this);
                    else {
                        if(intentAction == 3) IntentLauncher.resetItem(ActivityAlpha.this, db, item, true);
                    }
                }
                // On a new intent the current screen is kept and only the actions above apply.
                if(!restart) {
                    // On the first run the intro is stacked over the list on the back stack, so
                    // closing the intro returns to the list.
                    if(prefs.getBoolean("main_intro", true)) {
                        rewardFragment.attached = true;
                        Bundle args = new Bundle();
                        args.putBoolean("recreateAlarms", false);
                        Fragment timerListFragment = new TimerListFragment();
                        timerListFragment.setArguments(args);
                        fm.beginTransaction().replace(R.id.frameLayout, timerListFragment, "b")
                                .setTransition(FragmentTransaction.TRANSIT_NONE).commitAllowingStateLoss();
                        fm.beginTransaction().replace(R.id.frameLayout, new IntroFragment(),"ga")
                                .setTransition(FragmentTransaction.TRANSIT_NONE).addToBackStack(null).commit();
                        // Runs both transactions now instead of leaving them queued for later.
                        fm.executePendingTransactions();
                    } else {
                        showRecreateFragment();
                    }
                }
                break;
        }
    }

    @Override
    public void onIntroClosed(boolean openEditor) {
        // Purchases are only queried when the ad manager reports a connection.
        if(rewardFragment.adManager.connected) rewardFragment.adManager.queryInAppPurchases();
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setElevation(getResources().getDimensionPixelSize(cz.zallavex.core.R.dimen.toolbar_title_size));
        if(openEditor) showFragment(getSupportFragmentManager(), false, true, -1);
    }

    @Override
    public void setToolbar(String label, boolean backVisible, boolean noIcon, int icon) {
        getSupportActionBar().setTitle(label);
        getSupportActionBar().setDisplayHomeAsUpEnabled(backVisible);
        if(noIcon) getSupportActionBar().setIcon(null);
        else getSupportActionBar().setIcon(icon);
    }

    @Override
    public SharedPreferences getPreferences() {
        return prefs;
    }

    @Override
    public PurchaseContract getPurchaseManager() {
        return rewardFragment.adManager;
    }

    @Override
    public BaseRewardFragment getRewardFragment() {
        return rewardFragment;
    }

    @Override
    public SharedPreferences getPreferences2() {
        return prefs;
    }

    @Override
    public Context getContext() {
        return ActivityAlpha.this;
    }

    @Override
    public MainFragment getReminderStore() {
        // Falls back to the retained fragment by tag when the field is not yet set.
        if(rewardFragment == null) rewardFragment = (MainFragment)getSupportFragmentManager().findFragmentByTag("retain_fragment");
        return (MainFragment)rewardFragment;
    }

    @Override
    public void onDialogResult(byte resultCode, DialogFragment dialog) {
        // With the checkbox ticked, the changelog marker is stored; when it is unticked, or the
        // dialog is any other kind, the dialog is dismissed.
        switch(resultCode) {
            case 1:
                if(dialog instanceof CheckboxInfoDialog) {
                    if(((CheckboxInfoDialog)dialog).isChecked()) {
                        prefs.edit().putInt("upd", 2035006).apply();
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
                break;
            case 2:
                // Result 2 from the reward dialog closes it and opens the premium dialog.
                if(dialog instanceof RewardDialog) {
                    dialog.dismiss();
                    showPremiumDialog();
                }
                break;
            // Result 3 starts a rewarded ad for the reward dialog, closes the permissions dialog,
            // or asks for audio permission from the sound prompt.
            case 3:
                if(dialog instanceof RewardDialog) {
                    AdLoader.getInstance().loadAd(this, null, dialog, R.string.msg_rewarded, R.string.msg_no_rewarded);
                } else if(dialog instanceof PermissionsDialog) {
                    dialog.dismiss();
                } else if(dialog instanceof ConfirmDialog) {
                    if(Objects.equals(dialog.getTag(), "sndUri")) {
                        // If the permission is already held, only a saved toast appears; otherwise
                        // the answer arrives in onRequestPermissionsResult with request code 0.
                        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            AppUtils.showToast(ActivityAlpha.this, R.string.msg_saved, false);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 0);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public RepItemStore getDatabase() {
        return db;
    }

    @Override
    public void onBackPressed() {
        // While the editor is added, back goes through its confirm-and-save step instead of
        // closing it.
        if(getSupportFragmentManager().findFragmentByTag("c") != null && getSupportFragmentManager().findFragmentByTag("c").isAdded()) {
            ((AlarmEditFragment)getSupportFragmentManager().findFragmentByTag("c")).confirmAndSave();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that fragments restored there can already reach the store
        // and settings, and the night mode applies before any views are created.
        db = new RepItemStore(ActivityAlpha.this);
        prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        AppCompatDelegate.setDefaultNightMode(prefs.getInt("theme", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alpha);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the retained fragment is found by its tag, so only one instance is
        // added.
        rewardFragment = (MainFragment)fm.findFragmentByTag("retain_fragment");
        if(rewardFragment == null) {
            rewardFragment = new MainFragment();
            fm.beginTransaction().add(rewardFragment, "retain_fragment").commit();
        }
        // After recreation the fragment manager restores the screen, so the intent is only routed
        // on a fresh start.
        if(savedInstanceState == null) handleIntent(fm, false);
        setSupportActionBar(findViewById(R.id.toolbar));
        int lastRun;
        // A missing marker stores the current value without showing a changelog; a stored value
        // below 2035000 shows the changelog dialog.
        if((lastRun = prefs.getInt("upd", Integer.MAX_VALUE)) == Integer.MAX_VALUE) {
            prefs.edit().putInt("upd", 2035006).apply();
        } else if(2035000 > lastRun) {
            CheckboxInfoDialog.newInstance().show(getSupportFragmentManager(), "changelog");
        }
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(getSupportFragmentManager(), true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 0) {
            // An empty result array, as when the request is interrupted, counts as denied.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.showToast(ActivityAlpha.this, R.string.msg_saved, false);
            } else {
                AppUtils.showToast(ActivityAlpha.this, R.string.msg_permission_fail, false);
            }
        }
    }

    @Override
    public void onPurchaseRevoked() {
    }

    @Override
    public void showTimerTitle(CharSequence title, byte type) {
        // Non-zero types get a bell icon, with a leading space separating the title from it.
        if(type != 0) {
            getSupportActionBar().setTitle(" " + title);
            getSupportActionBar().setIcon(R.drawable.ic_black_bell_24dp);
        } else {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public boolean checkPermissions(boolean full, boolean acceptReminders) {
        // Each status stays 0 when that part is fine; a non-zero value tells the dialog which part
        // to explain.
        byte alarmStatus = 0;
        boolean permissionsNeeded = false;
        // Exact-alarm access is only checked on API 31 and 32.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
            if(!am.canScheduleExactAlarms()) {
                alarmStatus = 1;
                permissionsNeeded = true;
            }
        }
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        byte channelStatus;
        if(notificationManager.areNotificationsEnabled()) {
            channelStatus = 0;
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            // One disabled channel is enough to set status 2 and stop the scan.
            for(NotificationChannel channel : channels) {
                if(channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    channelStatus = 2;
                    permissionsNeeded = true;
                    break;
                }
            }
        } else {
            channelStatus = 1;
            permissionsNeeded = true;
        }
        byte ringStatus = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if(!notificationManager.canUseFullScreenIntent()) {
                ringStatus = 1;
                // Missing full-screen access forces the dialog only when full is set and either
                // reminders are not accepted or an alarm is active; otherwise its status is still
                // passed along if the dialog opens for another reason.
                if(full && (!acceptReminders || db.hasActiveAlarm())) {
                    permissionsNeeded = true;
                }
            }
        }
        // The "perm" tag keeps repeated checks from stacking dialogs; true tells the caller that
        // the dialog was shown.
        if(permissionsNeeded && getSupportFragmentManager().findFragmentByTag("perm") == null) {
            PermissionsDialog.newInstance(alarmStatus, channelStatus, ringStatus).show(getSupportFragmentManager(), "perm");
            return true;
        }
        return false;
    }

    @Override
    public void onAdError(String adId) {
        // Once the ad for the reward dialog "h" has been watched, the editor for a new item opens.
        if(adId.equals("h")) showFragment(getSupportFragmentManager(), false, true, -1);
    }
}
