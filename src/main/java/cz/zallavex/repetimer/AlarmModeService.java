/*
 * Rings one item's alarm as a foreground service: each start loads the item named by the "id"
 * extra, picks a notification channel and sound, and posts an insistent full-screen notification
 * whose intents open ActivityInsistent with the actions "o", "a" and "s". A Handler timeout, whose
 * length comes from the "alarmTimeout" setting, runs repeatRunnable, which clears a snooze,
 * replaces the ringing notification with a muted one, refreshes the widget and countdown
 * listeners, and stops the service. ActivityInsistent binds only to watch the service and stops it
 * directly. onDestroy cancels the timeout and releases the shared wake lock.
 */
package cz.zallavex.repetimer;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AlarmModeService extends Service {
    /**
     * Stays -1 until the first start; a later start with another id means a new alarm arrives
     * while one is ringing, and the old item's notification is first replaced with a muted one.
     */
    private int lastStartId = -1;
    private RepeatSchedule alarm;
    /**
     * Created without a Looper argument, so it posts to the thread that creates the service.
     */
    private final Handler handler = new Handler();
    /**
     * Taken from the "time" extra, or the current time when absent, and handed to
     * ActivityInsistent as "notificationTime".
     */
    private long notificationTime;
    /**
     * The binder carries no methods; a binding only lets ActivityInsistent notice when the service
     * goes away.
     */
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
    }

    /**
     * Posts the muted form of the item's notification under its row id, which differs from the
     * foreground notification's id.
     */
    private void updateNotification() {
        ReminderNotifier notifier = new ReminderNotifier(getApplicationContext(), alarm.getRowId());
        notifier.setReminder(alarm);
        NotificationManagerCompat.from(getApplicationContext())
                .notify((int) alarm.getRowId(), notifier.createNotificationFor(false, true, alarm.getPin(), notificationTime));
    }

    /**
     * Every intent for one item shares its row id as request code, so the action string is what
     * keeps the "o", "a" and "s" intents apart. From API 31 a mutability flag is required, so
     * FLAG_IMMUTABLE is added there.
     */
    private PendingIntent createPendingIntent(long alarmId, long time, String action, boolean fullScreen) {
        Intent intentGui = new Intent(this, ActivityInsistent.class);
        intentGui.putExtra("id", alarmId);
        intentGui.putExtra("notificationTime", time);
        intentGui.setAction(action);
        if (fullScreen) intentGui.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            return PendingIntent.getActivity(this, (int) alarmId, intentGui, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return PendingIntent.getActivity(this, (int) alarmId, intentGui, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Any pending timeout is removed first, so each start leaves exactly one. Codes 1 to 6 give 1,
     * 2, 3, 5, 10 and 15 minutes, with 4 as the default, and codes 10 to 13 give 5, 10, 20 and 30
     * seconds; any other value posts nothing, so the alarm rings until it is stopped.
     */
    private void scheduleTimeout() {
        handler.removeCallbacks(repeatRunnable);

        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        switch (prefs.getInt("alarmTimeout", 4)) {
            case 1:
                handler.postDelayed(repeatRunnable, 60000);
                break;
            case 2:
                handler.postDelayed(repeatRunnable, 120000);
                break;
            case 3:
                handler.postDelayed(repeatRunnable, 180000);
                break;
            case 4:
                handler.postDelayed(repeatRunnable, 300000);
                break;
            case 5:
                handler.postDelayed(repeatRunnable, 600000);
                break;
            case 6:
                handler.postDelayed(repeatRunnable, 900000);
                break;
            case 10:
                handler.postDelayed(repeatRunnable, 5000);
                break;
            case 11:
                handler.postDelayed(repeatRunnable, 10000);
                break;
            case 12:
                handler.postDelayed(repeatRunnable, 20000);
                break;
            case 13:
                handler.postDelayed(repeatRunnable, 30000);
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the timeout keeps repeatRunnable from running after the service has stopped.
        handler.removeCallbacks(repeatRunnable);

        if (WakeLockHolder.wakeLock != null && WakeLockHolder.wakeLock.isHeld()) {
            WakeLockHolder.wakeLock.release();
            if (!WakeLockHolder.wakeLock.isHeld())
                WakeLockHolder.wakeLock = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, in which case nothing is reloaded or posted.
        if (intent != null) {
            if (lastStartId != -1 && lastStartId != startId)
                updateNotification();

            lastStartId = startId;
            // Each start restarts the timeout from zero.
            scheduleTimeout();

            long itemId = intent.getLongExtra("id", -1);
            notificationTime = intent.getLongExtra("time", System.currentTimeMillis());

            // The store is opened only to read the item and is closed right after.
            RepItemStore database = new RepItemStore(this);
            alarm = database.getItem(itemId);
            database.close();
            NotificationCompat.Builder notificationBuilder = null;

            try {
                if (alarm != null) {
                    String channelName = "rep.ntf." + alarm.getRowId() + ".alarm";
                    NotificationChannelHelper channelHelper = new NotificationChannelHelper(this);
                    // When the item's channel does not exist yet, the item's own sound setting
                    // decides; otherwise the sound already on the channel is used.
                    channelHelper.loadChannelState(alarm.getRowId(), true);

                    Uri alarmSoundUri = null;
                    if (channelHelper.missing) {
                        if (alarm.isSoundEnabled()) alarmSoundUri = Uri.parse(alarm.getSoundUri());
                    } else if (channelHelper.hasSound) alarmSoundUri = channelHelper.sound;

                    if (alarmSoundUri != null) {
                        // When the sound file no longer exists, the item id is saved under
                        // "sndUri" and the default channel is used in its place.
                        if (!AppUtils.recordExists(this, alarmSoundUri)) {
                            // sound is gone, fall back to the default channel
                            AppUtils.showToast(this, R.string.alarm_sndError, false);
                            channelName = NotificationChannelHelper.createDefaultChannel(this, true);
                            SharedPreferences.Editor settingPrefs = getSharedPreferences("Settings", MODE_PRIVATE).edit();
                            settingPrefs.putLong("sndUri", itemId).apply();
                        } else NotificationChannelHelper.createUserChannel(this, channelName,
                                alarm);
                    } else NotificationChannelHelper.createUserChannel(this, channelName, alarm);

                    // The notification is ongoing, not auto-cancelled, alerts once per post and
                    // uses the full-screen intent, so a locked device opens ActivityInsistent
                    // directly.
                    notificationBuilder = new NotificationCompat.Builder(this, channelName)
                            .setContentTitle(alarm.getTitle())
                            .setTicker(alarm.getTitle())
                            .setSmallIcon(R.drawable.ic_ntf_small)
                            .setOngoing(true)
                            .setAutoCancel(false)
                            .setWhen(notificationTime)
                            .setCategory(NotificationCompat.CATEGORY_ALARM)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setOnlyAlertOnce(true)
                            .setContentIntent(createPendingIntent(itemId, notificationTime, "o", false))
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setFullScreenIntent(createPendingIntent(itemId, notificationTime, "o", true), true)
                            .addAction(R.drawable.ic_forward, AppUtils.getRepeatTypeName(
                                    alarm.getDetailType(),
                                    this), createPendingIntent(itemId, notificationTime, "a", false))
                            .addAction(R.drawable.ic_forward, AppUtils.getRepeatTypeName(
                                    7, this), createPendingIntent(itemId, notificationTime, "s", false));

                    // Content text uses the same detail types as ActivityInsistent's primary
                    // button label, with field 2 of the detail text for type 1.
                    switch (alarm.getDetailType()) {
                        case 1:
                            notificationBuilder.setContentText(
                                    alarm.getDetailText().split("<>")[2]);
                            break;
                        case 2:
                            notificationBuilder.setContentText(alarm.getDetailLabel());
                            break;
                        case 60:
                            notificationBuilder.setContentText(getString(R.string.action_label_companion));
                            break;
                        case 61:
                            notificationBuilder.setContentText(getString(R.string.action_label_click_count_resume));
                            break;
                        case 62:
                            notificationBuilder.setContentText(getString(R.string.action_label_click_count));
                            break;
                        case 63:
                            notificationBuilder.setContentText(getString(R.string.action_label_click_resume));
                            break;
                        case 64:
                            notificationBuilder.setContentText(getString(R.string.action_label_click));
                            break;
                    }
                }

                Notification notification = null;
                // With no item found the builder stays null; FLAG_INSISTENT makes the sound repeat
                // until the notification is cancelled.
                if (notificationBuilder != null) {
                    notification = notificationBuilder.build();
                    notification.flags |= Notification.FLAG_INSISTENT;
                }

                // From API 34 startForeground needs a foreground service type, here the
                // system-exempted type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                    startForeground(2147483031, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED);
                else startForeground(2147483031, notification);
            } catch (Exception e) {
                // The failing item id and exception class name are kept under "AMSid" and
                // "AMScls". A plain notification on the default channel still starts the
                // foreground state before the service removes it and stops itself.
                SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
                editor.putLong("AMSid", itemId).putString("AMScls", e.getClass().getSimpleName()).apply();

                String channelName = NotificationChannelHelper.createDefaultChannel(this, true);
                Notification notification = new NotificationCompat.Builder(this, channelName).build();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                    startForeground(2147483031, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED);
                else startForeground(2147483031, notification);

                stopForeground(true);
                stopSelf();
            }
        }

        // START_STICKY makes the system restart the service with a null intent, which the check at
        // the top skips.
        return START_STICKY;
    }

    // runs when the alarm times out without user interaction
    Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts on the item from the most recent start.
            long alarmId = alarm.getRowId();

            // The snooze is cleared only in the database, and a non-pending item goes back to its
            // saved time, as in ActivityInsistent's primary action.
            if (alarm.isSnoozed()) {
                RepItemStore database = new RepItemStore(AlarmModeService.this);
                database.setSnoozed(alarmId, false);

                if (!alarm.isPending()) {
                    database.setNextTime(alarmId, alarm.getSavedTime());
                }

                database.close();
            }

            // The ringing notification is replaced with a muted one, so the item stays listed
            // after the timeout.
            updateNotification();

            AppUtils.refreshWidget(AlarmModeService.this);
            Intent intent = new Intent("UPDATE_COUNTDOWN");
            intent.putExtra("id", alarmId);
            LocalBroadcastManager.getInstance(AlarmModeService.this).sendBroadcast(intent);
            // Stopping runs onDestroy, which releases the wake lock.
            stopSelf();
        }
    };
}
