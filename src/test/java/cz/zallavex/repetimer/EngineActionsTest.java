/*
 * Robolectric tests that fire a timer through the shared helpers of EngineAlarmTest and then act
 * on its posted notification. They click the pin, primary and second buttons on the inflated view,
 * send its delete intent, or deliver its alarm while a foreground service start is refused. Each
 * action is a PendingIntent whose work is queued on the main looper, so every step idles the
 * looper before the stored timer, the notification and the scheduled alarms are checked. Buttons
 * that open something go through ActivityAction, which tapAction runs and expects to finish at
 * once. Exact alarms are allowed before each test so that scheduleAlarm actually sets one.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.EngineAlarmTest.HOUR;
import static cz.zallavex.repetimer.EngineAlarmTest.MIN;
import static cz.zallavex.repetimer.EngineAlarmTest.alarmOf;
import static cz.zallavex.repetimer.EngineAlarmTest.alarms;
import static cz.zallavex.repetimer.EngineAlarmTest.dayBit;
import static cz.zallavex.repetimer.EngineAlarmTest.days;
import static cz.zallavex.repetimer.EngineAlarmTest.fire;
import static cz.zallavex.repetimer.EngineAlarmTest.load;
import static cz.zallavex.repetimer.EngineAlarmTest.posted;
import static cz.zallavex.repetimer.EngineAlarmTest.timer;
import static cz.zallavex.repetimer.EngineAlarmTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.ForegroundServiceStartNotAllowedException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

/** The reminder notification's buttons (ReceiverAlpha, ActivityAction) and ReceiverRescue. */
@RunWith(RobolectricTestRunner.class)
public class EngineActionsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read once when the test instance is made. Times that depend on when the code under test ran
     * are bounded between this value and a later System.currentTimeMillis().
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void exactAlarmsAllowed() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /** Taps the view of the timer's posted notification, as the status bar would. */
    private void tap(long id, int viewId) {
        // Applying the notification's RemoteViews gives real views whose click fires the button's
        // PendingIntent. Idling the main looper then runs the receiver it reaches before any
        // assertion reads the store.
        view(id).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pinThenDoneOnTheNotification() {
        // Hourly timer due a minute ago; unit 1 is hours, as the HOUR steps in these tests show.
        // Firing it already moves its next time to now - MIN + HOUR.
        long id = fire(timer("Stretch", now - MIN, 1, 1));

        tap(id, R.id.ntf_pin);

        // Pinning stores pin 1 and reposts the notification as ongoing on the shared pin channel.
        assertEquals(1, load(id).getPin());
        Notification pinned = posted(id);
        assertTrue((pinned.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("rep.ntf.pin", pinned.getChannelId());

        // Done on a pinned reminder clears the done count, unpins it and removes the notification.
        // It leaves the alarm that was set when the timer fired, so the trigger is still due +
        // HOUR.
        tap(id, R.id.ntf_action);

        RepeatSchedule after = load(id);
        assertEquals(0, after.getDoneCount());
        assertEquals(-1, after.getPin());
        assertNull(posted(id));
        assertEquals(now - MIN + HOUR, alarmOf(id).triggerAtTime);
    }

    @Test
    public void swipeRestartsACountdownAndDisableTurnsTheTimerOff() throws Exception {
        // With this setting, a swipe on a countdown's notification restarts the countdown just as
        // done would.
        app.getSharedPreferences("Settings", 0).edit().putBoolean("intervalOnDismiss", true).apply();
        // Countdown of 5 with unit 0 (minutes), pending. After firing it waits with next time -1
        // until it is restarted.
        RepeatSchedule tea = timer("Tea", now - 10000, 0, 5);
        tea.setPending(true);
        RepeatSchedule lamp = timer("Lamp", now - MIN, 1, 1);
        // Second-button code 9; tapping it on ntf_edit below turns the timer off.
        lamp.setExtra((byte) 9, null);
        long teaId = fire(tea), lampId = fire(lamp);

        // Sending the delete intent is what the status bar does when the notification is swiped
        // away.
        posted(teaId).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        tap(lampId, R.id.ntf_edit);

        RepeatSchedule teaAfter = load(teaId);
        assertEquals(0, teaAfter.getDoneCount());
        // The restart counts 5 minutes from the swipe, which happened somewhere between now and
        // this check, so the next time is bounded on both sides.
        assertTrue(teaAfter.getNextTime() >= now + 5 * MIN && teaAfter.getNextTime() <= System.currentTimeMillis() + 5 * MIN);
        assertEquals(teaAfter.getNextTime(), alarmOf(teaId).triggerAtTime);
        assertNull(posted(teaId));
        assertFalse(load(lampId).isActive());
        assertNull(alarmOf(lampId));
        // The toast names the timer on its first line.
        assertEquals("Lamp\n" + app.getString(R.string.toast_timer_disabled), ShadowToast.getTextOfLatestToast().toString());
    }

    @Test
    public void doneRestartsACountdownNoSoonerThanItsLengthOnAnAllowedDay() {
        // Countdown two days long (unit 2 is days); the weekday two days ahead is removed from its
        // mask.
        RepeatSchedule bread = timer("Bread", now - 10000, 2, 2);
        bread.setPending(true);
        bread.setDayMask((byte) (127 & ~dayBit(days(now, 2))));
        long id = fire(bread);
        // A countdown that has fired has no next time until its reminder is answered.
        assertEquals(-1, load(id).getNextTime());

        tap(id, R.id.ntf_action);

        // Example: done tapped today gives now + 2 days, which falls on the excluded weekday. The
        // countdown therefore moves to midnight at the start of the following day, days(now, 3) at
        // 00:00:00.000.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(days(now, 3));
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertEquals(start.getTimeInMillis(), load(id).getNextTime());
    }

    /** Taps the button, then runs the activity its PendingIntent starts; returns what that activity opened. */
    private Intent tapAction(long id, int viewId) {
        // Buttons that open things first start ActivityAction, which must finish during onCreate.
        // The second getNextStartedActivity returns what ActivityAction launched, or null when
        // nothing could be opened.
        tap(id, viewId);
        Intent action = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityAction.class.getName(), action.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(ActivityAction.class, action).create().get().isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void actionButtonsOpenTheAppWebPageOrCompanionAndResetTheTimer() {
        // A launcher activity in a fake package, so the package manager can resolve the diary's
        // target.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, launcher);
        RepeatSchedule diary = timer("Diary", now - MIN, 2, 1);
        // Detail code 1 holds the package, the activity and the button label joined by <>; the
        // label is what the primary button shows.
        diary.setDetail((byte) 1, "com.example.notes<>com.example.notes.Main<>Notes");
        RepeatSchedule web = timer("News", now - MIN, 2, 1);
        // Code 2 opens a web address. The extra with the same code puts a second address, without
        // a scheme, on the second button.
        web.setDetail((byte) 2, "https://example.org/News?id=Ab");
        web.setExtra((byte) 2, "example.com/weather");
        RepeatSchedule click = timer("Clicks", now - MIN, 2, 1);
        // Code 61 with an external id opens the other app's package and passes that id. Code 60 on
        // the next timer needs a companion that is not installed here.
        click.setDetail((byte) 61, null);
        click.setExternalId(42);
        RepeatSchedule companion = timer("Steps", now - MIN, 2, 1);
        companion.setDetail((byte) 60, null);
        long appId = fire(diary), webId = fire(web), clickId = fire(click), companionId = fire(companion);

        assertEquals("Notes", EngineAlarmTest.text(view(appId), R.id.ntf_rem_action));
        assertEquals(notes, tapAction(appId, R.id.ntf_action).getComponent());
        assertEquals(0, load(appId).getDoneCount());
        assertNull(posted(appId));
        // A scheme-less address is opened as http. The second button leaves the done count at 1,
        // unlike the primary button.
        assertEquals(Uri.parse("http://example.com/weather"), tapAction(webId, R.id.ntf_edit).getData());
        assertEquals(1, load(webId).getDoneCount());
        // The button shows the address without its scheme.
        assertEquals("example.org/News?id=Ab", EngineAlarmTest.text(view(webId), R.id.ntf_rem_action));
        // the address is opened as written: paths and queries may tell capitals apart
        assertEquals(Uri.parse("https://example.org/News?id=Ab"), tapAction(webId, R.id.ntf_action).getData());
        assertEquals(0, load(webId).getDoneCount());
        Intent clicked = tapAction(clickId, R.id.ntf_action);
        assertEquals("cz.zallavex.clickrtrackr", clicked.getComponent().getPackageName());
        assertEquals(42, clicked.getLongExtra("ext_id", -1));
        assertTrue(clicked.getBooleanExtra("ext_short", false) && clicked.getBooleanExtra("ext_plus", false));
        // No activity is started for the absent companion. A toast is shown instead, and the done
        // count is still reset.
        assertNull(tapAction(companionId, R.id.ntf_action));
        assertEquals(app.getString(R.string.toast_companion_missing), ShadowToast.getTextOfLatestToast().toString());
        assertEquals(0, load(companionId).getDoneCount());
    }

    @Test
    public void refusedAlarmServiceIsRetriedByTheRescueAlarm() {
        // Alarm-mode timer due a second ago, scheduled directly so that its alarm intent can be
        // delivered by hand to a wrapped context.
        RepeatSchedule wake = timer("Wake up", now - 1000, 2, 1);
        wake.setAlarmMode(true);
        long id = EngineAlarmTest.insert(wake);
        ReminderNotifier notifier = new ReminderNotifier(app, id);
        notifier.setReminder(wake);
        notifier.scheduleAlarm();
        Intent alarm = shadowOf(alarmOf(id).operation).getSavedIntent();
        // Android 12+ refuses the foreground service start at the moment the alarm comes in
        Context background = new ContextWrapper(app) {
            // Only the first start is refused; any later one, such as the rescue's, passes through
            // to the real context.
            boolean refused;
            @Override public ComponentName startForegroundService(Intent service) {
                if (refused) return super.startForegroundService(service);
                refused = true;
                throw new ForegroundServiceStartNotAllowedException("background");
            }
        };

        // Cleared so that the assertion below sees the wake lock taken during this onReceive, not
        // one left over from another test.
        WakeLockHolder.wakeLock = null;
        new ReceiverAlarm().onReceive(background, alarm);
        // the device may sleep until the rescue alarm
        assertFalse(WakeLockHolder.wakeLock.isHeld());

        // The rescue alarm is told apart from the timer's own alarm by the receiver class that its
        // intent targets.
        ScheduledAlarm rescue = null;
        for (ScheduledAlarm a : alarms().getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(ReceiverRescue.class.getName())) rescue = a;
        // About 30 seconds after the refusal.
        assertTrue(rescue.triggerAtTime >= now + 30000 && rescue.triggerAtTime <= System.currentTimeMillis() + 30000);
        alarms().fireAlarm(rescue);
        shadowOf(Looper.getMainLooper()).idle();
        // The retried start carries the timer id and its original due time, not the time of the
        // retry.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AlarmModeService.class.getName(), start.getComponent().getClassName());
        assertEquals(id, start.getLongExtra("id", -1));
        assertEquals(now - 1000, start.getLongExtra("time", -1));
    }
}
