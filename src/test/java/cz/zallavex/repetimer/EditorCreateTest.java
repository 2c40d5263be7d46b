/*
 * Runs ActivityAlpha under Robolectric to drive the timer editor the way a user would, then checks
 * the row RepItemStore saved and the alarm AlarmManager scheduled. The static helpers are shared
 * with the other editor tests. start() opens a screen and records it so closeScreens() can destroy
 * it after each test. click(), dialog(), shown() and enterText() wait for the main looper before
 * they return or look up fragments. device() must run before each test: it grants exact and
 * full-screen alarms, runs background tasks on the calling thread and serves the sound rows the
 * editor reads.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.MainTimers.app;
import static cz.zallavex.repetimer.MainTimers.idle;
import static cz.zallavex.repetimer.MainTimers.pickMenu;
import static cz.zallavex.repetimer.MainTimers.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.INotificationManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import cz.zallavex.core.base.RDQSwitchItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A new timer made in the editor, from ActivityAlpha's "alpha" = 1 intent. */
@RunWith(RobolectricTestRunner.class)
public class EditorCreateTest {

    /** Starts ActivityAlpha as a notification button or the widget would, and returns it. */
    static ActivityController<ActivityAlpha> start(Intent extras) {
        // setup() takes the activity through create, start and resume; the extras decide what
        // ActivityAlpha shows first, e.g. "alpha" = 1 with no "id" opens an empty editor.
        ActivityController<ActivityAlpha> c = Robolectric.buildActivity(ActivityAlpha.class,
                new Intent(app(), ActivityAlpha.class).putExtras(extras)).setup();
        // Lets posted fragment transactions finish, so editor() can find the fragment as soon as
        // this returns.
        idle();
        // Recorded so closeScreens() can destroy it; a test that recreates the screen still keeps
        // this same controller.
        started.add(c);
        return c;
    }

    /**
     * Controllers opened since the last closeScreens(); static because the helpers are shared
     * across test classes.
     */
    static final List<ActivityController<?>> started = new ArrayList<>();

    /** Closes the screens a test opened (ActivityAlpha closes its database in onDestroy). */
    static void closeScreens() {
        // Destroying each screen runs ActivityAlpha's onDestroy before the next test opens the
        // same database.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        idle();
        // Cleared so the next test does not destroy these screens again.
        started.clear();
        // the next test gets the system's own notification service again
        ReflectionHelpers.setStaticField(NotificationManager.class, "sService", null);
    }

    /**
     * Returns the fragment tagged "c", or null when the editor has closed; tests use the null to
     * check that a save or back press left the editor.
     */
    static AlarmEditFragment editor(Activity activity) {
        return (AlarmEditFragment) ((ActivityAlpha) activity).getSupportFragmentManager().findFragmentByTag("c");
    }

    static void click(Fragment f, int id) {
        // The view must exist, so this works only while the fragment is shown.
        f.requireView().findViewById(id).performClick();
        idle();
    }

    /**
     * The result is cast unchecked to whatever type the caller assigns it to; an unknown tag gives
     * null.
     */
    static <T extends DialogFragment> T dialog(Fragment parent, String tag) {
        // Idles first so a dialog shown by the last click is already in the child manager.
        idle();
        return (T) parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The dialog the fragment showed last. */
    static DialogFragment shown(Fragment parent) {
        idle();
        List<Fragment> shown = parent.getChildFragmentManager().getFragments();
        // Takes the last child fragment, so it needs at least one, and the cast fails if that one
        // is not a DialogFragment.
        return (DialogFragment) shown.get(shown.size() - 1);
    }
    static String message(DialogFragment f) {
        // Reads the standard message view, which alert-style dialogs fill.
        return ((TextView) f.requireDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void enterText(DialogFragment f, String text) {
        ((EditText) f.requireDialog().findViewById(R.id.input)).setText(text);
        press(f, DialogInterface.BUTTON_POSITIVE);
    }

    static List<RepeatSchedule> rows() {
        // A fresh store sees what the editor saved; it is closed before the list is returned.
        RepItemStore store = new RepItemStore(app());
        List<RepeatSchedule> items = store.getTimers((byte) 0, false);
        store.close();
        return items;
    }

    /** The device's sounds: every media row asked for exists, titled "Sound <id>". */
    public static class Sounds extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers every query with a single row, so any sound id the editor asks for exists;
            // the projection must not be null.
            MatrixCursor row = new MatrixCursor(projection);
            Object[] values = new Object[projection.length];
            // The first column gets the bare id and the others "Sound <id>", e.g. for .../media/12
            // with columns [_id, title] the row is ["12", "Sound 12"].
            for (int i = 0; i < values.length; i++) values[i] = (i == 0 ? "" : "Sound ") + uri.getLastPathSegment();
            row.addRow(values);
            return row;
        }
    }

    /** The user allowed full-screen alarms (Robolectric's notification service answers no). */
    static void allowFullScreen() {
        // Keeps the current service so every other call can still reach it.
        Object service = ReflectionHelpers.callStaticMethod(NotificationManager.class, "getService");
        // A dynamic proxy that answers canUseFullScreenIntent with true and hands every other
        // method to the saved service; closeScreens() removes it.
        ReflectionHelpers.setStaticField(NotificationManager.class, "sService", Proxy.newProxyInstance(
                INotificationManager.class.getClassLoader(), new Class<?>[]{INotificationManager.class},
                (proxy, method, args) -> method.getName().equals("canUseFullScreenIntent") ? Boolean.TRUE : method.invoke(service, args)));
    }

    @Before
    public void setUp() {
        device();
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    /** Exact alarms and full-screen alarms allowed, background work run at once, sounds on the device. */
    static void device() {
        // Must come before start(), so the editor sees the proxy when it checks for full-screen
        // permission.
        allowFullScreen();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // AsyncTask work then runs on the calling thread, so its result is there after idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(Sounds.class, "media");
        // Every sound plays for 1000 ms and is prepared with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void newTimerIsSetUpAndSaved() throws Exception {
        // A launcher app, so the app picker opened for the first button can list it; the test
        // picks it by position 0.
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "org.example.notes";
        notes.activityInfo.name = "org.example.notes.Main";
        notes.nonLocalizedLabel = "Notes";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), notes);
        // No "id" extra, so the editor starts a new timer.
        ActivityAlpha activity = start(new Intent().putExtra("alpha", 1)).get();
        AlarmEditFragment editor = editor(activity);

        // title
        shadowOf(activity).clickMenuItem(R.id.action_rename);
        enterText(dialog(editor, "n"), "Water plants");
        // every 2 days 12 hours, repeating, as a countdown
        click(editor, R.id.repeat_what);
        // shown() is used because this dialog is reached only as the last child fragment, not by
        // tag.
        RepeatAmountDialog amount = (RepeatAmountDialog) shown(editor);
        ((NumberPicker) amount.requireDialog().findViewById(R.id.amount_picker)).setValue(2);
        ((NumberPicker) amount.requireDialog().findViewById(R.id.recurrence_second_picker)).setValue(12);
        press(amount, DialogInterface.BUTTON_POSITIVE);
        click(editor, R.id.radioButton2);
        click(editor, R.id.repeat_when_margin);
        // Monday to Friday, 8:00 to 20:00
        click(editor, R.id.rsetDaySix);
        click(editor, R.id.rsetDaySeven);
        click(editor, R.id.rsetPrimaryTimer);
        // The start and end pickers have the tags "r" and "s"; 8:00 and 20:00 are saved as 8×60 =
        // 480 and 20×60 = 1200 minutes.
        TimePickerFragment from = dialog(editor, "r");
        ((TimePickerDialog) from.requireDialog()).updateTime(8, 0);
        press(from, DialogInterface.BUTTON_POSITIVE);
        click(editor, R.id.rsetSecondaryTimer);
        TimePickerFragment to = dialog(editor, "s");
        ((TimePickerDialog) to.requireDialog()).updateTime(20, 0);
        press(to, DialogInterface.BUTTON_POSITIVE);
        // starts next Wednesday at 10:00
        Calendar wed = Calendar.getInstance();
        // Starts from tomorrow, so today is never chosen even if it is a Wednesday.
        wed.add(Calendar.DAY_OF_MONTH, 1);
        while (wed.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) wed.add(Calendar.DAY_OF_MONTH, 1);
        wed.set(Calendar.HOUR_OF_DAY, 10);
        wed.set(Calendar.MINUTE, 0);
        // Zeroing seconds and milliseconds makes the pickers' minute-precision time equal wed
        // exactly, as the getNextTime assertion requires.
        wed.set(Calendar.SECOND, 0);
        wed.set(Calendar.MILLISECOND, 0);
        click(editor, R.id.alarmTimeView);
        DateTimePickerDialog when = (DateTimePickerDialog) shown(editor);
        ((DatePicker) when.requireView().findViewById(R.id.datetime_date_picker)).updateDate(
                wed.get(Calendar.YEAR), wed.get(Calendar.MONTH), wed.get(Calendar.DAY_OF_MONTH));
        TimePicker at = when.requireView().findViewById(R.id.datetime_time_picker);
        at.setHour(wed.get(Calendar.HOUR_OF_DAY));
        at.setMinute(0);
        // This dialog has its own positive button view, so it is clicked directly instead of
        // through press().
        when.requireView().findViewById(R.id.button_positive).performClick();
        idle();
        // at most 12 times
        click(editor, R.id.repeat_until);
        click(editor, R.id.repeat_when_button);
        LimitPickerDialog limit = (LimitPickerDialog) shown(editor);
        ((NumberPicker) limit.requireDialog().findViewById(R.id.limit_picker)).setValue(12);
        press(limit, DialogInterface.BUTTON_POSITIVE);

        // an alarm sound, no vibration, blue, ringing full screen
        click(editor, R.id.rsetChooseSound);
        // Starts the ringtone picker for a result; receiveResult hands back the chosen URI as that
        // picker would.
        pickMenu(R.id.ringtoneAlarm);
        Uri bell = Uri.parse("content://media/internal/audio/media/12");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, bell));
        // The Sounds provider lets the editor look up the picked sound after the result arrives.
        idle();
        // These three clicks set the vibration, colour and alarm mode that the assertions at the
        // end check: vibration off, colour code 3, alarm mode on.
        click(editor, R.id.rsetRepeat);
        click(editor, R.id.modeIconThree);
        click(editor, R.id.radioButton4);
        // first button opens the notes app, second a web page (after watching an ad)
        click(editor, R.id.rsetPrimary);
        pickMenu(R.id.set_mode_call_app);
        // Dialog "v" lists the launcher apps; clicking row 0 picks Notes, saved as the detail text
        // "org.example.notes<><>Notes".
        DialogFragment apps = dialog(editor, "v");
        ((androidx.appcompat.app.AlertDialog) apps.requireDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        click(editor, R.id.rsetSecondary);
        d1.c_2.serve(app().getString(R.string.editor_ad_unit_secondary));
        // The watch button in dialog "k" is pressed before pickMenu, which only then can choose
        // the web-page mode for the second button.
        dialog(editor, "k").requireDialog().findViewById(R.id.watchAdButton).performClick();
        idle();
        pickMenu(R.id.set_mode_activity_act_start);
        enterText(dialog(editor, "y"), "example.org/garden");

        // Saves the timer, schedules it and closes the editor, all checked below.
        click(editor, R.id.editFab);

        List<RepeatSchedule> rows = rows();
        assertEquals(1, rows.size());
        RepeatSchedule saved = rows.get(0);
        assertEquals("Water plants", saved.getTitle());
        assertTrue(saved.isActive());
        assertEquals(2, saved.getRecurrenceAmount());
        assertEquals(2, saved.getUnit());
        assertEquals(12, saved.getAmount());
        assertTrue(saved.isPending());
        assertEquals(31, saved.getDayMask());
        assertEquals(480, saved.getStartMinutes());
        assertEquals(1200, saved.getEndMinutes());
        assertEquals(wed.getTimeInMillis(), saved.getNextTime());
        assertEquals(12, saved.getTotal());
        assertEquals(12, saved.getRemainingCount());
        assertEquals(bell.toString(), saved.getSoundUri());
        assertFalse(saved.isNotifyVibrate());
        assertEquals(3, saved.getColorCode());
        assertTrue(saved.isAlarmMode());
        assertEquals(1, saved.getDetailType());
        assertEquals("org.example.notes<><>Notes", saved.getDetailText());
        assertEquals(2, saved.getExtraType());
        assertEquals("example.org/garden", saved.getExtraText());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app().getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(saved.getNextTime(), alarm.getTriggerAtMs());
        // The scheduled PendingIntent carries the row id under "id"; -1 would mean the extra is
        // missing.
        assertEquals(saved.getRowId(), shadowOf(alarm.operation).getSavedIntent().getLongExtra("id", -1));
        // the editor closed and the list took its place
        assertNull(editor(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("b") instanceof TimerListFragment);
    }

    @Test
    public void newTimerSavedOnTheWayToItsChannelSettingsIsStoredOnce() {
        // The controller is kept so the screen can be recreated later.
        ActivityController<ActivityAlpha> screen = start(new Intent().putExtra("alpha", 1));
        AlarmEditFragment editor = editor(screen.get());
        shadowOf(screen.get()).clickMenuItem(R.id.action_rename);
        enterText(dialog(editor, "n"), "Tea");

        click(editor, R.id.permissionView);
        // Confirming dialog "m" saves the new timer before the screen leaves.
        press(dialog(editor, "m"), DialogInterface.BUTTON_POSITIVE);
        // Recreating the screen must not lose the saved row's id; otherwise the next save would
        // insert a second row.
        screen.recreate();
        idle();
        click(editor(screen.get()), R.id.editFab);

        List<RepeatSchedule> rows = rows();
        // One row shows that the second save updated the row instead of inserting another.
        assertEquals(1, rows.size());
        assertEquals("Tea", rows.get(0).getTitle());
    }

    @Test
    public void saveThatTheEditorRefusesShowsWhyAndStoresNothing() {
        AlarmEditFragment editor = editor(start(new Intent().putExtra("alpha", 1)).get());
        // Unchecking all seven default days leaves the timer with no day.
        for (int day : new int[]{R.id.rsetDayOne, R.id.rsetDayTwo, R.id.rsetDayThree, R.id.rsetDayFour,
                R.id.rsetDayFive, R.id.rsetDaySix, R.id.rsetDaySeven}) click(editor, day);

        click(editor, R.id.editFab);
        // The refused save shows dialog "o" with the no-day message.
        assertEquals(app().getString(R.string.editor_msg_no_day), message(dialog(editor, "o")));
        // a one-time timer needs its time
        click(editor, R.id.rsetDayOne);
        // A one-time timer with no time picked is refused with dialog "q".
        click(editor, R.id.radioButton1);
        click(editor, R.id.editFab);
        assertEquals(app().getString(R.string.editor_msg_no_time), message(dialog(editor, "q")));

        assertTrue(rows().isEmpty());
        assertNull(shadowOf(app().getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        // Nothing was saved or scheduled, and the editor is still open.
        assertNotNull(editor.getView());
    }

    @Test
    public void editsSurviveTheScreenBeingRecreated() {
        ActivityController<ActivityAlpha> screen = start(new Intent().putExtra("alpha", 1));
        AlarmEditFragment editor = editor(screen.get());
        shadowOf(screen.get()).clickMenuItem(R.id.action_rename);
        enterText(dialog(editor, "n"), "Vitamins");
        click(editor, R.id.repeat_until);
        // The fifth colour icon, saved as colour code 5.
        click(editor, R.id.modeIconFive);

        // Both changes must come through the saved instance state.
        screen.recreate();
        idle();
        editor = editor(screen.get());
        assertTrue(((RDQSwitchItem) editor.requireView().findViewById(R.id.repeat_until)).isChecked());
        click(editor, R.id.editFab);

        RepeatSchedule saved = rows().get(0);
        assertEquals("Vitamins", saved.getTitle());
        assertEquals(5, saved.getColorCode());
        // The limit was switched on without picking a count, so the stored total is 10.
        assertEquals(10, saved.getTotal());
    }
}
