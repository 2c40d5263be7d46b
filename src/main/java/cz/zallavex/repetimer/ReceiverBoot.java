package cz.zallavex.repetimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import java.util.List;

public class ReceiverBoot extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {

        if (intent.getAction() == null) return;
        switch (intent.getAction()) {
            case "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED":
                RepItemStore db = new RepItemStore(context);
                ReminderNotifier r = new ReminderNotifier(context);
                List<RepeatSchedule> itemList = db.getAllItems();
                for (RepeatSchedule sch : itemList) {
                    r.setItem(sch);
                    r.scheduleNext();
                }
                db.close();
                break;
            case Intent.ACTION_LOCKED_BOOT_COMPLETED:
                db = new RepItemStore(context);
                r = new ReminderNotifier(context);
                db.restoreNotifications(NotificationManagerCompat.from(context), r, true);
                SharedPreferences ss = context.createDeviceProtectedStorageContext().getSharedPreferences("Boot", 0);
                if (ss.getBoolean("boot", true)) {
                    itemList = db.getAllItems();
                    for (RepeatSchedule sch : itemList) {
                        r.setItem(sch);
                        r.scheduleNext();
                    }
                }
                else {
                    List<RepeatSchedule> allSchedules = db.getAllItems();
                    for (RepeatSchedule sch : allSchedules) {
                        long now = System.currentTimeMillis();
                        if (sch.isSnoozed() && sch.getNextTime() < now) {
                            sch.setSnoozed(false);
                            db.updateSnoozed(sch.getId(), sch.isSnoozed());
                            sch.setNextTime(sch.getSavedTime());
                            if (sch.getNextTime() > now) db.updateNextTime(sch.getId(), sch.getNextTime());
                        }
                        if (sch.getNextTime() < now) {
                            if (sch.hasCustomSchedule()) sch.advanceSchedule(true, sch.getNextTime(), 3);
                            else sch.shiftIterations(now, (int) ((now - sch.getNextTime()) / sch.getInterval()) + 1);
                            db.updateNextTime(sch.getId(), sch.getNextTime());
                        }
                        r.setItem(sch);
                        r.scheduleNext();
                    }
                }
                db.close();
                break;
            case Intent.ACTION_BOOT_COMPLETED:
                AppUtils.refreshAll(context);
                break;
            case Intent.ACTION_MY_PACKAGE_REPLACED:
                context.createDeviceProtectedStorageContext().moveDatabaseFrom(context, "db_repetimer");
                SharedPreferences protSettings = context.createDeviceProtectedStorageContext().getSharedPreferences("Boot", 0);
                if (protSettings.getInt("ver", 0) == 0) {
                    SharedPreferences.Editor e = protSettings.edit();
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
                List<Long> idList = db.getAllIds();
                for (Long id : idList) db.refreshItem(context, id);
                r = new ReminderNotifier(context);
                db.restoreNotifications(NotificationManagerCompat.from(context), r, true);
                db.close();
                break;
        }

    }


}
