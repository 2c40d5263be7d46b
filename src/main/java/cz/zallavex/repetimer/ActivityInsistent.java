/*
 * Shows a full-screen alarm screen over the lock screen for one stored item, loaded by the "id"
 * extra, and lets the user mute it, run the item's main action, snooze it, or run a secondary
 * action. The intent action decides how the screen starts: "a" and "s" stop the alarm and run the
 * primary or snooze handler at once, and "o" binds to AlarmModeService so the screen closes when
 * that service disconnects. onCreate loads the item and prepares the window, onResume fills the
 * texts and icons from the item, and most click handlers call stopAlarm before writing the item's
 * new state through RepItemStore and scheduling it with ReminderNotifier. The bound flag is shared
 * by stopAlarm and onDestroy so the service is unbound at most once.
 */
package cz.zallavex.repetimer;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ActivityInsistent extends AppCompatActivity {
    /**
     * The item is loaded once in onCreate; the handlers change it in memory and write each change
     * to the database with a separate call.
     */
    private RepeatSchedule alarm;
    /**
     * Opened in onCreate and closed in onDestroy, so every handler in between can use it.
     */
    private RepItemStore database;
    private NotificationManagerCompat notificationManager;
    /**
     * Set only by onServiceConnected and cleared by onServiceDisconnected or stopAlarm; onDestroy
     * unbinds only while it is true.
     */
    private boolean bound;
    private ServiceConnection serviceConnection;

    private Button primaryButton, secondaryButton;
    private TextView titleView, statusView, countdownView;
    private ImageView iconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        database = new RepItemStore(this);
        // The id comes from the "id" extra, which AlarmModeService.createPendingIntent puts into
        // every intent that opens this screen, together with "notificationTime".
        alarm = database.getItem(getIntent().getExtras().getLong("id"));

        notificationManager = NotificationManagerCompat.from(this);
        // If the service goes away while bound, the screen finishes, so the alarm screen does not
        // outlive the ringing.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                ActivityInsistent.this.bound = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                ActivityInsistent.this.bound = false;
                ActivityInsistent.this.finish();
            }
        };

        // The actions match the notification built by AlarmModeService: "o" for its content and
        // full-screen intents, and "a" and "s" for its two buttons. These branches run before
        // setContentView, which works because the primary and snooze handlers touch no views and
        // both call finish.
        String action = getIntent().getAction();
        if(action != null) {
            switch (action) {
                case "a":
                    // Nothing is bound yet, so the handler's own stopAlarm(true) only repeats the
                    // stop, the cancel and the wake lock check.
                    stopAlarm(false);
                    onClickPrimaryAction(null);
                    break;
                case "o":
                    // Flag 0 binds only to an already running service and does not create it.
                    bindService(new Intent(this, AlarmModeService.class), serviceConnection, 0);
                    break;
                case "s":
                    stopAlarm(false);
                    onClickSnooze(null);
                    break;
            }
        }

        // The window flags and, from API 27, setTurnScreenOn and setShowWhenLocked make the screen
        // wake the device and appear over the keyguard; an exception from the newer calls is
        // ignored, leaving the flags in effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            try {
                setTurnScreenOn(true);
                setShowWhenLocked(true);
            } catch (Exception ignored) {
            }
        }

        // Immersive sticky mode hides the navigation bar while the layout extends under it, which
        // is why the container is padded below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.insistent_mode);

        int statusBarHeight, footBarHeight;

        // The system status bar height is used when the platform defines it; otherwise the app's
        // alarm_bar_height dimension stands in, while a missing navigation bar height gives 0
        // bottom padding.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(statusBarHeightId != 0) statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        else statusBarHeight = getResources().getDimensionPixelSize(R.dimen.alarm_bar_height);

        int footBarHeightId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if(footBarHeightId != 0)
            footBarHeight = getResources().getDimensionPixelSize(footBarHeightId);
        else footBarHeight = 0;

        findViewById(R.id.insistentContainer).setPadding(0, statusBarHeight, 0, footBarHeight);

        primaryButton = findViewById(R.id.insistentBtnL);
        secondaryButton = findViewById(R.id.insistentBtnR);
        titleView = findViewById(R.id.insistTitleText);
        statusView = findViewById(R.id.insistStatusText);
        countdownView = findViewById(R.id.insistTimeText);
        iconView = findViewById(R.id.insistIcon);
    }

    @Override
    protected void onDestroy() {
        // Unbinding before closing the database; calling unbindService without a binding would
        // throw.
        if (bound) unbindService(serviceConnection);
        database.close();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        titleView.setText(alarm.getTitle());

        // The sign of the done count is dropped, and a prefix appears from 2 on, so a count of -3
        // shows as "3x " before the text. A total of 0 shows the interval, 1 hides the status
        // line, and any other total shows progress.
        int done = Math.abs(alarm.getDoneCount());
        switch (alarm.getTotal()) {
            case 0:
                if(done < 2) statusView.setText(alarm.formatInterval(this, false));
                else statusView.setText(done + "x " + alarm.formatInterval(this, false));
                break;
            case 1:
                statusView.setVisibility(View.GONE);
                break;
            default:
                if(done < 2) statusView.setText(alarm.formatWithProgress(this, false));
                else statusView.setText(done + "x " + alarm.formatWithProgress(this, false));
        }

        // Shows when the alarm fired, taken from the "notificationTime" extra rather than the
        // current time.
        countdownView.setText(AppUtils.formatTime(this, getIntent().getExtras().getLong("notificationTime")));

        // The label follows the detail type that onClickPrimaryAction acts on; detail types not
        // listed keep the layout's text.
        switch (alarm.getDetailType()) {
            case 0:
                primaryButton.setText(2131821040);
                break;
            // Field 2 of the detail text gives the second line, while onClickPrimaryAction
            // launches field 0 as a package.
            case 1:
                // detail text holds several fields separated by "<>"
                primaryButton.setText(
                        String.format("%s\n%s", getString(2131821037),
                                alarm.getDetailText().split("<>")[2]));
                break;
            case 2:
                primaryButton.setText(
                        String.format("%s\n%s", getString(2131821044),
                                alarm.getDetailLabel()));
                break;
            case 4:
                primaryButton.setText(2131821041);
                break;
            case 5:
                primaryButton.setText(2131821042);
                break;
            case 60:
                primaryButton.setText(2131820578);
                break;
            case 61:
                primaryButton.setText(2131820582);
                break;
            case 62:
                primaryButton.setText(2131820581);
                break;
            case 63:
                primaryButton.setText(2131820580);
                break;
            case 64:
                primaryButton.setText(2131820579);
                break;
        }
        // The alarm icon marks pending repeating items. It is cleared again when extra type 9
        // disables the item.
        if(alarm.isPending() && !alarm.isSingle())
            primaryButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_alarm, 0, 0, 0);

        // Icons follow the extra types handled by onClickSecondaryAction; type 6 hides the icon
        // and unlisted types leave it as the layout sets it.
        switch (alarm.getExtraType()) {
            case 1:
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(2131165317);
                break;
            case 2:
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(2131165326);
                break;
            case 4:
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(2131165319);
                break;
            case 5:
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(2131165320);
                break;
            case 6:
                iconView.setVisibility(View.GONE);
                break;
            case 9:
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(2131165318);
        }

        // The snooze length is in minutes, and 0 shows as 5 just as onClickSnooze
        // treats it. Unlisted values keep the layout text.
        switch (alarm.getSnoozeMinutes()) {
            case 0:
            case 5:
                secondaryButton.setText(String.format("%s\n%s", getString(R.string.insistent_snooze),
                        getString(R.string.insistent_5min)));
                break;
            case 1:
                secondaryButton.setText(String.format("%s\n%s", getString(R.string.insistent_snooze),
                        getString(R.string.insistent_1min)));
                break;
            case 10:
                secondaryButton.setText(String.format("%s\n%s", getString(R.string.insistent_snooze),
                        getString(R.string.insistent_10min)));
                break;
            case 15:
                secondaryButton.setText(String.format("%s\n%s", getString(R.string.insistent_snooze),
                        getString(R.string.insistent_15min)));
                break;
            case 30:
                secondaryButton.setText(String.format("%s\n%s", getString(R.string.insistent_snooze),
                        getString(R.string.insistent_30min)));
                break;
            case 60:
                secondaryButton.setText(String.format("%s\n%s", getString(R.string.insistent_snooze),
                        getString(R.string.insistent_1hour)));
                break;
            case 1440:
                secondaryButton.setText(String.format("%s\n%s", getString(R.string.insistent_snooze),
                        getString(R.string.insistent_1day)));
                break;
        }
    }

    /**
     * Posts the item's regular notification under its row id cast to int, the same id stopAlarm
     * cancels, so it takes the place of any earlier one for the item.
     */
    private void postNotification(boolean isMute) {
        ReminderNotifier notifier = new ReminderNotifier(ActivityInsistent.this, alarm.getRowId());
        notifier.setReminder(alarm);

        notificationManager.notify((int)alarm.getRowId(),
                notifier.createNotificationFor(false, isMute, alarm.getPin(), getIntent().getExtras().getLong("notificationTime")));
    }

    /**
     * Unbinding happens only when unbind is set and a binding exists. bound is cleared so a
     * second call does not unbind again, which would throw IllegalArgumentException.
     */
    private void stopAlarm(boolean unbind) {
        if(unbind && bound) {
            unbindService(serviceConnection);
            bound = false;
        }

        // The application context stops the ringing service; its onDestroy also checks the wake
        // lock, so both places guard against a lock that is already released.
        getApplicationContext().stopService(new Intent(this, AlarmModeService.class));
        notificationManager.cancel((int)alarm.getRowId());
        // After one release a reference-counted lock can still be held, so the shared reference is
        // dropped only once the lock is no longer held.
        if(WakeLockHolder.wakeLock != null && WakeLockHolder.wakeLock.isHeld()) {
            WakeLockHolder.wakeLock.release();
            if (!WakeLockHolder.wakeLock.isHeld())
                WakeLockHolder.wakeLock = null;
        }
    }

    /**
     * Silences the alarm but keeps the screen open; INVISIBLE hides the button without shifting
     * the other views.
     */
    public void onClickMute(View view) {
        stopAlarm(true);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Stops ringing and leaves the regular notification behind so the item stays reachable after
     * the screen closes.
     */
    public void onClickNotification(View view) {
        stopAlarm(true);
        postNotification(false);
        finish();
    }

    /**
     * The pin is cleared and a pending snooze is undone. For items that are not pending, the next
     * time goes back to the saved time stored on the item.
     */
    public void onClickPrimaryAction(View view) {
        stopAlarm(true);
        // A pin of 0 clears the item's pin before anything is rescheduled.
        database.setPin(alarm.getRowId(), 0);

        // Inactive items get no new schedule, widget refresh or broadcast, but their detail action
        // below still runs.
        if (alarm.isActive()) {
            if (alarm.isSnoozed()) {
                alarm.setSnoozed(false);
                database.setSnoozed(alarm.getRowId(), alarm.isSnoozed());

                if (!alarm.isPending()) {
                    alarm.setNextTime(alarm.getSavedTime());
                    database.setNextTime(alarm.getRowId(), alarm.getNextTime());
                }
            }
            if (alarm.isPending()) {
                // -1 means no next time is set. Bounded items compute one, others use now plus one
                // step; a step of 3,600,000 ms gives now plus one hour.
                if (alarm.getNextTime() == -1) {
                    if (alarm.isBounded())
                        alarm.computeNext(true, System.currentTimeMillis(), 4);
                    else alarm.setNextTime(System.currentTimeMillis() + alarm.getInterval());
                    database.setNextTime(alarm.getRowId(), alarm.getNextTime());
                }
                // Tells the user when the pending item will fire next.
                AppUtils.showToastWithDate(this, alarm.getTitle(), alarm.getNextTime());
            }
            // With a limit and no repeats left nothing is scheduled, so the item stops firing.
            if (!alarm.hasTotal() || alarm.getRemainingCount() > 0) {
                ReminderNotifier notifier = new ReminderNotifier(ActivityInsistent.this, alarm.getRowId());
                notifier.setReminder(alarm);
                notifier.scheduleAlarm();
            }

            AppUtils.refreshWidget(this);
            // UPDATE_COUNTDOWN with the item id goes through LocalBroadcastManager, so only
            // receivers in this process hear it.
            Intent intent = new Intent("UPDATE_COUNTDOWN");
            intent.putExtra("id", alarm.getRowId());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        // Runs the action shown on the primary button; detail types 0 and unlisted types only
        // close the screen.
        switch (alarm.getDetailType()) {
            case 1:
                IntentLauncher.launchPackageSafely(this, alarm.getDetailText().split("<>")[0]);
                break;
            case 2:
                IntentLauncher.openWebSafely(this, alarm.getDetailText());
                break;
            case 4:
                IntentLauncher.openItemDetailSafely(this, alarm.getRowId());
                break;
            case 5:
                IntentLauncher.openHomeSafely(this);
                break;
            case 60:
                IntentLauncher.openExternalAppSafely(this, alarm.getExternalId());
                break;
            case 61:
                IntentLauncher.openExternalClickAppSafely(this, alarm.getExternalId(), true, true);
                break;
            case 62:
                IntentLauncher.openExternalClickAppSafely(this, alarm.getExternalId(), true, false);
                break;
            case 63:
                IntentLauncher.openExternalClickAppSafely(this, alarm.getExternalId(), false, true);
                break;
            case 64:
                IntentLauncher.openExternalClickAppSafely(this, alarm.getExternalId(), false, false);
                break;
        }

        finish();
    }

    public void onClickSnooze(View view) {
        stopAlarm(true);
        // Snoozing also clears the pin, as the primary action does.
        database.setPin(alarm.getRowId(), 0);

        // Snooze minutes come from the item, with 0 meaning 5. The int product stays in range:
        // 1440 * 60000 = 86,400,000.
        int snoozePeriod = alarm.getSnoozeMinutes();
        if(snoozePeriod == 0) snoozePeriod = 5;
        alarm.setSnoozed(true);
        // Counting starts from the alarm's firing time in the "notificationTime" extra, not from
        // the button press.
        long snoozeTime = getIntent().getExtras().getLong("notificationTime") + (snoozePeriod * 60000);

        // Snooze counts from when the alarm fired unless that is already past. For example, an
        // alarm fired at 10:00 with a 10-minute snooze, pressed at 10:12, snoozes until 10:22.
        if(snoozeTime < System.currentTimeMillis())
            snoozeTime = System.currentTimeMillis() + (snoozePeriod * 60000);

        // A snooze that would reach the item's saved time, while repeats remain or there is no
        // limit, becomes the regular fire at that time and is not a snooze.
        if(!alarm.isPending() && snoozeTime >= alarm.getSavedTime() && (!alarm.hasTotal() || alarm.getRemainingCount() != 0)) {
            snoozeTime = alarm.getSavedTime();
            alarm.setSnoozed(false);
        }
        // Only a real snooze on a limited item adds one to the remaining count, e.g. 2 becomes 3;
        // a snooze turned into the regular fire above leaves the count alone.
        if(alarm.isSnoozed() && alarm.hasTotal()) {
            alarm.setRemainingCount(alarm.getRemainingCount() + 1);
            database.updateRemainingCount(alarm.getRowId(), alarm.getRemainingCount());
        }
        // An inactive item is enabled so that the snooze can fire.
        if(!alarm.isActive()) {
            alarm.setActive(true);
            database.enable(alarm.getRowId());
        }

        // The new time and the snooze flag are written before scheduleAlarm, which works from the
        // in-memory item.
        alarm.setNextTime(snoozeTime);
        database.setNextTime(alarm.getRowId(), alarm.getNextTime());
        database.setSnoozed(alarm.getRowId(), alarm.isSnoozed());

        ReminderNotifier notifier = new ReminderNotifier(ActivityInsistent.this, alarm.getRowId());
        notifier.setReminder(alarm);
        notifier.scheduleAlarm();

        AppUtils.refreshWidget(this);
        Intent intent = new Intent("UPDATE_COUNTDOWN");
        intent.putExtra("id", alarm.getRowId());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        finish();
    }

    /**
     * Types 1, 2, 4 and 5 stop the alarm, leave the regular notification and open their target.
     * Type 6 does nothing and keeps the screen, type 9 disables the item while the screen stays
     * open, and other types only close the screen.
     */
    public void onClickSecondaryAction(View view) {
        switch (alarm.getExtraType()) {
            case 1:
                stopAlarm(true);
                postNotification(false);
                // Field 0 of the extra text is the package to launch.
                IntentLauncher.launchPackageSafely(this, alarm.getExtraText().split("<>")[0]);
                break;
            case 2:
                stopAlarm(true);
                postNotification(false);
                IntentLauncher.openWebSafely(this, alarm.getExtraText());
                break;
            case 4:
                stopAlarm(true);
                postNotification(false);
                IntentLauncher.openItemDetailSafely(this, alarm.getRowId());
                break;
            case 5:
                stopAlarm(true);
                postNotification(false);
                IntentLauncher.openHomeSafely(this);
                break;
            case 6:
                return;
            case 9:
                // The item is disabled in the database and in memory, and its controls are hidden,
                // but the alarm keeps ringing until another button is pressed.
                IntentLauncher.disableItem(this, database, alarm);
                iconView.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.INVISIBLE);
                alarm.setActive(false);
                if(alarm.isPending() && !alarm.isSingle())
                    primaryButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                return;
        }

        finish();
    }
}
