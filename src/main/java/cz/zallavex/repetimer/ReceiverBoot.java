/*
 * Reacts to system broadcasts that can leave alarms or notifications stale. A change in
 * exact-alarm permission reschedules every stored item. Locked boot restores notifications, then
 * reschedules either as stored or after catching up past times, chosen by a device-protected boot
 * flag. A package update moves the database and flags into device-protected storage, deletes
 * dismissed items and restores notifications.
 */
package cz.zallavex.repetimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import java.util.List;

public class ReceiverBoot extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {

        // Every case matches on the action string, so a broadcast without one is ignored.
        if (intent.getAction() == null) return;
        switch (intent.getAction()) {
            case "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED":
                RepItemStore db = new RepItemStore(context);
                ReminderNotifier r = new ReminderNotifier(context);
                List<RepeatSchedule> itemList = db.getAllItems();
                for (RepeatSchedule sch : itemList) {
                    r.setReminder(sch);
                    r.scheduleAlarm();
                }
                db.close();
                break;
            case Intent.ACTION_LOCKED_BOOT_COMPLETED:
                db = new RepItemStore(context);
                r = new ReminderNotifier(context);
                db.restoreNotifications(NotificationManagerCompat.from(context), r, true);
                // Device-protected storage is readable before the user first unlocks; the
                // package-replaced case copies the boot flag here.
                SharedPreferences ss = context.createDeviceProtectedStorageContext().getSharedPreferences("Boot", 0);
                if (ss.getBoolean("boot", true)) {
                    itemList = db.getAllItems();
                    for (RepeatSchedule sch : itemList) {
                        r.setReminder(sch);
                        r.scheduleAlarm();
                    }
                }
                else {
                    // Catch-up path: each item's past times are moved forward before its alarm is
                    // scheduled.
                    List<RepeatSchedule> allSchedules = db.getAllItems();
                    for (RepeatSchedule sch : allSchedules) {
                        long now = System.currentTimeMillis();
                        // An expired snooze reverts to the saved time, written back only if still
                        // ahead, since otherwise the step below moves it on and writes it.
                        if (sch.isSnoozed() && sch.getNextTime() < now) {
                            sch.setSnoozed(false);
                            db.setSnoozed(sch.getRowId(), sch.isSnoozed());
                            sch.setNextTime(sch.getSavedTime());
                            if (sch.getNextTime() > now) db.setNextTime(sch.getRowId(), sch.getNextTime());
                        }
                        // -1 marks an item with no next time, which is skipped. For an unbounded
                        // item due 08:00, a two-hour interval and now 13:00, countOccurrences gets
                        // (5 h / 2 h) + 1 = 3.
                        if (sch.getNextTime() != -1 && sch.getNextTime() < now) {
                            if (sch.isBounded()) sch.computeNext(true, sch.getNextTime(), 3);
                            else sch.countOccurrences(now, (int) ((now - sch.getNextTime()) / sch.getInterval()) + 1);
                            db.setNextTime(sch.getRowId(), sch.getNextTime());
                        }
                        r.setReminder(sch);
                        r.scheduleAlarm();
                    }
                }
                db.close();
                break;
            case Intent.ACTION_BOOT_COMPLETED:
                AppUtils.refreshWidget(context);
                break;
            case Intent.ACTION_MY_PACKAGE_REPLACED:
                // Puts the database in device-protected storage so it is reachable before first
                // unlock.
                context.createDeviceProtectedStorageContext().moveDatabaseFrom(context, "db_repetimer");
                SharedPreferences protSettings = context.createDeviceProtectedStorageContext().getSharedPreferences("Boot", 0);
                // ver 0 means this migration has not run; it ends with ver 1 written by commit, so
                // it is stored before the handler goes on.
                if (protSettings.getInt("ver", 0) == 0) {
                    SharedPreferences.Editor e = protSettings.edit();
                    // des keeps an already copied boot flag from being overwritten.
                    if (!protSettings.getBoolean("des", false)) {
                        SharedPreferences prefs = context.getSharedPreferences("Settings", 0);
                        e.putBoolean("boot", prefs.getBoolean("boot", true))
                            .putBoolean("des", true);
                    }
                    SharedPreferences settings =  context.getSharedPreferences("Settings", 0);
                    e.putInt("ver", 1)
                            .putBoolean("pinLock", settings.getBoolean("pinLock", false))
                            .putBoolean("pinLock2", settings.getBoolean("pinLock2", false))
                            .commit();
                }
                db = new RepItemStore(context);
                List<Long> idList = db.getDismissedIds();
                // Dismissed items are deleted before notifications are restored.
                for (Long id : idList) db.deleteItem(context, id);
                r = new ReminderNotifier(context);
                db.restoreNotifications(NotificationManagerCompat.from(context), r, true);
                db.close();
                break;
        }

    }


}
