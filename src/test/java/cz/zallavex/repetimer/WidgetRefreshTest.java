/*
 * Checks that a timer firing makes the app ask the widget host to reload the widget's list. The
 * shadow installed through Config records each notifyAppWidgetViewDataChanged call. The test saves
 * an overdue timer, places a widget, schedules that timer's alarm through ReminderNotifier, fires
 * it on the AlarmManager shadow and idles the looper. It then checks that exactly one reload was
 * asked for, that it names that widget and its ListView, and that rebuilt rows show the advanced
 * time.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.WidgetListTest.HOUR;
import static cz.zallavex.repetimer.WidgetListTest.addWidget;
import static cz.zallavex.repetimer.MainTimers.load;
import static cz.zallavex.repetimer.MainTimers.save;
import static cz.zallavex.repetimer.WidgetListTest.rows;
import static cz.zallavex.repetimer.WidgetListTest.text;
import static cz.zallavex.repetimer.WidgetListTest.timer;
import static cz.zallavex.repetimer.WidgetListTest.widgets;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

/** A change of the timers makes the widget's list reload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetRefreshTest.RecordingAppWidgetManager.class)
public class WidgetRefreshTest {

    /** The AppWidgetManager shadow, also keeping what the app asks to reload (the host's side of the call). */
    @Implements(AppWidgetManager.class)
    public static class RecordingAppWidgetManager extends ShadowAppWidgetManager {
        /**
         * One entry per call; changedIds and changedViews stay index-aligned, so entry i of each
         * belongs to the same call.
         */
        final List<int[]> changedIds = new ArrayList<>();
        final List<Integer> changedViews = new ArrayList<>();

        @Implementation
        protected void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId) {
            changedIds.add(appWidgetIds);
            changedViews.add(viewId);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firedTimerReloadsTheWidgetList() throws Exception {
        // Due one second ago, so the alarm is already overdue when scheduled; after firing, the
        // hourly timer moves to due + 3600000.
        long due = System.currentTimeMillis() - 1000;
        long id = save(timer("Water plants", due, 10));
        int widgetId = addWidget();
        // The cast works because Config installs RecordingAppWidgetManager as the AppWidgetManager
        // shadow.
        RecordingAppWidgetManager manager = (RecordingAppWidgetManager) widgets();

        // Lets the alarm shadow accept exact alarms.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ReminderNotifier notifier = new ReminderNotifier(app, id);
        // The notifier is given the stored timer before scheduleAlarm, which schedules from it.
        notifier.setReminder(load(id));
        notifier.scheduleAlarm();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Fires the next alarm scheduled on the shadow, then idles the looper so work posted by
        // the alarm runs.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one reload request, naming only the placed widget.
        assertEquals(1, manager.changedViews.size());
        assertArrayEquals(new int[]{widgetId}, manager.changedIds.get(0));
        // the view it names is the widget's list
        assertTrue(widgets().getViewFor(widgetId).findViewById(manager.changedViews.get(0)) instanceof ListView);
        // The rows are rebuilt from storage, so the first row shows the time advanced by one hour.
        assertEquals(AppUtils.formatTimeStyled(app, due + HOUR, (byte) 2), text(rows(widgetId).get(0), R.id.appwidget_time));
    }
}
