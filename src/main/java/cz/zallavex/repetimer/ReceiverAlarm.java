/*
 * Handles the alarm broadcast for one item id. It loads the item from RepItemStore and moves its
 * next time, done count and remaining count on. How it does so depends on whether the item is
 * snoozed, bounded or pending and on whether the alarm fired before the following occurrence was
 * due. It writes the results back and closes the store before any user-facing step. For an on-time
 * alarm in alarm mode, it starts AlarmModeService under a wake lock; otherwise it posts or cancels
 * a notification. Finally it registers the next alarm when needed, refreshes the widget and
 * broadcasts UPDATE_COUNTDOWN.
 */
package cz.zallavex.repetimer;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationManagerCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ReceiverAlarm extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {

        /*
         * This receiver sits between the alarm and the notification: it handles the alarm manager intent, gets
         * the repeat item, updates it and tells the notifier to show the notification.
         */
        long id = intent.getLongExtra("id", -1);
        RepItemStore db = new RepItemStore(context);
        RepeatSchedule sch = db.getItem(id);
        // A missing row ends handling with no notification and no rescheduling.
        if (sch == null) { db.close(); return; }
        // mTime starts as the due time of this alarm; the branches may move it to the occurrence
        // the notification or alarm service reports.
        long mTime = sch.getNextTime();
        long now = System.currentTimeMillis();
        // overdue forces a plain notification even in alarm mode; reschedule decides whether a
        // next alarm is registered at the end.
        boolean overdue = false; boolean reschedule = false;
        if (!sch.isSnoozed()) {
            if (!sch.isBounded()) {
                int doneIteraitons = sch.getDoneCount();
                long interval = sch.getInterval();
                long compTime = mTime + interval;
                // On time means the next occurrence is still ahead: with mTime 10:00, a one-hour
                // interval and now 10:05, compTime is 11:00, one occurrence is counted and the
                // next alarm goes to 11:00.
                if (compTime > now) {
                    sch.setDoneCount(doneIteraitons + 1);
                    // A pending item does not roll forward: the fired time is saved and next time
                    // becomes -1, leaving it waiting for its next countdown to be started.
                    if (sch.isPending()) {
                        sch.setSavedTime(mTime);
                        db.updateSavedTime(id, sch.getSavedTime());
                        sch.setNextTime(-1);
                    }
                    else {
                        sch.setNextTime(compTime);
                        reschedule = true;
                    }
                    if (sch.hasTotal()) {
                        sch.setRemainingCount(sch.getRemainingCount() - 1);
                        db.updateRemainingCount(id, sch.getRemainingCount());
                        // Reaching zero remaining disables the item and cancels the rescheduling
                        // chosen above.
                        if (sch.getRemainingCount() == 0) {
                            db.disable(id);
                            reschedule = false;
                        }
                    }
                    // In alarm mode the saved time mirrors the upcoming due time, which is -1 for
                    // a pending item.
                    if (sch.isAlarmMode() && !sch.isSnoozed()) db.updateSavedTime(id, sch.getNextTime());
                }
                else if (!sch.isPending()) {
                    // Late case: with mTime 10:00, interval one hour and now 13:30, iterations is
                    // 3 and countOccurrences gets 4; its result is taken as the number of
                    // occurrences that elapsed.
                    int iterations = (int) ((now - mTime) / interval);
                    int i = sch.countOccurrences(now, iterations + 1);
                    if (!sch.hasTotal()) {
                        sch.setDoneCount(doneIteraitons + i);
                        mTime = sch.getLastDueTime();
                        overdue = true;
                        reschedule = true;
                    }
                    else {
                        // r is how far elapsed occurrences exceed what remains. With 4 elapsed and
                        // 2 remaining, r is 2 and countOccurrences gets -3. Only 2 are counted,
                        // the resulting next time is reported, the count reaches 0 and the item is
                        // disabled.
                        int r = i - sch.getRemainingCount();
                        if (r > 0) {
                            // more iterations passed than were left, step back to the last allowed one
                            sch.countOccurrences(now, (r + 1) * -1);
                            i = sch.getRemainingCount();
                            mTime = sch.getNextTime();
                        }
                        else mTime = sch.getLastDueTime();
                        sch.setDoneCount(doneIteraitons + i);
                        sch.setRemainingCount(sch.getRemainingCount() - i);
                        db.updateRemainingCount(id, sch.getRemainingCount());
                        if (sch.getRemainingCount() <= 0) {
                            db.disable(id);
                        }
                        else reschedule = true;
                        overdue = true;
                    }
                }
                else {
                    // Late and pending: one occurrence is counted and the item waits for a manual
                    // restart, with no next alarm.
                    sch.setNextTime(-1);
                    sch.setDoneCount(doneIteraitons + 1);
                    if (sch.hasTotal()) {
                        sch.setRemainingCount(sch.getRemainingCount() - 1);
                        db.updateRemainingCount(id, sch.getRemainingCount());
                        if (sch.getRemainingCount() == 0) {
                            db.disable(id);
                        }
                    }
                    overdue = true;
                }
            }
            else {
                // Bounded schedules take their next time from computeNext or advanceTo rather than
                // adding the interval, but use the same one-interval on-time test.
                if (sch.getInterval() + mTime > now) {
                    if (sch.isPending()) {
                        sch.setSavedTime(mTime);
                        db.updateSavedTime(id, sch.getSavedTime());
                        sch.setNextTime(-1);
                        sch.setDoneCount(sch.getDoneCount() + 1);
                        // In alarm mode the remaining count is not decremented on this path.
                        if (sch.hasTotal() && !sch.isAlarmMode()) sch.setRemainingCount(sch.getRemainingCount() - 1);
                    }
                    else {
                        sch.computeNext(true, mTime, 0);
                        reschedule = true;
                    }
                    if (sch.isAlarmMode() && !sch.isSnoozed()) db.updateSavedTime(id, sch.getNextTime());
                }
                else if (sch.isPending()) {
                    sch.setNextTime(-1);
                    sch.setDoneCount(sch.getDoneCount() + 1);
                    if (sch.hasTotal()) sch.setRemainingCount(sch.getRemainingCount() - 1);
                    overdue = true;
                }
                else {
                    // Late and not pending: advanceTo moves on from the stored next time, and its
                    // result is the time reported.
                    long nextDue = sch.advanceTo(sch.getNextTime());
                    mTime = nextDue;
                    overdue = true;
                    reschedule = true;
                }
                // Runs after every bounded path: stores the count and disables the item at zero or
                // below.
                if (sch.hasTotal()) {
                    db.updateRemainingCount(id, sch.getRemainingCount());
                    if (sch.getRemainingCount() <= 0) {
                        db.disable(id);
                        reschedule = false;
                    }
                }
            }
        }
        else {
            // A snoozed alarm leaves the done count and schedule alone, and reschedule stays
            // false.
            if (sch.isPending()) {
                sch.setSavedTime(mTime);
                db.updateSavedTime(id, sch.getSavedTime());
                sch.setNextTime(-1);
            }
            if (sch.hasTotal()) {
                sch.setRemainingCount(sch.getRemainingCount() - 1); db.updateRemainingCount(id, sch.getRemainingCount());
                if (sch.getRemainingCount() == 0) {
                    db.disable(id);
                }
            }
        }
        /*
         * Everything that needs to be stored in DB was done, so lets close the connection and send the notification
         */
        db.updateNextTimeAndCounter(id, sch.getNextTime(), sch.getDoneCount());
        db.close();
        ReminderNotifier r = new ReminderNotifier(context, id);
        r.setReminder(sch);
        // The partial wake lock lives in a shared static holder, is created once and is acquired
        // before the service start so the CPU keeps running while it starts.
        if (sch.isAlarmMode() && !overdue) { // <-- alarm mode
            if (WakeLockHolder.wakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                WakeLockHolder.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Retimer:AlarmLock");
            }
            WakeLockHolder.wakeLock.acquire();
            Intent as = new Intent(context, AlarmModeService.class);
            as.putExtra("id", id);
            as.putExtra("time", mTime);
            // From Android 12 a foreground start can be refused; then the lock is released and a
            // rescue is scheduled 30000 ms later, carrying mTime.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try { context.startForegroundService(as); }
                catch (ForegroundServiceStartNotAllowedException e) {
                    WakeLockHolder.wakeLock.release();
                    r.scheduleRescue(System.currentTimeMillis() + 30000, mTime);
                }
            }
            else context.startForegroundService(as);
        }
        else {
            NotificationManagerCompat n = NotificationManagerCompat.from(context);
            // A null notification cancels any existing one for this id; the long id is narrowed to
            // int for the notification id.
            Notification no = r.createNotificationFor(true, true, sch.getPin(), mTime);
            if (no != null) {
                // If posting throws SecurityException, notifyWithSound is used instead.
                try { n.notify((int) id, no); }
                catch (SecurityException securityException) {
                    r.notifyWithSound(sch.getPin(), mTime);
                }
            }
            else n.cancel((int) id);
        }
        /*
         * If the alarm is not done yet then we have to use alarm manager to trigger it at the right time
         */
        if (reschedule) r.scheduleAlarm();
        AppUtils.refreshWidget(context);
        // Local listeners for UPDATE_COUNTDOWN learn which item changed.
        Intent refreshIntent = new Intent("UPDATE_COUNTDOWN");
        refreshIntent.putExtra("id", id);
        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent);

    }
}
