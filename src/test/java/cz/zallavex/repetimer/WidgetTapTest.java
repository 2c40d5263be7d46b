/*
 * Checks what taps on a placed widget do: each row's action button, a tap on a row itself, and the
 * add button. Timers and preferences are saved before the widget is placed, and showRows lays out
 * real row views so clicks run the widget's intents. The main looper is idled after row taps so
 * their work has run before load re-reads a timer. Started activities are taken one at a time from
 * the application shadow's queue.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.WidgetListTest.HOUR;
import static cz.zallavex.repetimer.WidgetListTest.addWidget;
import static cz.zallavex.repetimer.MainTimers.save;
import static cz.zallavex.repetimer.MainTimers.load;
import static cz.zallavex.repetimer.WidgetListTest.showRows;
import static cz.zallavex.repetimer.WidgetListTest.timer;
import static cz.zallavex.repetimer.WidgetListTest.widgets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Taps on the widget's rows and its add button. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTapTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void tapAction(ListView list, int row) {
        // The row index is the ListView child index, which matches the list position only while
        // all rows fit and the list is not scrolled.
        list.getChildAt(row).findViewById(R.id.appwidget_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Removes the oldest started activity from the queue and returns null when none is
        // waiting.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void rowTapsDoTheRowActionsAndTheAddButtonOpensTheEditor() throws Exception {
        app.getSharedPreferences("Widget", 0).edit().putBoolean("add", true).apply();
        long now = System.currentTimeMillis();
        // Rows follow the widget's order: the not-started Tea first, then water at +1 h, habit at
        // +2 h and mum at +3 h, matching indices 0 to 3 below.
        RepeatSchedule countdown = timer("Tea", -1, 10);
        countdown.setPending(true);
        long tea = save(countdown);
        long water = save(timer("Water plants", now + HOUR, 10));
        long habit = save(timer("Old habit", now + 2 * HOUR, 9));
        long mum = save(timer("Call mum", now + 3 * HOUR, 4));
        int id = addWidget();
        ListView list = showRows(id);

        tapAction(list, 0);
        // Advancing a countdown that has not started gives it a next time other than -1.
        assertNotEquals(-1, load(tea).getNextTime());
        tapAction(list, 1);
        // Advancing moves the hourly timer one interval: from now + 1 h to now + 2 h.
        assertEquals(now + 2 * HOUR, load(water).getNextTime());
        tapAction(list, 2);
        assertFalse(load(habit).isActive());
        // Disabling only changes the timer and opens no screen.
        assertNull(nextStarted());
        tapAction(list, 3);
        Intent open = nextStarted();
        assertEquals(ActivityAlpha.class.getName(), open.getComponent().getClassName());
        // The open action starts ActivityAlpha with alpha 1 and the tapped timer's id.
        assertEquals(1, open.getIntExtra("alpha", 0));
        assertEquals(mum, open.getLongExtra("id", -1));

        // A tap on the row itself, not its action button, opens the editor for that row's timer,
        // here water at index 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        open = nextStarted();
        assertEquals(water, open.getLongExtra("id", -1));
        assertEquals(1, open.getIntExtra("alpha", 0));

        widgets().getViewFor(id).findViewById(R.id.add_button).performClick();
        open = nextStarted();
        assertEquals(ActivityAlpha.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("alpha", 0));
        // The add button opens the same screen with alpha 1 but without an id.
        assertFalse(open.hasExtra("id"));
    }

    @Test
    public void tapOnARowOpensNothingWhenTapOnTimerIsOff() throws Exception {
        // Turns the row tap off before the widget is placed, so the widget is built with it off.
        app.getSharedPreferences("Widget", 0).edit().putBoolean("ontapitem", false).apply();
        long water = save(timer("Water plants", System.currentTimeMillis() + HOUR, 10));
        ListView list = showRows(addWidget());

        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(nextStarted());
        // The tap neither opened a screen nor changed the timer.
        assertTrue(load(water).isActive());
    }
}
