/*
 * Builds the custom notification for one reminder and schedules or cancels its AlarmManager
 * alarms. The reminder either comes from setReminder or is loaded by reminderId from RepItemStore
 * the first time buildNotification runs. Every PendingIntent uses the reminder's row id as its
 * request code. The task code goes into both the "act" extra and the action string, so each button
 * of a notification gets its own PendingIntent. scheduleAlarm, cancelAlarm, scheduleRescue and
 * alarmPendingIntent use the reminder field directly, so setReminder or an earlier build must come
 * first.
 */
package cz.zallavex.repetimer;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

class ReminderNotifier {
    /**
     * Used as the notification id and as the request code of the button intents. The one-argument
     * constructor leaves it at 0 until setReminder sets it.
     */
    private long reminderId;
    private Context context;
    /**
     * Null until setReminder runs or buildNotification loads it; after that it is reused and never
     * reloaded.
     */
    private RepeatSchedule reminder = null;

    ReminderNotifier(Context context) {
        this.context = context;
    }

    ReminderNotifier(Context context, long reminderId) {
        this.context = context;
        this.reminderId = reminderId;
    }

    /**
     * Returns null when no stored item has reminderId. A non-null channelId skips channel choice,
     * and that channel must already exist because it is read below. A negative status means
     * unpinned; zero or more means pinned. The time value is shown as the notification time and
     * passed to the pin button.
     */
    private Notification buildNotification(boolean pending, boolean isAlarm, int status, long time, String channelId,  boolean deviceProtected) {

        if (reminder == null) {
            final RepItemStore rStore =  new RepItemStore(context);
            reminder = rStore.getItem(reminderId);
            // The store is closed right after the single read; only the loaded item is kept.
            rStore.close();
            if (reminder == null) return null;
        }

        final NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A pending notification gets a channel of its own per reminder. For example, row 42 gets
        // "rep.ntf.42" or, in alarm mode, "rep.ntf.42.alarm". An alarm gets a shared channel
        // chosen by color, and anything else goes to the single pin channel.
        if (channelId == null) {
            if (pending) {
                if (reminder.isAlarmMode()) {
                    channelId = "rep.ntf." + reminder.getRowId() + ".alarm";
                } else {
                    channelId = "rep.ntf." + reminder.getRowId();
                }
                NotificationChannelHelper.createUserChannel(context, channelId, reminder);
            } else if (isAlarm) {
                channelId = "rep.ntf.alarm.white";
                int name = 0;
                // Each color code has its own channel id and name resource. Codes not listed,
                // including 0, fall to the white channel.
                switch (reminder.getColorCode()) {
                    case -1:
                        channelId = "rep.ntf.alarm.none";
                        name = 2131820901;
                        break;
                    case 1:
                        channelId = "rep.ntf.alarm.yellow";
                        name = 2131820906;
                        break;
                    case 2:
                        channelId = "rep.ntf.alarm.green";
                        name = 2131820900;
                        break;
                    case 3:
                        channelId = "rep.ntf.alarm.blue";
                        name = 2131820899;
                        break;
                    case 4:
                        channelId = "rep.ntf.alarm.purple";
                        name = 2131820902;
                        break;
                    case 5:
                        channelId = "rep.ntf.alarm.red";
                        name = 2131820903;
                        break;
                    default:
                        channelId = "rep.ntf.alarm.white";
                        name = 2131820905;
                }
                NotificationChannelHelper.createQuietChannel(context, channelId, reminder.getColorCode(), name);
            } else {
                NotificationChannelHelper.createPinChannel(context);
                channelId = "rep.ntf.pin";
            }
        }

        // The channel is looked up only to read its light settings further down.
        final NotificationChannel channel = notifyMgr.getNotificationChannel(channelId);

        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), 2131427454);
        remoteViews.setTextViewText(R.id.ntf_rem_title, reminder.getTitle());

        // The count's sign is dropped. For example, a done count of -3 or 3 shows "3x " before the
        // interval text, while 0 or ±1 shows the text alone. A total of 0 selects the primary
        // interval text; any other total selects the secondary one.
        final int abs = Math.abs(reminder.getDoneCount());
        if (reminder.getTotal() == 0) {
            if (abs < 2)
                remoteViews.setTextViewText(R.id.ntf_rem_info, reminder.describeInterval(context));
            else remoteViews.setTextViewText(R.id.ntf_rem_info, (abs + "x " + reminder.describeInterval(context)));
        } else {
            if (abs < 2)
                remoteViews.setTextViewText(R.id.ntf_rem_info, reminder.getSecondaryIntervalText(context));
            else remoteViews.setTextViewText(R.id.ntf_rem_info, (abs + "x " + reminder.getSecondaryIntervalText(context)));
        }

        if (reminder.isPending()) remoteViews.setTextViewCompoundDrawablesRelative(R.id.ntf_rem_info, R.drawable.ic_ntf_pending, 0, 0, 0);

        final SharedPreferences sharedPrefs;
        // When deviceProtected is set, settings come from the device-protected "Boot" file, which can
        // be read before the user unlocks the device. Otherwise they come from "Settings".
        if (deviceProtected) {
            sharedPrefs = context.createDeviceProtectedStorageContext().getSharedPreferences("Boot", Context.MODE_PRIVATE);
        } else {
            sharedPrefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        }

        // a pinned notification is ongoing; the pin locks decide whether its buttons still react
        boolean pinned = false;
        boolean actionEnabled = true;
        boolean editEnabled = true;
        // When pinned, the pin lock removes the click intent from the action button and the second
        // lock removes it from the edit button, so taps there do nothing. The pin button itself
        // stays wired either way.
        if (status < 0) {
            remoteViews.setImageViewResource(R.id.ntf_pin, 2131165545);
        } else {
            remoteViews.setImageViewResource(R.id.ntf_pin, 2131165544);
            actionEnabled = !sharedPrefs.getBoolean("pinLock", false);
            pinned = true;
            if (sharedPrefs.getBoolean("pinLock2", false)) editEnabled = false;
        }

        // The detail type picks the action label and its task code. Types not listed leave the
        // action view as the layout defines it.
        switch (reminder.getDetailType()) {
            case 0:
                if (actionEnabled) remoteViews.setOnClickPendingIntent(R.id.ntf_action, broadcastPendingIntent(new Intent(context, ReceiverAlpha.class), reminderId, (byte) 1));
                break;
            case 1:
                // The label is the third "<>"-separated field. For example, "a<>b<>c" shows "c".
                // Text with fewer than three fields throws, and the exception escapes this method.
                remoteViews.setTextViewText(R.id.ntf_rem_action, reminder.getDetailText().split("<>")[2]);
                if (actionEnabled) remoteViews.setOnClickPendingIntent(R.id.ntf_action, activityPendingIntent(new Intent(context, ActivityAction.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), reminderId, (byte) 7));
                break;
            case 2:
                remoteViews.setTextViewText(R.id.ntf_rem_action, reminder.getDetailLabel());
                if (actionEnabled)
                    remoteViews.setOnClickPendingIntent(R.id.ntf_action, activityPendingIntent(new Intent(context, ActivityAction.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), reminderId, (byte) 9));
                break;
            case 4:
                remoteViews.setTextViewText(R.id.ntf_rem_action, context.getString(2131821041));
                if (actionEnabled) {
                    final Intent intent = new Intent(context, ActivityAlpha.class);
                    intent.putExtra("alpha", 1);
                    remoteViews.setOnClickPendingIntent(R.id.ntf_action, activityPendingIntent(intent, reminderId, (byte) 5));
                }
                break;
            case 5:
                remoteViews.setTextViewText(R.id.ntf_rem_action, context.getString(2131820599));
                if (actionEnabled) {
                    final Intent intent = new Intent(context, ActivityAlpha.class);
                    intent.putExtra("alpha", 0);
                    remoteViews.setOnClickPendingIntent(R.id.ntf_action, activityPendingIntent(intent, reminderId, (byte) 3));
                }
                break;
            // Types 60 to 64 also put an icon before the title, and each passes its own type
            // number as the task code.
            case 60:
                remoteViews.setTextViewText(R.id.ntf_rem_action, context.getString(2131820578));
                remoteViews.setTextViewCompoundDrawablesRelative(R.id.ntf_rem_title, 2131165387, 0, 0, 0);
                if (actionEnabled) remoteViews.setOnClickPendingIntent(R.id.ntf_action, activityPendingIntent(new Intent(context, ActivityAction.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), reminderId, (byte) 60));
                break;
            case 61:
                remoteViews.setTextViewText(R.id.ntf_rem_action, context.getString(2131820582));
                remoteViews.setTextViewCompoundDrawablesRelative(R.id.ntf_rem_title, 2131165387, 0, 0, 0);
                if (actionEnabled)
                    remoteViews.setOnClickPendingIntent(R.id.ntf_action, activityPendingIntent(new Intent(context, ActivityAction.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), reminderId, (byte) 61));
                break;
            case 62:
                remoteViews.setTextViewText(R.id.ntf_rem_action, context.getString(2131820581));
                remoteViews.setTextViewCompoundDrawablesRelative(R.id.ntf_rem_title, 2131165387, 0, 0, 0);
                if (actionEnabled) remoteViews.setOnClickPendingIntent(R.id.ntf_action, activityPendingIntent(new Intent(context, ActivityAction.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), reminderId, (byte) 62));
                break;
            case 63:
                remoteViews.setTextViewText(R.id.ntf_rem_action, context.getString(2131820580));
                remoteViews.setTextViewCompoundDrawablesRelative(R.id.ntf_rem_title, 2131165387, 0, 0, 0);
                if (actionEnabled)
                    remoteViews.setOnClickPendingIntent(R.id.ntf_action, activityPendingIntent(new Intent(context, ActivityAction.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), reminderId, (byte) 63));
                break;
            case 64:
                remoteViews.setTextViewText(R.id.ntf_rem_action, context.getString(2131820579));
                remoteViews.setTextViewCompoundDrawablesRelative(R.id.ntf_rem_title, 2131165387, 0, 0, 0);
                if (actionEnabled)
                    remoteViews.setOnClickPendingIntent(R.id.ntf_action, activityPendingIntent(new Intent(context, ActivityAction.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), reminderId, (byte) 64));
                break;
        }

        // The extra type picks the edit button's icon and task. Type 6 hides the button, and types
        // not listed keep the layout's default.
        switch (reminder.getExtraType()) {
            case 1:
                remoteViews.setImageViewResource(R.id.ntf_edit, 2131165539);
                if (editEnabled)
                    remoteViews.setOnClickPendingIntent(R.id.ntf_edit, activityPendingIntent(new Intent(context, ActivityAction.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), reminderId, (byte) 8));
                break;
            case 2:
                remoteViews.setImageViewResource(R.id.ntf_edit, 2131165547);
                if (editEnabled)
                    remoteViews.setOnClickPendingIntent(R.id.ntf_edit, activityPendingIntent(new Intent(context, ActivityAction.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), reminderId, (byte) 10));
                break;
            case 4:
                remoteViews.setImageViewResource(R.id.ntf_edit, 2131165541);
                if (editEnabled) {
                    final Intent intent = new Intent(context, ActivityAlpha.class);
                    intent.putExtra("alpha", 1);
                    remoteViews.setOnClickPendingIntent(R.id.ntf_edit, activityPendingIntent(intent, reminderId, (byte) 6));
                }
                break;
            case 5:
                remoteViews.setImageViewResource(R.id.ntf_edit, 2131165542);
                if (editEnabled) {
                    final Intent intent = new Intent(context, ActivityAlpha.class);
                    intent.putExtra("alpha", 0);
                    remoteViews.setOnClickPendingIntent(R.id.ntf_edit, activityPendingIntent(intent, reminderId, (byte) 4));
                }
                break;
            case 6:
                remoteViews.setViewVisibility(R.id.ntf_edit, View.GONE);
                break;
            case 9:
                remoteViews.setImageViewResource(R.id.ntf_edit, 2131165540);
                if (editEnabled)
                    remoteViews.setOnClickPendingIntent(R.id.ntf_edit, broadcastPendingIntent(new Intent(context, ReceiverAlpha.class), reminderId, (byte) 11));
                break;
        }

        // The pin button carries the current status and time in extras, and its intent is attached
        // even when the locks are on.
        final Intent intentPin = new Intent(context, ReceiverAlpha.class);
        intentPin.putExtra("pinned", status);
        intentPin.putExtra("time", time);
        remoteViews.setOnClickPendingIntent(R.id.ntf_pin, broadcastPendingIntent(intentPin, reminderId, (byte) 2));

        final Intent contentIntent = new Intent(context, ReceiverAlpha.class);
        // The delete intent, task 0, is sent when the user dismisses the notification. The content
        // view is the RemoteViews built above, inside the system decoration.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setDeleteIntent(broadcastPendingIntent(contentIntent, reminder.getRowId(), (byte) 0))
                .setSmallIcon(R.drawable.ic_ntf_small)
                .setShowWhen(true)
                .setWhen(time)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setCustomContentView(remoteViews);
        // With "grouping" turned off, each reminder gets a group keyed by its row id; with the
        // default of true, no group is set.
        if (!sharedPrefs.getBoolean("grouping", true)) builder.setGroup(String.valueOf(reminder.getRowId()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) builder.setColor(context.getColor(R.color.notification_accent));
        if (pending) builder.setTicker(reminder.getTitle());
        // Light color comes from the channel, blinking 900 ms on and 600 ms off.
        if (channel.shouldShowLights())
            builder.setLights(channel.getLightColor(), 900, 600);

        builder.setOngoing(pinned);

        final Notification notification = builder.build();
        // FLAG_NO_CLEAR is set or cleared to match pinned, so clearing all notifications keeps
        // only pinned ones. The insistent flag is always removed so the sound does not repeat.
        if (pinned) notification.flags |= Notification.FLAG_NO_CLEAR;
        else notification.flags &= ~Notification.FLAG_NO_CLEAR;
        notification.flags &= ~Notification.FLAG_INSISTENT;

        return notification;
    }

    /**
     * With FLAG_UPDATE_CURRENT, a PendingIntent with the same component, request code and action
     * is reused and its extras are replaced. The task in the action string keeps buttons of the
     * same reminder from overwriting one another. The id is cast to int for the request code.
     */
    private PendingIntent activityPendingIntent(final Intent intent, final long id, final byte task) {
        intent.putExtra("id", id);
        intent.putExtra("act", task);
        intent.setAction("cz.zallavex.repetimer:" + task);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(context.getApplicationContext(), (int) id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return PendingIntent.getActivity(context.getApplicationContext(), (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Sets no action, so the intent built here for cancelAlarm matches the one scheduled for the
     * same row id and removes it.
     */
    private PendingIntent alarmPendingIntent() {
        final Intent intent = new Intent(context, ReceiverAlarm.class);
        intent.putExtra("id", reminder.getRowId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(context, (int) reminder.getRowId(), intent, PendingIntent.FLAG_MUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, (int) reminder.getRowId(), intent, 0);
        }
    }

    private void scheduleExactAlarm(final AlarmManager alarmManager) {
        final PendingIntent operation = alarmPendingIntent();
        // RTC_WAKEUP treats getNextTime as wall-clock milliseconds and wakes the device; the alarm
        // also fires in idle mode.
        AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, reminder.getNextTime(), operation);
    }

    private PendingIntent broadcastPendingIntent(Intent intent, long id, byte task) {
        intent.putExtra("id", id);
        intent.putExtra("act", task);
        intent.setAction("cz.zallavex.repetimer:" + task);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(context.getApplicationContext(), (int) id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return PendingIntent.getBroadcast(context.getApplicationContext(), (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * The alarm clock is shown to the user with showIntent, which opens ActivityAlpha with "alpha"
     * 2. That intent uses request code 1 for every reminder, while the operation itself is keyed
     * by row id.
     */
    private void scheduleAlarmClock(final AlarmManager alarmManager) {
        final PendingIntent operation = alarmPendingIntent();
        final Intent intent = new Intent(context, ActivityAlpha.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("alpha", 2);

        final PendingIntent showIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            showIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            showIntent = PendingIntent.getActivity(context, 1, intent, 0);
        }

        AlarmManagerCompat.setAlarmClock(alarmManager, reminder.getNextTime(), showIntent, operation);
    }

    /**
     * Always uses the pin channel, since neither pending nor isAlarm is set. deviceProtected
     * selects the device-protected preference file.
     */
    Notification createNotification(int status, long time, boolean deviceProtected) {
        return buildNotification(false, false, status, time, null, deviceProtected);
    }

    /**
     * Reads the "Settings" file and leaves channel choice to the pending and isAlarm flags.
     */
    Notification createNotificationFor(boolean pending, boolean isAlarm, int status, long time) {
        return buildNotification(pending, isAlarm, status, time, null, false);
    }

    /**
     * Cancelling works because alarmPendingIntent rebuilds the same component and request code; it
     * requires the reminder to be set.
     */
    void cancelAlarm() {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmPendingIntent());
    }

    void cancelNotification() {
        // Uses the same int id that notifyWithSound posts under.
        NotificationManagerCompat.from(context).cancel((int) reminderId);
    }

    void scheduleAlarm() {
        // -1 means there is no next occurrence, so no alarm is set.
        if (reminder.getNextTime() == -1) return;

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // A reminder in alarm mode with the system alarm option becomes an alarm clock; any other
        // reminder gets an exact alarm. From Android S onward, both are skipped without notice
        // when exact alarms are not allowed.
        if (reminder.isAlarmMode() && reminder.isSysAlarm()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager.canScheduleExactAlarms()) scheduleAlarmClock(alarmManager);
            } else {
                scheduleAlarmClock(alarmManager);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager.canScheduleExactAlarms()) scheduleExactAlarm(alarmManager);
            } else {
                scheduleExactAlarm(alarmManager);
            }
        }
    }

    /**
     * Fires ReceiverRescue at millis and passes time along in an extra. It shares the row-id
     * request code with alarmPendingIntent, but the different component makes it a separate
     * PendingIntent, so cancelAlarm does not remove it.
     */
    void scheduleRescue(long millis, final long time) {
        final Intent intent = new Intent(context, ReceiverRescue.class);
        intent.putExtra("id", reminder.getRowId());
        intent.putExtra("time", time);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager.canScheduleExactAlarms()) {
            final PendingIntent operation;
            operation = PendingIntent.getBroadcast(context, (int) reminder.getRowId(), intent, PendingIntent.FLAG_MUTABLE);
            AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, millis, operation);
        }
    }

    /**
     * Shows a toast and posts on the default channel. Passing that channel id skips the color and
     * per-reminder channel choice even though pending and isAlarm are true.
     */
    void notifyWithSound(int status, long time) {
        final NotificationManagerCompat notifyMgr = NotificationManagerCompat.from(context);

        AppUtils.showToast(context, 2131820699, false);

        try {
            final Notification healthyNotification = buildNotification(true, true, status, time, NotificationChannelHelper.createDefaultChannel(context, false), false);
            notifyMgr.notify((int) reminderId, healthyNotification);
        } catch (Exception ignored) { }

        final SharedPreferences sp = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // The reminder id is saved under "sndUri" even when posting failed.
        sp.edit().putLong("sndUri", reminderId).apply();
    }

    /**
     * Replaces any cached reminder and makes reminderId follow its row id, so later loads,
     * notifications and cancels all target this reminder.
     */
    public void setReminder(RepeatSchedule reminder) {
        this.reminder = reminder;
        this.reminderId = reminder.getRowId();
    }
}
