/*
 * Checks how ActivityAlpha acts on the extras of its launch intent. An "alpha" of 1 or 2 opens the
 * editor fragment tagged "c" on a chosen timer, and an "act" of 3, 4 or 5 decides whether a fired
 * timer is reset before the list or the editor shows. Each test stores timers through the
 * MainTimers helpers and starts the activity with start. It then reads the editor's argument
 * Bundle through editorArgs, or reloads the stored timer with load to see what changed.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.MainTimers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** ActivityAlpha's intent routes (notification buttons, widget, alarm clock). */
@RunWith(RobolectricTestRunner.class)
public class MainIntentTest {

    /**
     * Taken once per test instance, before any timer is reset, so a reset timer's next time must
     * land after it.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void laterStart() {
        // Exact alarms are allowed so that resetting an active timer can schedule it. Setting
        // main_intro to false makes the activity start on the list instead of the intro fragment.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        app().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("main_intro", false).apply();
    }

    private static Bundle editorArgs(ActivityAlpha activity) {
        // The editor is found by its tag "c". The instanceof check fails the test when nothing
        // holds that tag or another fragment does, and requireArguments throws if the editor has
        // no arguments.
        Fragment editor = activity.getSupportFragmentManager().findFragmentByTag("c");
        assertTrue(editor instanceof AlarmEditFragment);
        return editor.requireArguments();
    }

    private static long fired(String title, boolean countdown) {
        // A countdown gets a next time of -1, which the list shows as not started, and a plain
        // timer is due a minute from now. Both are saved with a done count of 3, so a reset shows
        // as the count dropping to 0.
        RepeatSchedule t = timer(title, true, countdown ? -1 : System.currentTimeMillis() + 60000L, 10, (byte) 0, countdown);
        t.setDoneCount(3);
        return save(t);
    }

    @Test
    public void alpha1OpensTheTimerAndAct5ResetsItFirst() {
        long walk = fired("Walk", false);
        long tea = fired("Tea", true);
        Bundle args = editorArgs(start(new Intent().putExtra("alpha", 1).putExtra("id", walk)).get());
        assertEquals(walk, args.getLong("id"));
        assertTrue(args.getBoolean("isEdit"));
        // Without an "act" extra the timer is only opened, so its done count stays 3.
        assertEquals(3, load(walk).getDoneCount());

        // With act 5 the fired countdown is reset before the editor opens on it.
        args = editorArgs(start(new Intent().putExtra("alpha", 1).putExtra("id", tea).putExtra("act", (byte) 5)).get());
        assertEquals(tea, args.getLong("id"));
        RepeatSchedule reset = load(tea);
        assertEquals(0, reset.getDoneCount());
        assertTrue(reset.getNextTime() > now);    // the fired countdown starts again
    }

    @Test
    public void alpha1FromTheCompanionOpensOrCreatesTheLinkedTimer() {
        // No timer is linked to companion app 1 with id 42 yet, so the editor opens to create one
        // from the external extras.
        Intent link = new Intent().putExtra("alpha", 1).putExtra("ext_app", (byte) 1).putExtra("ext_id", 42L)
                .putExtra("ext_title", "Call mum");
        Bundle args = editorArgs(start(link).get());
        assertTrue(args.getBoolean("external"));
        assertEquals(1, args.getByte("extApp"));
        assertEquals(42L, args.getLong("extId"));
        assertEquals("Call mum", args.getString("title"));

        // Once a stored timer carries the same external app and id, the same intent opens that
        // timer for editing, with external false.
        RepeatSchedule linked = timer("Call mum", true, now + 3600000L, 1, (byte) 3, false);
        linked.setExternalApp((byte) 1);
        linked.setExternalId(42L);
        long id = save(linked);
        args = editorArgs(start(link).get());
        assertEquals(id, args.getLong("id"));
        assertFalse(args.getBoolean("external"));
    }

    @Test
    public void alpha2OpensTheNextSystemAlarmsTimer() {
        // Two system-alarm timers are due in two hours and in one hour, and a plain one is due
        // sooner than both. The test expects "Next", the system-alarm timer due first, so neither
        // the save order nor the earlier plain timer decides the choice.
        RepeatSchedule later = timer("Later", true, now + 7200000L, 1, (byte) 2, false);
        later.setSysAlarm(true);
        save(later);
        RepeatSchedule next = timer("Next", true, now + 3600000L, 1, (byte) 2, false);
        next.setSysAlarm(true);
        long id = save(next);
        add("Plain", true, now + 60000L, 1, (byte) 2, false);
        assertEquals(id, editorArgs(start(new Intent().putExtra("alpha", 2)).get()).getLong("id"));
    }

    @Test
    public void act3ResetsAndAct4KeepsThenTheListShows() {
        long tea = fired("Tea", true);
        long walk = fired("Walk", true);
        // With act 4 the fired countdown is left as it is and the list "b" shows: the done count
        // stays 3 and the next time stays -1.
        ActivityAlpha activity = start(new Intent().putExtra("act", (byte) 4).putExtra("id", walk)).get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("b").isVisible());
        assertEquals(3, load(walk).getDoneCount());
        assertEquals(-1, load(walk).getNextTime());

        // With act 3 the timer is reset instead: the done count goes to 0 and the countdown is
        // scheduled again.
        start(new Intent().putExtra("act", (byte) 3).putExtra("id", tea));
        assertEquals(0, load(tea).getDoneCount());
        assertTrue(load(tea).getNextTime() > now);
    }
}
