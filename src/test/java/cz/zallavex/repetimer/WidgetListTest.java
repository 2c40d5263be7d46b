/*
 * Places widgets under Robolectric and checks what a new widget shows; its static helpers are
 * shared by the other widget tests. timer builds an enabled hourly RepeatSchedule, addWidget
 * places a widget through the AppWidgetManager shadow, and rows binds WidgetService the way a
 * host's collection view does and inflates each row. showRows puts those rows into the widget's
 * ListView and lays the widget out, so the rows become real children that can be clicked. Timers
 * and preferences are saved before addWidget is called, since the provider builds the widget at
 * that moment.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.MainTimers.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.widget.IRemoteViewsFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

/** A widget is added, its list shows the timers. */
@RunWith(RobolectricTestRunner.class)
public class WidgetListTest {
    /**
     * One hour in milliseconds: 60 * 60 * 1000.
     */
    static final long HOUR = 3600000;

    /** An enabled hourly timer due at next, every day, with the given widget action (4 open, 9 disable, 10 advance, 6 none). */
    static RepeatSchedule timer(String title, long next, int action) {
        // Only the title, the next time and the widget action vary; every other constructor
        // argument is fixed, so the test timers differ in just those three.
        RepeatSchedule timer = new RepeatSchedule(0, true, title, next, 1, (byte) 1, false, null, false, (byte) -1, false, false,
                (byte) -1, (byte) 0, null, 0, 0, 0, 0, (byte) 127, 0, 1439, -1, false,
                (byte) 6, null, 0, 0, false, false, (byte) action, (byte) 0, 0, null);
        return timer;
    }

    static ShadowAppWidgetManager widgets() {
        // AppWidgetManager.getInstance is per application, so every caller gets the same shadow
        // and sees the same placed widgets.
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** The launcher places the widget (initial layout of xml/widget_info) and the provider's onUpdate runs. */
    static int addWidget() {
        // Returns the id of the new widget, which the other helpers and the configuration screen
        // take as input.
        return widgets().createWidget(WidgetProviderInfo.class, R.layout.widget_title_system);
    }

    /** The host asks WidgetService for the widget's rows, as its collection view does. */
    static List<View> rows(int widgetId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The widget id extra tells the service which widget's timers and choices to serve.
        Intent intent = new Intent(app, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(
                Robolectric.setupService(WidgetService.class).onBind(intent));
        // Called first, as a host does, so the factory has loaded the timers before getCount and
        // getViewAt are read.
        factory.onDataSetChanged();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // the host wraps every row in a frame inside the list
            FrameLayout frame = new FrameLayout(app);
            // apply inflates the row's RemoteViews against the frame as parent, so layout
            // parameters resolve as they would inside the list.
            frame.addView(factory.getViewAt(i).apply(app, frame));
            rows.add(frame);
        }
        // Ends the factory's life once every row has been built, as the host does when it unbinds.
        factory.onDestroy(intent);
        return rows;
    }

    /** Puts the rows into the widget's list view and lays the widget out. */
    static ListView showRows(int widgetId) throws Exception {
        View widget = widgets().getViewFor(widgetId);
        ListView list = widget.findViewById(R.id.widget_list_view);
        List<View> rows = rows(widgetId);
        // The adapter ignores convertView and returns the prebuilt row for each position, so
        // clicks reach the exact views built by WidgetService.
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return rows.size(); }
            public Object getItem(int position) { return rows.get(position); }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) { return rows.get(position); }
        });
        // The widget is measured at 800 by 1600 and laid out, which makes the ListView create its
        // children; tests that use getChildAt depend on the rows fitting in that height.
        widget.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 800, 1600);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int icon(View row) {
        ImageView action = row.findViewById(R.id.appwidget_action);
        // Returns 0 for a hidden action, otherwise the drawable's resource id, so tests can
        // compare against R.drawable ids including the theme variant.
        return action.getVisibility() != View.VISIBLE ? 0 : shadowOf(action.getDrawable()).getCreatedFromResId();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void addedWidgetShowsItsChoicesAndTheEnabledTimers() throws Exception {
        // Written before the widget is placed: theme 2 (dark) with the add button shown.
        app.getSharedPreferences("Widget", 0).edit().putInt("theme", 2).putBoolean("add", true).apply();
        long now = System.currentTimeMillis();
        // Four timers: open at +2 h, advance at +1 h, a widget-hidden one at +30 min and an
        // inactive one at +15 min.
        save(timer("Call mum", now + 2 * HOUR, 4));
        save(timer("Water plants", now + HOUR, 10));
        RepeatSchedule hidden = timer("Secret", now + HOUR / 2, 9);
        hidden.setWidgetHidden(true);
        save(hidden);
        RepeatSchedule off = timer("Old habit", now + HOUR / 4, 9);
        off.setActive(false);
        save(off);

        int id = addWidget();

        View widget = widgets().getViewFor(id);
        assertEquals(app.getColor(R.color.widget_bg_dark), ((ColorDrawable) widget.getBackground()).getColor());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.headline).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.add_button).getVisibility());
        List<View> rows = rows(id);
        // The hidden and the inactive timers are left out, leaving two rows ordered by next time:
        // Water plants at +1 h before Call mum at +2 h.
        assertEquals(2, rows.size());
        assertEquals("Water plants", text(rows.get(0), R.id.appwidget_title));
        // No time_format was stored, and the row matches style 2.
        assertEquals(AppUtils.formatTimeStyled(app, now + HOUR, (byte) 2), text(rows.get(0), R.id.appwidget_time));
        // Action 10 shows the next icon and action 4 the open icon, both in the dark variant
        // chosen by theme 2.
        assertEquals(R.drawable.ic_widget_next_dark, icon(rows.get(0)));
        assertEquals("Call mum", text(rows.get(1), R.id.appwidget_title));
        assertEquals(R.drawable.ic_widget_open_dark, icon(rows.get(1)));
    }

    @Test
    public void widgetWithoutTitleListsDisabledTimersWhenAllAreShown() throws Exception {
        // Theme 1 (light), no title, add requested, disabled timers shown, time format 0.
        app.getSharedPreferences("Widget", 0).edit().putInt("theme", 1).putBoolean("title", false)
                .putBoolean("add", true).putBoolean("showDisabled", true).putInt("time_format", 0).apply();
        long now = System.currentTimeMillis();
        RepeatSchedule off = timer("Old habit", now + HOUR / 4, 9);
        off.setActive(false);
        save(off);
        RepeatSchedule countdown = timer("Tea", -1, 6);
        countdown.setPending(true);
        save(countdown);
        save(timer("Stretch", now + HOUR, 9));

        int id = addWidget();

        View widget = widgets().getViewFor(id);
        assertEquals(app.getColor(R.color.widget_bg_light), ((ColorDrawable) widget.getBackground()).getColor());
        // With the title off the widget has no add button view at all, even though "add" is true.
        assertNull(widget.findViewById(R.id.add_button));
        List<View> rows = rows(id);
        // All three timers are listed: the not-started countdown first, then Stretch at +1 h, and
        // the inactive Old habit last although its time, +15 min, is earlier.
        assertEquals(3, rows.size());
        assertEquals("Tea", text(rows.get(0), R.id.appwidget_title));
        assertEquals(app.getString(R.string.label_not_started), text(rows.get(0), R.id.appwidget_time));
        // Action 6 shows no icon, so icon returns 0.
        assertEquals(0, icon(rows.get(0)));
        assertEquals(AppUtils.formatTimeStyled(app, now + HOUR, (byte) 0), text(rows.get(1), R.id.appwidget_time));
        assertEquals(R.drawable.ic_widget_disable_light, icon(rows.get(1)));
        assertEquals("Old habit", text(rows.get(2), R.id.appwidget_title));
        // An inactive timer shows --:-- instead of its time and no action icon.
        assertEquals("--:--", text(rows.get(2), R.id.appwidget_time));
        assertEquals(0, icon(rows.get(2)));
        assertTrue(widget.findViewById(R.id.widget_list_view) instanceof ListView);
    }
}
