/*
 * Exercises each control of ActivityInsistent, the full-screen alarm, end to end under
 * Robolectric. ring stores another timer due ten minutes later, then the timer under test, fires
 * the latter through AlarmModeServiceTest.fire and opens the screen with showScreen. The stored id
 * stays in a field for the later reads. Each test clicks one view, then checks that
 * AlarmModeService was stopped, which activity or notification followed, the timer as stored
 * through MainTimers.load, and the next alarm in the shadow AlarmManager.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.AlarmModeServiceTest.alarms;
import static cz.zallavex.repetimer.AlarmModeServiceTest.fire;
import static cz.zallavex.repetimer.AlarmModeServiceTest.fireNext;
import static cz.zallavex.repetimer.MainTimers.save;
import static cz.zallavex.repetimer.MainTimers.load;
import static cz.zallavex.repetimer.AlarmModeServiceTest.showScreen;
import static cz.zallavex.repetimer.AlarmModeServiceTest.timer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The answers on the full-screen alarm (ActivityInsistent). */
@RunWith(RobolectricTestRunner.class)
public class AlarmModeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A second in the past, so each timer is already due when its alarm is scheduled and fired.
     */
    private final long due = System.currentTimeMillis() - 1000;
    private long id;

    /** Stores the timer, lets its alarm fire and opens the full-screen alarm. */
    private ActivityInsistent ring(RepeatSchedule timer) throws Exception {
        // The other timer is due 600000 ms, ten minutes, after the one that rings.
        save(timer("Other", due + 600000));
        // save returns the new row id, which load and reminder use later.
        id = save(timer);
        return showScreen(fire(id).get()).get();
    }

    private void assertServiceStopped() {
        // getNextStoppedService takes the next stop off the shadow's queue, so each call checks
        // one stop request.
        assertEquals(AlarmModeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private Notification reminder() {
        // The timer's reminder is posted under its row id cast to int.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification((int) id);
    }

    @Test
    public void muteStopsTheServiceAndKeepsTheScreen() throws Exception {
        ActivityInsistent screen = ring(timer("Oven", due));
        View mute = screen.findViewById(R.id.insistMute);

        mute.performClick();

        assertServiceStopped();
        // One connection unbound shows that the screen dropped its bind to the muted service. The
        // screen still stays open, with the mute button hidden.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(View.INVISIBLE, mute.getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void snoozeRingsAgainAfterTheSnoozeValue() throws Exception {
        RepeatSchedule timer = timer("Oven", due);
        timer.setSnoozeMinutes(10);
        ActivityInsistent screen = ring(timer);

        screen.findViewById(R.id.insistentBtnR).performClick();

        assertServiceStopped();
        assertTrue(screen.isFinishing());
        RepeatSchedule snoozed = load(id);
        assertTrue(snoozed.isSnoozed());
        // A 10 minute snooze puts the next ring at due plus 600000 ms. The alarm fired at that
        // time has to carry this timer's id.
        assertEquals(due + 600000, snoozed.getNextTime());
        assertEquals(due + 600000, alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals(id, fireNext().getIntent().getLongExtra("id", -1));
    }

    @Test
    public void primaryActionOpensThePageAndKeepsTheNextAlarm() throws Exception {
        RepeatSchedule timer = timer("Read news", due);
        timer.setDetail((byte) 2, "Example.org/news");
        ActivityInsistent screen = ring(timer);

        screen.findViewById(R.id.insistentBtnL).performClick();

        assertServiceStopped();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://Example.org/news", page.getDataString());
        // The hourly timer's next regular ring, due plus 3600000 ms, stays scheduled after the
        // page opens.
        assertEquals(due + 3600000, alarms().peekNextScheduledAlarm().triggerAtTime);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void primaryDoneRestartsACountdown() throws Exception {
        RepeatSchedule timer = timer("Steep tea", due);
        timer.setPending(true);
        ActivityInsistent screen = ring(timer);
        // While a pending timer rings, its stored next time is -1.
        assertEquals(-1, load(id).getNextTime());

        long before = System.currentTimeMillis();
        screen.findViewById(R.id.insistentBtnL).performClick();

        long next = load(id).getNextTime();
        // The restart counts an hour from the click, not from due, so next is bounded by the clock
        // read before the click and after it.
        assertTrue(next >= before + 3600000 && next <= System.currentTimeMillis() + 3600000);
        assertEquals(next, alarms().peekNextScheduledAlarm().triggerAtTime);
        assertServiceStopped();
    }

    @Test
    public void secondaryActionOpensTheAppAndLeavesTheReminder() throws Exception {
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        // The notes activity gets a MAIN and LAUNCHER filter so the package manager can resolve a
        // launch for that package.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, launcher);
        RepeatSchedule timer = timer("Journal", due);
        // Secondary action type 1 holds the app to open as one string with parts joined by <>.
        timer.setExtra((byte) 1, "com.example.notes<>com.example.notes.Main<>Notes");
        ActivityInsistent screen = ring(timer);

        screen.findViewById(R.id.insistIcon).performClick();

        assertServiceStopped();
        assertEquals("com.example.notes", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("rep.ntf.pin", reminder().getChannelId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dismissStopsTheServiceAndPostsTheReminder() throws Exception {
        ActivityInsistent screen = ring(timer("Oven", due));

        screen.findViewById(R.id.insistDismiss).performClick();

        assertServiceStopped();
        assertEquals("rep.ntf.pin", reminder().getChannelId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void snoozeReachingTheNextRegularTimeIsTheRegularRing() throws Exception {
        RepeatSchedule timer = timer("Oven", due);
        // A 60 minute snooze lands on due plus 3600000 ms, the hourly timer's own next time, so
        // the timer is stored as not snoozed, with that time.
        timer.setSnoozeMinutes(60);
        ring(timer).findViewById(R.id.insistentBtnR).performClick();

        RepeatSchedule after = load(id);
        assertFalse(after.isSnoozed());
        assertEquals(due + 3600000, after.getNextTime());
    }

    @Test
    public void snoozingTheLastRepeatGivesItBackAndKeepsTheTimerOn() throws Exception {
        RepeatSchedule timer = timer("Pills", due);
        timer.setTotal(3);
        timer.setRemainingCount(1);
        ActivityInsistent screen = ring(timer);
        // With one of three repeats left, the firing uses it up, so the timer is already inactive
        // while it rings.
        assertFalse(load(id).isActive());

        screen.findViewById(R.id.insistentBtnR).performClick();

        RepeatSchedule after = load(id);
        assertTrue(after.isActive());
        assertTrue(after.isSnoozed());
        assertEquals(1, after.getRemainingCount());
        // Snoozing gives the repeat back and turns the timer on again. timer() sets no snooze
        // length, and the next time lands 300000 ms, five minutes, after due.
        assertEquals(due + 300000, after.getNextTime());
    }

    @Test
    public void notificationSnoozeButtonSnoozesWithoutTheScreen() throws Exception {
        save(timer("Other", due + 600000));
        id = save(timer("Oven", due));
        Notification ringing = shadowOf(fire(id).get()).getLastForegroundNotification();

        // actions[1] is the Snooze action of the ringing notification. Sending it starts
        // ActivityInsistent, which snoozes and finishes during create, without the screen being
        // shown.
        ringing.actions[1].actionIntent.send();
        ActivityInsistent screen = Robolectric.buildActivity(ActivityInsistent.class, shadowOf(app).getNextStartedActivity()).create().get();

        assertTrue(screen.isFinishing());
        assertServiceStopped();
        assertTrue(load(id).isSnoozed());
        assertEquals(due + 300000, load(id).getNextTime());
    }

    @Test
    public void disablingSecondaryActionKeepsTheAlarmScreen() throws Exception {
        RepeatSchedule timer = timer("Walk", due);
        // Extra type 9 with no value makes insistIcon turn the timer off. The timer goes inactive
        // and no alarm stays scheduled, while the screen stays open with the snooze button hidden.
        timer.setExtra((byte) 9, null);
        ActivityInsistent screen = ring(timer);

        screen.findViewById(R.id.insistIcon).performClick();

        assertFalse(load(id).isActive());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.insistentBtnR).getVisibility());
        assertFalse(screen.isFinishing());
    }
}
