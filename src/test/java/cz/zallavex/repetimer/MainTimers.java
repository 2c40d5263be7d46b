package cz.zallavex.repetimer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper for the main-screen tests (not a test): timers in the store, the screen, taps. */
final class MainTimers {

    /** The application of the running test (Robolectric makes a new one for each test). */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private MainTimers() {
    }

    /**
     * A timer repeating every amount of unit (0 minutes .. 5 years), sound and vibration on, light
     * colour 2, all days and hours. nextTime -1 with countdown true is a countdown not started yet.
     */
    static RepeatSchedule timer(String title, boolean enabled, long nextTime, int amount, byte unit, boolean countdown) {
        return new RepeatSchedule(-1L, enabled, title, nextTime, amount, unit, true, null, false,
                (byte) 2, true, false, (byte) -1, (byte) 0, null, 0, 0, 0, 0, (byte) 127, 0, 1439, -1,
                countdown, (byte) 0, null, -1L, 5, false, false, (byte) 6, (byte) 0, 0L, null);
    }

    static long save(RepeatSchedule timer) {
        RepItemStore store = new RepItemStore(app());
        long id = store.insertItem(timer);
        store.close();
        return id;
    }

    static long add(String title, boolean enabled, long nextTime, int amount, byte unit, boolean countdown) {
        return save(timer(title, enabled, nextTime, amount, unit, countdown));
    }

    static RepeatSchedule load(long id) {
        RepItemStore store = new RepItemStore(app());
        RepeatSchedule item = store.getItem(id);
        store.close();
        return item;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts ActivityAlpha with these extras, as the launcher, a notification or the widget would. */
    static ActivityController<ActivityAlpha> start(Intent extras) {
        ActivityController<ActivityAlpha> c = Robolectric.buildActivity(ActivityAlpha.class,
                new Intent(app(), ActivityAlpha.class).putExtras(extras)).setup();
        idle();
        return c;
    }

    static RecyclerView list(ActivityAlpha activity) {
        RecyclerView list = activity.findViewById(R.id.timer_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    static View row(ActivityAlpha activity, int position) {
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The titles of the rows as shown, top to bottom. */
    static List<String> titles(ActivityAlpha activity) {
        RecyclerView list = list(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.rowTitle));
        }
        return titles;
    }

    /** Taps a dialog button (DialogInterface.BUTTON_*). */
    static void press(DialogFragment f, int which) {
        Dialog d = f.requireDialog();
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(which).performClick();
        else ((android.app.AlertDialog) d).getButton(which).performClick();
        idle();
    }

    /** Picks the item with this id from the popup menu shown last. */
    static void pickMenu(int itemId) {
        idle();
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = findList(windows.get(windows.size() - 1));
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((android.view.MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    /** The item ids the popup menu shown last offers. */
    static List<Integer> menuItems() {
        idle();
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListAdapter adapter = findList(windows.get(windows.size() - 1)).getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) ids.add(((android.view.MenuItem) adapter.getItem(i)).getItemId());
        return ids;
    }

    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
