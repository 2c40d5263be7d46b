/*
 * Sends system broadcasts to the application, idles the main looper, and then checks what boot
 * handling did with timers stored beforehand. It checks which timers get their alarms set again,
 * which get a reminder notification restored, and how missed timers are moved ahead. Boot flags
 * are read from "Boot" preferences in device-protected storage, which the tests write directly.
 * The update test instead plants a database and "Settings" preferences in credential storage, as
 * older versions kept them, and checks that both are carried over.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.EngineAlarmTest.HOUR;
import static cz.zallavex.repetimer.EngineAlarmTest.MIN;
import static cz.zallavex.repetimer.EngineAlarmTest.alarmOf;
import static cz.zallavex.repetimer.EngineAlarmTest.dayBit;
import static cz.zallavex.repetimer.EngineAlarmTest.days;
import static cz.zallavex.repetimer.EngineAlarmTest.insert;
import static cz.zallavex.repetimer.EngineAlarmTest.load;
import static cz.zallavex.repetimer.EngineAlarmTest.posted;
import static cz.zallavex.repetimer.EngineAlarmTest.timer;
import static cz.zallavex.repetimer.EngineAlarmTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** ReceiverBoot after boot, locked boot, an app update and an exact-alarm permission change. */
@RunWith(RobolectricTestRunner.class)
public class EngineBootTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final long now = System.currentTimeMillis();

    private void broadcast(String action) {
        // Robolectric delivers the broadcast to the app's receivers; idling lets them finish
        // before the assertions run.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedExactAlarmPermissionSetsEveryEnabledTimerAgain() {
        // Exact alarms are refused at first, so scheduleAlarm for walk sets nothing.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        RepeatSchedule walk = timer("Walk", now + HOUR, 1, 2);
        RepeatSchedule wake = timer("Wake up", now + 2 * HOUR, 2, 1);
        wake.setAlarmMode(true);
        // Kept as a system alarm as well as in alarm mode. No alarm was set for it before the
        // broadcast, so the alarm checked below comes from the broadcast alone.
        wake.setSysAlarm(true);
        RepeatSchedule off = timer("Off", now + HOUR, 1, 1);
        off.setActive(false);
        long walkId = insert(walk), wakeId = insert(wake), offId = insert(off);
        ReminderNotifier notifier = new ReminderNotifier(app, walkId);
        notifier.setReminder(walk);
        notifier.scheduleAlarm();
        assertNull(alarmOf(walkId));

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        broadcast("android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED");

        // Each enabled timer is set at its stored next time; off, being disabled, gets no alarm.
        assertEquals(now + HOUR, alarmOf(walkId).triggerAtTime);
        assertEquals(now + 2 * HOUR, alarmOf(wakeId).triggerAtTime);
        // an alarm-mode timer kept as a system alarm is set as an alarm clock that shows the app
        Intent show = shadowOf(alarmOf(wakeId).showIntent).getSavedIntent();
        assertEquals(ActivityAlpha.class.getName(), show.getComponent().getClassName());
        assertEquals(2, show.getIntExtra("alpha", -1));
        assertNull(alarmOf(offId));
    }

    @Test
    public void bootRestoresRemindersAndSetsTheAlarms() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // pinLock is written to the device-protected "Boot" file, which is readable at locked
        // boot.
        app.createDeviceProtectedStorageContext().getSharedPreferences("Boot", 0).edit().putBoolean("pinLock", true).commit();
        // Already fired twice and pinned, with its next hourly step half an hour ahead.
        RepeatSchedule fired = timer("Fired", now + 30 * MIN, 1, 1);
        fired.setDoneCount(2);
        fired.setPin((byte) 2);
        RepeatSchedule waiting = timer("Waiting", now + HOUR, 1, 1);
        RepeatSchedule off = timer("Off", now + HOUR, 1, 1);
        off.setActive(false);
        off.setDoneCount(1);
        long firedId = insert(fired), waitingId = insert(waiting), offId = insert(off);

        broadcast(Intent.ACTION_LOCKED_BOOT_COMPLETED);
        broadcast(Intent.ACTION_BOOT_COMPLETED);

        Notification restored = posted(firedId);
        assertEquals("rep.ntf.pin", restored.getChannelId());
        // The restored reminder's time is the next time less one interval: now + 30 min - 1 h =
        // now - 30 min.
        assertEquals(now - 30 * MIN, restored.when);
        assertTrue((restored.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("2x 1 hour", EngineAlarmTest.text(view(firedId), R.id.ntf_rem_info));
        // pinned with "pinLock" set (read from device-protected storage): the primary button does nothing
        assertFalse(view(firedId).findViewById(R.id.ntf_action).hasOnClickListeners());
        // A timer with no repeats done gets no notification back. A disabled timer with a done
        // count does get one, but no alarm.
        assertNull(posted(waitingId));
        assertEquals(now + 30 * MIN, alarmOf(firedId).triggerAtTime);
        assertEquals(now + HOUR, alarmOf(waitingId).triggerAtTime);
        assertNotNull(posted(offId));
        assertNull(alarmOf(offId));
    }

    @Test
    public void bootWithoutRestoreMovesMissedTimersAheadQuietly() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // With boot false, missed timers are moved ahead without counting them and without posting
        // anything.
        app.createDeviceProtectedStorageContext().getSharedPreferences("Boot", 0).edit().putBoolean("boot", false).commit();
        // Due 2 h 30 min ago, hourly, so the first step after now is due + 3 h, which is now + 30
        // min.
        long due = now - 2 * HOUR - 30 * MIN;
        RepeatSchedule snoozed = timer("Snoozed", now - 5 * MIN, 1, 1);
        snoozed.setSnoozed(true);
        // Snoozed until now + 20 min; after boot the snooze flag is cleared and the alarm is set
        // at that saved time.
        snoozed.setSavedTime(now + 20 * MIN);
        RepeatSchedule weekdays = timer("Weekdays", now - 30 * MIN, 1, 1);
        // Due 30 minutes ago, hourly. The excluded weekday is three days off, so the next step,
        // now + 30 min, stays on an allowed day.
        weekdays.setDayMask((byte) (127 & ~dayBit(days(now, 3))));
        RepeatSchedule tea = timer("Tea", -1, 0, 5);
        tea.setPending(true);
        long missedId = insert(timer("Missed", due, 1, 1)), snoozedId = insert(snoozed), weekdaysId = insert(weekdays), teaId = insert(tea);

        // Only the locked-boot broadcast is sent here, and it alone moves and reschedules the
        // timers.
        broadcast(Intent.ACTION_LOCKED_BOOT_COMPLETED);

        RepeatSchedule missed = load(missedId);
        assertEquals(due + 3 * HOUR, missed.getNextTime());
        assertEquals(0, missed.getDoneCount());
        assertEquals(due + 3 * HOUR, alarmOf(missedId).triggerAtTime);
        assertNull(posted(missedId));
        assertFalse(load(snoozedId).isSnoozed());
        assertEquals(now + 20 * MIN, alarmOf(snoozedId).triggerAtTime);
        assertEquals(now + 30 * MIN, load(weekdaysId).getNextTime());
        assertEquals(now + 30 * MIN, alarmOf(weekdaysId).triggerAtTime);
        // a countdown nobody started stays unstarted
        assertEquals(-1, load(teaId).getNextTime());
        assertNull(alarmOf(teaId));
    }

    @Test
    public void appUpdateMovesTheDatabaseToDeviceProtectedStorage() {
        // Old settings in the credential-encrypted "Settings" file; after the update they appear
        // in the device-protected "Boot" file.
        app.getSharedPreferences("Settings", 0).edit().putBoolean("boot", false).putBoolean("pinLock", true).commit();
        // the file as an older version kept it, in credential-encrypted storage
        SQLiteOpenHelper old = new SQLiteOpenHelper(app, "db_repetimer", null, 10) {
            // The schema comes from the current helper, so the raw column names inserted below
            // exist.
            @Override public void onCreate(SQLiteDatabase db) { new RepetimerDbHelper(app).onCreate(db); }
            @Override public void onUpgrade(SQLiteDatabase db, int from, int to) { }
        };
        ContentValues kept = new ContentValues();
        kept.put("enabled", 1);
        kept.put("title", "Kept");
        kept.put("next_time", now + HOUR);
        kept.put("recurrence_amount", 1);
        kept.put("recurrence_scale", 1);
        // Kept's counter is 1. Dismissed, inserted next with -1, does not survive the move.
        kept.put("notification_counter", 1);
        kept.put("pin", -1);
        kept.put("rep_action_2", 6);
        long keptId = old.getWritableDatabase().insert("tb_repitems", null, kept);
        kept.put("title", "Dismissed");
        kept.put("notification_counter", -1);
        long dismissedId = old.getWritableDatabase().insert("tb_repitems", null, kept);
        old.close();

        broadcast(Intent.ACTION_MY_PACKAGE_REPLACED);

        // The credential-storage database file is removed once its rows have been moved.
        assertFalse(app.getDatabasePath("db_repetimer").exists());
        assertEquals("Kept", load(keptId).getTitle());
        assertNull(load(dismissedId));
        // Kept's reminder is posted with the next time less one interval: now + HOUR - HOUR = now.
        assertEquals(now, posted(keptId).when);
        SharedPreferences boot = app.createDeviceProtectedStorageContext().getSharedPreferences("Boot", 0);
        assertEquals(1, boot.getInt("ver", 0));
        assertFalse(boot.getBoolean("boot", true));
        assertTrue(boot.getBoolean("pinLock", false));
    }
}
