/*
 * Shared helpers and tests for what happens when a timer's alarm fires. timer builds a
 * RepeatSchedule with default fields, and insert and load go through a fresh RepItemStore on each
 * call. fire stores the timer, lets ReminderNotifier set its alarm, checks that the alarm time
 * equals the timer's next time, fires it through the shadow alarm manager and idles the main
 * looper so the receiver's work is done. posted, view and text read back the notification, while
 * alarmOf finds an alarm by its id extra. The other engine test classes import these statics, so
 * changing them affects all three.
 */
package cz.zallavex.repetimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** A timer's alarm fires and ReceiverAlarm advances, stores, notifies and reschedules it. */
@RunWith(RobolectricTestRunner.class)
public class EngineAlarmTest {
    /**
     * Fixed lengths in milliseconds. DAY is always 24 hours, whereas days() follows the calendar
     * and keeps wall time across a daylight-saving change.
     */
    static final long MIN = 60000, HOUR = 3600000, DAY = 86400000;
    static Application app() { return RuntimeEnvironment.getApplication(); }

    /** An enabled repeating timer due at next: every day all day, no limit, primary "done", no second button, unpinned. */
    static RepeatSchedule timer(String title, long next, int unit, int interval) {
        // Unit codes, as eachUnitStepsByItsCount shows, are 0 minutes, 1 hours, 2 days, 3 weeks, 4
        // months and 5 years. The mask 127 sets all seven weekday bits that dayBit produces.
        return new RepeatSchedule(0, true, title, next, interval, (byte) unit, false, null, false, (byte) -1, false, false,
                (byte) -1, (byte) 0, null, 0, 0, 0, 0, (byte) 127, 0, 1439, -1, false,
                (byte) 6, null, -1, 5, false, false, (byte) 6, (byte) 0, 0, null);
    }

    static long insert(RepeatSchedule timer) {
        // A new store per call, closed before returning. The row id is written back so that the
        // same object can be handed to ReminderNotifier.
        RepItemStore store = new RepItemStore(app());
        long id = store.insertItem(timer);
        store.close();
        timer.setRowId(id);
        return id;
    }

    static RepeatSchedule load(long id) {
        RepItemStore store = new RepItemStore(app());
        // Returns whatever the store gives for an absent row; EngineBootTest relies on that being
        // null after a migration drops a row.
        RepeatSchedule timer = store.getItem(id);
        store.close();
        return timer;
    }

    static ShadowAlarmManager alarms() { return shadowOf(app().getSystemService(AlarmManager.class)); }

    /** The alarm set for this timer (its PendingIntent carries the id), or null. */
    static ScheduledAlarm alarmOf(long id) {
        // Matches the long extra "id" of each alarm's saved intent (-1 when it is absent) and
        // returns the first match. EngineActionsTest finds the rescue alarm by its component
        // instead.
        for (ScheduledAlarm a : alarms().getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getLongExtra("id", -1) == id) return a;
        return null;
    }

    /** Stores the timer, sets its alarm as the app does and fires it through the alarm manager. */
    static long fire(RepeatSchedule timer) {
        // The stored row is what the receiver works on, so tests read the results back with load.
        long id = insert(timer);
        ReminderNotifier notifier = new ReminderNotifier(app(), id);
        notifier.setReminder(timer);
        notifier.scheduleAlarm();
        ScheduledAlarm alarm = alarmOf(id);
        // Checks that scheduleAlarm sets the trigger at exactly the next time before the alarm is
        // fired.
        assertEquals(timer.getNextTime(), alarm.triggerAtTime);
        alarms().fireAlarm(alarm);
        // Firing only queues the broadcast. Idling runs ReceiverAlarm, so its storing, notifying
        // and rescheduling are finished when fire returns.
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    static Notification posted(long id) {
        // Notifications are posted under the timer's row id cast to int.
        return shadowOf(app().getSystemService(NotificationManager.class)).getNotification((int) id);
    }

    /** The notification's own view, as the status bar inflates it. */
    static ViewGroup view(long id) {
        // Applying the views into a FrameLayout parent inflates the RemoteViews with their click
        // handlers, so tests can inspect and click them.
        return (ViewGroup) posted(id).contentView.apply(app(), new FrameLayout(app()));
    }

    static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    /** t moved by n days on the calendar (wall time kept). */
    static long days(long t, int n) {
        // Adding to DAY_OF_YEAR keeps the hour and minute, so across a daylight-saving change the
        // result differs from t + n * DAY by an hour.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.add(Calendar.DAY_OF_YEAR, n);
        return c.getTimeInMillis();
    }

    /** The weekday bit (Monday 1 .. Sunday 64) of t. */
    static byte dayBit(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Adding 5 mod 7 maps Monday 2 to 0 and
        // Sunday 1 to 6, so Monday gives bit 1, Saturday 32 and Sunday 64.
        return (byte) (1 << ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
    }

    final long now = System.currentTimeMillis();

    @Before
    public void exactAlarmsAllowed() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @Test
    public void firedTimerAdvancesByItsIntervalIsStoredNotifiedAndSetAgain() {
        RepeatSchedule stretch = timer("Stretch", now - MIN, 1, 1);
        // Hourly with an extra 30 minutes, since setInterval's third value is in the next smaller
        // unit. It is limited to three repeats, has second-button code 9, and uses a custom sound,
        // vibration and light colour 2.
        stretch.setInterval(1, (byte) 1, 30);
        stretch.setTotal(3);
        stretch.setRemainingCount(3);
        stretch.setExtra((byte) 9, null);
        stretch.setNotification(true, "content://media/internal/audio/media/3", true, (byte) 2);
        insert(timer("Water plants", now + 2 * HOUR, 2, 1));

        long id = fire(stretch);

        RepeatSchedule after = load(id);
        // One step of 1 h 30 min from a due time a minute ago gives now - MIN + 90 * MIN.
        assertEquals(now - MIN + 90 * MIN, after.getNextTime());
        assertEquals(1, after.getDoneCount());
        assertEquals(2, after.getRemainingCount());
        assertTrue(after.isActive());
        Notification n = posted(id);
        // A timer with its own sound gets its own channel, named by its id, which carries the
        // sound, vibration, lights and colour.
        NotificationChannel channel = app().getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId());
        assertEquals("rep.ntf." + id, channel.getId());
        assertEquals(Uri.parse("content://media/internal/audio/media/3"), channel.getSound());
        assertTrue(channel.shouldVibrate() && channel.shouldShowLights());
        assertEquals(RepeatSchedule.colorForCode(2), channel.getLightColor());
        // The notification's time is the due time that fired, not the new next time.
        assertEquals(now - MIN, n.when);
        ViewGroup v = view(id);
        assertEquals("Stretch", text(v, R.id.ntf_rem_title));
        // The info shows the interval, then the count done out of the total, 1 of 3.
        assertEquals("1h 30min, 1/3", text(v, R.id.ntf_rem_info));
        assertEquals("Done", text(v, R.id.ntf_rem_action));
        assertTrue(v.findViewById(R.id.ntf_action).hasOnClickListeners());
        assertTrue(v.findViewById(R.id.ntf_pin).hasOnClickListeners());
        assertTrue(v.findViewById(R.id.ntf_edit).hasOnClickListeners());
        assertEquals(after.getNextTime(), alarmOf(id).triggerAtTime);
    }

    @Test
    public void lastRepeatDisablesTheTimerAndACountdownStops() {
        // Only one repeat remains, so firing it uses up the limit.
        RepeatSchedule pills = timer("Pills", now - MIN, 1, 1);
        pills.setTotal(3);
        pills.setRemainingCount(1);
        RepeatSchedule tea = timer("Tea", now - 10000, 0, 5);
        tea.setPending(true);

        long pillsId = fire(pills), teaId = fire(tea);

        RepeatSchedule pillsAfter = load(pillsId);
        assertFalse(pillsAfter.isActive());
        assertEquals(0, pillsAfter.getRemainingCount());
        assertEquals(1, pillsAfter.getDoneCount());
        assertNull(alarmOf(pillsId));
        // The info still shows the final count, 3 of 3.
        assertEquals("1 hour, 3/3", text(view(pillsId), R.id.ntf_rem_info));
        RepeatSchedule teaAfter = load(teaId);
        assertTrue(teaAfter.isActive());
        // A countdown stops after firing: it has no next time, and both the saved time and the
        // last due time keep the moment it fired.
        assertEquals(-1, teaAfter.getNextTime());
        assertEquals(now - 10000, teaAfter.getSavedTime());
        assertEquals(now - 10000, teaAfter.getLastDueTime());
        assertNull(alarmOf(teaId));
        assertEquals(now - 10000, posted(teaId).when);
    }

    @Test
    public void overdueTimerCatchesUpCountingEveryMissedRepeatAndOnlyAnOnTimeAlarmRings() {
        // Due three and a half hours ago, hourly. Due, +1 h, +2 h and +3 h (now - 30 min) are all
        // past, so four repeats count and the next time is due + 4 h, half an hour ahead.
        long due = now - 3 * HOUR - 30 * MIN;
        RepeatSchedule limited = timer("Limited", due, 1, 1);
        limited.setTotal(5);
        // With only two repeats left, counting stops after due and due + 1 h, so the timer ends
        // there, in the past.
        limited.setRemainingCount(2);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        // A monthly timer due two months and ten days ago has three steps in the past. The fourth
        // step, three months after the due time, is next.
        c.add(Calendar.MONTH, -2);
        c.add(Calendar.DAY_OF_YEAR, -10);
        long monthDue = c.getTimeInMillis();
        RepeatSchedule missedAlarm = timer("Missed alarm", due, 1, 1);
        missedAlarm.setAlarmMode(true);
        RepeatSchedule alarm = timer("Alarm", now - 1000, 1, 1);
        alarm.setAlarmMode(true);

        long id = fire(timer("Hourly", due, 1, 1)), limitedId = fire(limited), monthId = fire(timer("Monthly", monthDue, 4, 1));
        long missedId = fire(missedAlarm);
        // Checked before the on-time alarm fires, so any service start here could only come from
        // the missed alarm-mode timer.
        assertNull(shadowOf(app()).getNextStartedService());
        long alarmId = fire(alarm);

        RepeatSchedule after = load(id);
        assertEquals(due + 4 * HOUR, after.getNextTime());
        assertEquals(4, after.getDoneCount());
        assertEquals(due + 4 * HOUR, alarmOf(id).triggerAtTime);
        // The notification carries the latest missed repeat, due + 3 h, and the info shows how
        // many repeats were counted.
        assertEquals(due + 3 * HOUR, posted(id).when);
        assertEquals("4x 1 hour", text(view(id), R.id.ntf_rem_info));
        // the limit ran out in the past: it stops at its last allowed repeat
        RepeatSchedule limitedAfter = load(limitedId);
        assertFalse(limitedAfter.isActive());
        assertEquals(2, limitedAfter.getDoneCount());
        assertEquals(0, limitedAfter.getRemainingCount());
        assertEquals(due + HOUR, limitedAfter.getNextTime());
        assertNull(alarmOf(limitedId));
        assertEquals(due + HOUR, posted(limitedId).when);
        // Three months after monthDue, the fourth step.
        c.add(Calendar.MONTH, 3);
        assertEquals(3, load(monthId).getDoneCount());
        assertEquals(c.getTimeInMillis(), load(monthId).getNextTime());
        // a missed alarm-mode timer is only reminded of; an alarm on time rings instead of a reminder
        assertEquals("rep.ntf." + missedId + ".alarm", posted(missedId).getChannelId());
        Intent ring = shadowOf(app()).getNextStartedService();
        assertEquals(AlarmModeService.class.getName(), ring.getComponent().getClassName());
        assertEquals(alarmId, ring.getLongExtra("id", -1));
        assertEquals(now - 1000, ring.getLongExtra("time", -1));
        assertNull(posted(alarmId));
        // The alarm that rings is still moved one hour on.
        assertEquals(now - 1000 + HOUR, alarmOf(alarmId).triggerAtTime);
    }

    @Test
    public void eachUnitStepsByItsCountThenByTheNextSmallerUnit() {
        // Index i is unit code i; the next smaller unit after minutes is seconds.
        ChronoUnit[] units = {ChronoUnit.MINUTES, ChronoUnit.HOURS, ChronoUnit.DAYS, ChronoUnit.WEEKS, ChronoUnit.MONTHS, ChronoUnit.YEARS};
        ZonedDateTime due = ZonedDateTime.ofInstant(Instant.ofEpochMilli(now - 1000), ZoneId.systemDefault());
        for (int unit = 0; unit < 6; unit++) {
            RepeatSchedule timer = timer("Unit " + unit, now - 1000, unit, 2);
            // Two units plus three of the next smaller unit; for example, unit 4 steps two months
            // and three weeks after the due time.
            timer.setInterval(2, (byte) unit, 3);
            long id = fire(timer);
            // The expected time is built in the default zone, so month lengths, day lengths and
            // daylight saving follow the calendar.
            ZonedDateTime next = due.plus(2, units[unit]).plus(3, unit == 0 ? ChronoUnit.SECONDS : units[unit - 1]);
            assertEquals("unit " + unit, next.toInstant().toEpochMilli(), load(id).getNextTime());
        }
    }

    @Test
    public void windowAcrossMidnightBelongsToTheDayItIsOn() {
        // hourly, Mondays 22:00-02:00; 1 January 2024 is a Monday
        Calendar mon = Calendar.getInstance();
        mon.clear();
        mon.set(2024, Calendar.JANUARY, 1, 1, 30);
        long monday = mon.getTimeInMillis();
        RepeatSchedule night = timer("Night", monday, 1, 1);
        // Mask 1 is Monday alone, in dayBit's numbering.
        night.setDayMask((byte) 1);
        night.setStartMinutes(22 * 60);
        night.setEndMinutes(2 * 60);

        // Each clock time is judged by its own weekday, so on Monday the window covers 0:00 to
        // 2:00 and 22:00 onwards. From Monday 1:30 the hourly steps 2:30 to 21:30 fall outside, so
        // the next is 22:30, monday + 21 h. From 23:30 the Tuesday steps are not allowed, so the
        // next is the following Monday at 0:30, monday + 7 days - 1 h.
        assertEquals(monday + 21 * HOUR, night.computeNext(true, monday, 0));
        assertEquals(monday + 7 * DAY - HOUR, night.computeNext(true, monday + 22 * HOUR, 0));
        // Tuesday 1:30 follows Monday's 22:00 start but falls on a Tuesday, so it is not active.
        // Both 2:00 and 22:00 themselves are inside the window.
        assertFalse(night.isActiveAt(monday + DAY));
        assertTrue(night.isActiveAt(monday + 30 * MIN) && night.isActiveAt(monday + 20 * HOUR + 30 * MIN));
        assertFalse(night.isActiveAt(monday + 31 * MIN) || night.isActiveAt(monday + 20 * HOUR + 29 * MIN));
    }

    @Test
    public void stepLandingOnTheWindowStartIsTaken() {
        // hourly on the grid of Tuesday 12:00, 9:00 to 17:00; 2 January 2024 is a Tuesday
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.JANUARY, 2, 12, 0);
        long tuesdayNoon = c.getTimeInMillis();
        RepeatSchedule office = timer("Office", tuesdayNoon, 1, 1);
        // 9:00 to 17:00 in minutes of the day; the hourly grid falls on whole hours counted from
        // the noon anchor.
        office.setStartMinutes(9 * 60);
        office.setEndMinutes(17 * 60);

        // from Monday 17:30 the next step in the window is Tuesday 9:00 itself
        assertEquals(tuesdayNoon - 3 * HOUR, office.computeNext(true, tuesdayNoon - 18 * HOUR - 30 * MIN, 1));
    }

    @Test
    public void restrictedTimerKeepsToItsWeekdaysAndTimeWindow() {
        long due = now - MIN;
        RepeatSchedule gym = timer("Gym", due, 2, 1);
        // Daily with tomorrow's weekday removed, so the step after today skips to the day after
        // tomorrow.
        gym.setDayMask((byte) (127 & ~dayBit(days(due, 1))));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(due);
        int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        RepeatSchedule window = timer("Window", due, 1, 1);
        // Start and end are both the due time's own minute, so only that minute of each day is
        // allowed and the hourly timer next comes due at the same time tomorrow.
        window.setStartMinutes(minute);
        window.setEndMinutes(minute);
        long missed = days(due, -3);
        RepeatSchedule journal = timer("Journal", missed, 2, 1);
        // Daily, due three days ago, with the following day not allowed. Days 0, 2 and 3 count
        // (day 3 being the one just due), and day 4 is next.
        journal.setDayMask((byte) (127 & ~dayBit(days(missed, 1))));

        long gymId = fire(gym), windowId = fire(window), journalId = fire(journal);

        assertEquals(days(due, 2), load(gymId).getNextTime());
        assertEquals(days(due, 2), alarmOf(gymId).triggerAtTime);
        assertEquals(1, load(gymId).getDoneCount());
        assertEquals(days(due, 1), load(windowId).getNextTime());
        // overdue by three days, one of them not allowed: two repeats missed besides the one due
        RepeatSchedule after = load(journalId);
        assertEquals(3, after.getDoneCount());
        assertEquals(days(missed, 4), after.getNextTime());
        assertEquals(days(missed, 3), posted(journalId).when);
    }
}
