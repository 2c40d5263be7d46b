/*
 * Drives the timer list fragment tagged "b" inside ActivityAlpha as a user would: the options
 * menu, the row switch, the long-press row menu, sideways swipes and the add button. Each test
 * stores timers first with add, or with timer and save, and then starts the activity. After each
 * action, idle lets posted work finish before the test checks stored timers, row titles, scheduled
 * alarms or fragments looked up by tag. Choices such as sort order, countdown display and swipe
 * actions live in the "Settings" preferences opened in setup.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.MainTimers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import app.purchase.DialogViewIds;
import app.purchase.RewardDialog;

/** The timer list (menu, switch, row menu, swipe, add button). */
@RunWith(RobolectricTestRunner.class)
public class MainListTest {

    private SharedPreferences prefs;
    /**
     * Read once per test. Timers are placed at offsets from it, and scheduling checks allow a
     * minute of slack around it.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void laterStart() {
        // Exact alarms must be allowed for the switch to schedule one, and main_intro false keeps
        // the intro from covering the list.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        prefs = app().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("main_intro", false).apply();
    }

    private Fragment list(ActivityAlpha activity) {
        // Returns null while the list is not in the activity's fragment manager.
        return activity.getSupportFragmentManager().findFragmentByTag("b");
    }

    /**
     * The long press opens the row's menu, and idle lets that menu appear before menuItems or
     * pickMenu reads it.
     */
    private void longClick(ActivityAlpha activity, int position) {
        row(activity, position).performLongClick();
        idle();
    }

    @Test
    public void sortAndCountdownFromTheMenuPersist() {
        // Creation order, titles and next times all differ. Creation order gives Bravo, alpha,
        // Charlie; title order gives alpha, Bravo, Charlie; next-time order gives alpha, Charlie,
        // Bravo. The title sort must ignore case, because plain string order would put "Bravo"
        // before "alpha".
        add("Bravo", true, now + 3 * 3600000L, 1, (byte) 2, false);
        add("alpha", true, now + 3600000L, 1, (byte) 2, false);
        add("Charlie", true, now + 2 * 3600000L, 1, (byte) 2, false);
        ActivityController<ActivityAlpha> c = start(new Intent());
        assertEquals(Arrays.asList("Bravo", "alpha", "Charlie"), titles(c.get()));   // by creation
        assertTrue(text(row(c.get(), 0), R.id.rowTime).startsWith("In "));

        // Picking sort_created on a list already in creation order switches it to title order, as
        // the next assertion shows. action_countdown turns the "In ..." countdown text off.
        shadowOf(c.get()).clickMenuItem(R.id.sort_created);
        shadowOf(c.get()).clickMenuItem(R.id.action_countdown);
        assertEquals(Arrays.asList("alpha", "Bravo", "Charlie"), titles(c.get()));   // by title
        // Both choices are read back from the preferences after the activity is destroyed, and a
        // new activity starts with them.
        c.pause().stop().destroy();
        assertEquals(0, prefs.getInt("sort", -1));
        assertFalse(prefs.getBoolean("countdown", true));

        ActivityAlpha again = start(new Intent()).get();
        assertEquals(Arrays.asList("alpha", "Bravo", "Charlie"), titles(again));
        assertFalse(text(row(again, 0), R.id.rowTime).startsWith("In "));
        // sort_last_shown orders by next time, which puts Charlie (due in two hours) before Bravo
        // (due in three).
        shadowOf(again).clickMenuItem(R.id.sort_last_shown);
        assertEquals(Arrays.asList("alpha", "Charlie", "Bravo"), titles(again));     // by next time
    }

    @Test
    public void enableSwitchSchedulesAndCancels() {
        // The timer is disabled, has a two-hour interval and no next time. Turning it on must set
        // its next time to about now plus two hours, within a minute, and register exactly one
        // alarm.
        long id = add("Walk", false, -1, 2, (byte) 1, false);
        ActivityAlpha activity = start(new Intent()).get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));

        row(activity, 0).findViewById(R.id.rowSwitch).performClick();
        idle();
        RepeatSchedule walk = load(id);
        assertTrue(walk.isActive());
        assertTrue(Math.abs(walk.getNextTime() - (now + 2 * 3600000L)) < 60000);
        assertEquals(1, alarms.getScheduledAlarms().size());

        // A second click turns the timer off and must cancel its alarm, leaving none scheduled.
        row(activity, 0).findViewById(R.id.rowSwitch).performClick();
        idle();
        assertFalse(load(id).isActive());
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void rowMenuActs() {
        // Four timers cover the menu cases: Soon is active and due in a minute, Tea is a countdown
        // that has not started (-1), Yoga is snoozed and has repeats, and Old is disabled.
        long soon = add("Soon", true, now + 60000L, 1, (byte) 1, false);
        long tea = add("Tea", true, -1, 5, (byte) 0, true);
        // snoozed from its planned time (saved) by 5 minutes, 4th of 5 repeats
        RepeatSchedule yoga = timer("Yoga", true, now + 3900000L, 1, (byte) 1, false);
        // A saved time one hour ahead and a next time 65 minutes ahead make up the snooze. A total
        // of 5 with 2 remaining gives the "4/5" title prefix checked below.
        yoga.setSavedTime(now + 3600000L);
        yoga.setSnoozed(true);
        yoga.setTotal(5);
        yoga.setRemainingCount(2);
        long yogaId = save(yoga);
        long old = add("Old", false, -1, 1, (byte) 2, false);
        prefs.edit().putInt("sort", 4).apply();   // by next time: Tea (not started), Soon, Yoga, Old
        ActivityAlpha activity = start(new Intent()).get();
        assertEquals(Arrays.asList("Tea", "Soon", "4/5 Yoga", "Old"), titles(activity));

        longClick(activity, 0);
        // Tea has not started, so its menu offers start, edit, disable, copy and delete, and must
        // not offer snooze, enable or cancel snooze.
        List<Integer> items = menuItems();
        assertTrue(items.containsAll(Arrays.asList(R.id.row_start, R.id.row_edit, R.id.row_disable, R.id.row_copy, R.id.row_delete)));
        assertFalse(items.contains(R.id.row_snooze) || items.contains(R.id.row_enable) || items.contains(R.id.row_cancel_snooze));
        pickMenu(R.id.row_start);
        // Starting the 5-minute countdown puts its next time about five minutes from now.
        assertTrue(Math.abs(load(tea).getNextTime() - (now + 5 * 60000L)) < 60000);
        // the started countdown moves to its place by next time
        assertEquals(Arrays.asList("Soon", "Tea", "4/5 Yoga", "Old"), titles(activity));
        assertTrue(text(row(activity, 1), R.id.rowTime).startsWith("In "));

        // Row 2 is Yoga, which is snoozed and has repeats, so its menu also offers snooze, cancel
        // snooze and reset repeats.
        longClick(activity, 2);
        assertTrue(menuItems().containsAll(Arrays.asList(R.id.row_snooze, R.id.row_cancel_snooze, R.id.row_reset_repeats)));
        pickMenu(R.id.row_reset_repeats);
        // Reset repeats sets the remaining count back to the total of 5.
        assertEquals(5, load(yogaId).getRemainingCount());
        longClick(activity, 2);
        pickMenu(R.id.row_cancel_snooze);
        assertFalse(load(yogaId).isSnoozed());
        // Cancelling the snooze restores the saved planned time, one hour from now.
        assertEquals(now + 3600000L, load(yogaId).getNextTime());
        longClick(activity, 2);
        pickMenu(R.id.row_snooze);
        // After the snooze, the next time is one hour past the planned now plus one hour, and the
        // remaining count drops from 5 to 4.
        assertEquals(now + 2 * 3600000L, load(yogaId).getNextTime());
        assertEquals(4, load(yogaId).getRemainingCount());

        longClick(activity, 3);
        pickMenu(R.id.row_delete);
        // Delete asks first. The confirm dialog tagged "z" is a child of the list, and only its
        // positive button removes Old.
        press((DialogFragment) list(activity).getChildFragmentManager().findFragmentByTag("z"), DialogInterface.BUTTON_POSITIVE);
        assertNull(load(old));
        assertEquals(3, titles(activity).size());

        longClick(activity, 0);
        // After the delete, row 0 is Soon, so editing opens the editor "c" with Soon's id.
        pickMenu(R.id.row_edit);
        Fragment editor = activity.getSupportFragmentManager().findFragmentByTag("c");
        assertTrue(editor instanceof AlarmEditFragment);
        assertEquals(soon, editor.requireArguments().getLong("id"));
    }

    @Test
    public void copyUnderANewNameAfterAWatchedAd() {
        // A single timer with a five-minute interval, so the copy's recurrence amount of 5 can be
        // checked.
        long tea = add("Tea", true, now + 600000L, 5, (byte) 0, false);
        ActivityAlpha activity = start(new Intent()).get();
        longClick(activity, 0);
        pickMenu(R.id.row_copy);
        // unpaid: the reward dialog first; after the watched ad the name dialog opens
        d1.c_2.serve(activity.getString(R.string.ad_video_extraText));
        // The reward dialog "j" is a child of the list. Clicking its watch-ad button and idling
        // lets the name dialog "l" appear.
        RewardDialog reward = (RewardDialog) list(activity).getChildFragmentManager().findFragmentByTag("j");
        assertNotNull(reward);
        reward.requireDialog().findViewById(DialogViewIds.watchAdButton).performClick();
        idle();
        DialogFragment name = (DialogFragment) list(activity).getChildFragmentManager().findFragmentByTag("l");
        // The name field starts with the source timer's title.
        assertEquals("Tea", ((EditText) name.requireDialog().findViewById(R.id.input)).getText().toString());
        ((EditText) name.requireDialog().findViewById(R.id.input)).setText("Green tea");
        press(name, DialogInterface.BUTTON_POSITIVE);
        RepItemStore store = new RepItemStore(app());
        // In the order getTimers returns for these arguments, the copy comes before Tea and has a
        // new row id, and the editor "c" opens on the copy.
        List<RepeatSchedule> all = store.getTimers((byte) 0, false);
        store.close();
        assertEquals(Arrays.asList("Green tea", "Tea"), Arrays.asList(all.get(0).getTitle(), all.get(1).getTitle()));
        assertEquals(5, all.get(0).getRecurrenceAmount());
        Fragment editor = activity.getSupportFragmentManager().findFragmentByTag("c");
        assertEquals(all.get(0).getRowId(), editor.requireArguments().getLong("id"));
        assertTrue(all.get(0).getRowId() != tea);
    }

    /** Drags the row sideways by dx pixels, as a finger would, and lets the swipe finish. */
    private void swipe(ActivityAlpha activity, int position, float dx) {
        androidx.recyclerview.widget.RecyclerView rv = MainTimers.list(activity);
        View row = row(activity, position);
        // The gesture starts at the middle of the list's width and the middle of the row's height,
        // so it lands on that row.
        float x = rv.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 50 ms apart spread dx evenly, so the list sees a steady drag instead of a
        // jump. For example, a dx of -400 moves the finger 40 pixels left at each step.
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        // The finger lifts at the full offset, 600 ms after the down event.
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
        // Two seconds of main-looper time let delayed work after the release run before any dialog
        // is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    @Test
    public void swipesDoWhatTheSettingsSay() {
        add("Tea", true, now + 600000L, 5, (byte) 0, false);
        prefs.edit().putInt("swp_left", 1).putInt("swp_right", 3).apply();   // delete (asks), copy
        ActivityAlpha activity = start(new Intent()).get();
        // A negative dx is a left swipe, which is set to delete. The confirm dialog appears, and
        // its negative button keeps Tea.
        swipe(activity, 0, -400);
        assertTrue(list(activity).getChildFragmentManager().findFragmentByTag("z") instanceof base.ConfirmDialog);
        press((DialogFragment) list(activity).getChildFragmentManager().findFragmentByTag("z"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Tea"), titles(activity));
        // A right swipe is set to copy, which first shows the reward dialog "j", the same as copy
        // from the row menu.
        swipe(activity, 0, 400);
        assertTrue(list(activity).getChildFragmentManager().findFragmentByTag("j") instanceof RewardDialog);
    }

    @Test
    public void addButtonOpensTheEditorWithinTheFreeLimit() {
        // With six timers the add button opens a new editor in the activity's frameLayout, and the
        // editor takes the list's place.
        for (int i = 1; i <= 6; i++) add("Timer " + i, true, now + i * 3600000L, 1, (byte) 2, false);
        ActivityAlpha activity = start(new Intent()).get();
        list(activity).requireView().findViewById(R.id.fab).performClick();
        idle();
        Fragment editor = activity.getSupportFragmentManager().findFragmentByTag("c");
        assertTrue(editor instanceof AlarmEditFragment);
        assertFalse(editor.requireArguments().getBoolean("isEdit"));
        assertEquals(R.id.frameLayout, ((View) editor.requireView().getParent()).getId());
        assertFalse(list(activity).isAdded());   // the editor takes the list's place

        // After a seventh timer is added, the next activity opens no editor and shows the reward
        // dialog "i" instead.
        add("Timer 7", true, now, 1, (byte) 2, false);
        ActivityAlpha full = start(new Intent()).get();
        list(full).requireView().findViewById(R.id.fab).performClick();
        idle();
        assertNull(full.getSupportFragmentManager().findFragmentByTag("c"));
        assertTrue(list(full).getChildFragmentManager().findFragmentByTag("i") instanceof RewardDialog);
    }
}
