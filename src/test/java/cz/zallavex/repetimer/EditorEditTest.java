/*
 * Stores a timer first with MainTimers.save, opens it in the editor through ActivityAlpha's
 * "alpha" = 1 intent with an "id" extra, and checks with MainTimers.load and AlarmManager's shadow
 * what the editor wrote or scheduled. The tests cover the back-press prompt, switching the timer
 * on and off, deleting it, moving a due time into its allowed hours, and how day boxes and colour
 * icons show and change the stored values. setUp and tearDown reuse EditorCreateTest's device()
 * and closeScreens(), so each test gets the same device and its screens are closed afterwards.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.MainTimers.save;
import static cz.zallavex.repetimer.MainTimers.app;
import static cz.zallavex.repetimer.EditorCreateTest.click;
import static cz.zallavex.repetimer.EditorCreateTest.dialog;
import static cz.zallavex.repetimer.EditorCreateTest.editor;
import static cz.zallavex.repetimer.EditorCreateTest.enterText;
import static cz.zallavex.repetimer.MainTimers.load;
import static cz.zallavex.repetimer.MainTimers.press;
import static cz.zallavex.repetimer.EditorCreateTest.shown;
import static cz.zallavex.repetimer.EditorCreateTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** An existing timer opened in the editor (a notification's "open timer" button). */
@RunWith(RobolectricTestRunner.class)
public class EditorEditTest {

    @Before
    public void setUp() {
        EditorCreateTest.device();
    }

    @After
    public void tearDown() {
        EditorCreateTest.closeScreens();
    }

    /** An enabled notification timer repeating every hour from next, any day and hour, no limit. */
    static RepeatSchedule timer(String title, long next) {
        // The other constructor arguments stay fixed here; tests change the day mask, hours and
        // colour through the setters before saving.
        return new RepeatSchedule(0, true, title, next, 1, (byte) 1, true, null, false, (byte) 2, true, false,
                (byte) -1, (byte) 0, null, 0, 0, 0, 0, (byte) 127, 0, 1439, -1, false,
                (byte) 4, null, -1, 5, false, false, (byte) 6, (byte) 0, 0, null);
    }

    static AlarmEditFragment open(long id) {
        // Opens the editor on an existing row; a missing id closes it again, so the result can be
        // null.
        return editor(start(new Intent().putExtra("alpha", 1).putExtra("id", id)).get());
    }

    static ShadowAlarmManager alarms() {
        return shadowOf(app().getSystemService(AlarmManager.class));
    }

    /**
     * No row with id 404 exists, so the editor closes itself and the list tagged "b" takes its
     * place.
     */
    @Test
    public void editorClosesWhenItsTimerIsGone() {
        // a notification's "open timer" button for a timer deleted since
        ActivityAlpha screen = start(new Intent().putExtra("alpha", 1).putExtra("id", 404L)).get();
        assertNull(editor(screen));
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("b") instanceof TimerListFragment);
    }

    @Test
    public void changedTimerAsksBeforeLeavingAndSavesTheChanges() {
        // Due 1800000 ms, or 30 minutes, from now, so the timer is still in the future when it is
        // saved again.
        long next = System.currentTimeMillis() + 1800000;
        long id = save(timer("Stretch", next));
        AlarmEditFragment editor = open(id);
        ActivityAlpha screen = (ActivityAlpha) editor.requireActivity();

        // renamed, every 3 hours
        shadowOf(editor.requireActivity()).clickMenuItem(R.id.action_rename);
        enterText(dialog(editor, "n"), "Stretch legs");
        click(editor, R.id.repeat_what);
        RepeatAmountDialog amount = (RepeatAmountDialog) shown(editor);
        ((NumberPicker) amount.requireDialog().findViewById(R.id.amount_picker)).setValue(3);
        press(amount, DialogInterface.BUTTON_POSITIVE);
        // The editor keeps changes to itself until they are saved, so the stored title is still
        // the old one.
        assertEquals("Stretch", load(id).getTitle());

        editor.requireActivity().onBackPressed();
        MainTimers.idle();
        assertEquals(app().getString(R.string.editor_msg_save_changes), ((TextView) dialog(editor, "m").requireDialog()
                .findViewById(android.R.id.message)).getText().toString());
        // Yes saves the changes: title and amount change, the unit stays 1, and the alarm is still
        // set for the unchanged next time.
        press(dialog(editor, "m"), DialogInterface.BUTTON_POSITIVE);

        RepeatSchedule saved = load(id);
        assertEquals("Stretch legs", saved.getTitle());
        assertEquals(3, saved.getRecurrenceAmount());
        assertEquals(1, saved.getUnit());
        assertTrue(saved.isActive());
        assertEquals(next, alarms().peekNextScheduledAlarm().getTriggerAtMs());
        assertNull(editor(screen));
    }

    @Test
    public void timerIsDisabledEnabledAndDeleted() {
        long id = save(timer("Stretch", System.currentTimeMillis() + 1800000));
        AlarmEditFragment editor = open(id);
        View onOff = editor.requireView().findViewById(R.id.alarmUpView);
        // The on/off bar is shown for an existing timer.
        assertEquals(View.VISIBLE, editor.requireView().findViewById(R.id.alarmSwitchBar).getVisibility());

        // Switching the timer off saves it at once: it becomes inactive, its alarm is cancelled
        // and a toast confirms it.
        onOff.performClick();
        MainTimers.idle();
        assertFalse(load(id).isActive());
        assertNull(alarms().peekNextScheduledAlarm());
        assertEquals(app().getString(R.string.toast_timer_disabled), ShadowToast.getTextOfLatestToast());

        onOff.performClick();
        MainTimers.idle();
        assertTrue(load(id).isActive());
        // Switching it back on schedules the stored next time again.
        assertEquals(load(id).getNextTime(), alarms().peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(app().getString(R.string.editor_toast_saved), ShadowToast.getTextOfLatestToast());

        ActivityAlpha screen = (ActivityAlpha) editor.requireActivity();
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        // Delete asks in dialog "z"; yes removes the row and its alarm, and the list is shown
        // again.
        press(dialog(editor, "z"), DialogInterface.BUTTON_POSITIVE);
        assertNull(load(id));
        assertNull(alarms().peekNextScheduledAlarm());
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("b") instanceof TimerListFragment);
    }

    @Test
    public void timerDueOutsideItsHoursIsSnoozedToTheirStart() {
        // weekdays 9:00 to 17:00, but due on Sunday at 20:00
        Calendar sunday = Calendar.getInstance();
        sunday.add(Calendar.DAY_OF_MONTH, 1);
        while (sunday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) sunday.add(Calendar.DAY_OF_MONTH, 1);
        sunday.set(Calendar.HOUR_OF_DAY, 20);
        sunday.set(Calendar.MINUTE, 0);
        RepeatSchedule office = timer("Stand up", sunday.getTimeInMillis());
        office.setDayMask((byte) 31);
        office.setStartMinutes(540);
        // Mask 31 covers Monday to Friday, and 540 and 1020 minutes are 9:00 and 17:00.
        office.setEndMinutes(1020);
        long id = save(office);
        AlarmEditFragment editor = open(id);

        click(editor, R.id.editFab);
        // Saving shows dialog "p"; yes moves the next time to 9:00 on a weekday.
        press(dialog(editor, "p"), DialogInterface.BUTTON_POSITIVE);

        RepeatSchedule saved = load(id);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(saved.getNextTime());
        assertTrue(saved.getNextTime() > System.currentTimeMillis());
        assertEquals(9, next.get(Calendar.HOUR_OF_DAY));
        // Only the weekday range is checked, not the exact date the time moved to.
        assertTrue(next.get(Calendar.DAY_OF_WEEK) >= Calendar.MONDAY && next.get(Calendar.DAY_OF_WEEK) <= Calendar.FRIDAY);
        assertEquals(saved.getNextTime(), alarms().peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void leavingAsksOnlyAfterAChangeAndNoKeepsTheTimerAsItWas() {
        // new timers get a repeat limit by default; this timer has none
        app().getSharedPreferences("Defaults", Context.MODE_PRIVATE).edit().putBoolean("defLimitActive", true).apply();
        long id = save(timer("Stretch", System.currentTimeMillis() + 1800000));
        AlarmEditFragment editor = open(id);
        ActivityAlpha screen = (ActivityAlpha) editor.requireActivity();
        // Nothing was changed, so back closes the editor with no prompt, even though new timers
        // would get a repeat limit by default.
        screen.onBackPressed();
        MainTimers.idle();
        assertNull(editor(screen));

        editor = open(id);
        screen = (ActivityAlpha) editor.requireActivity();
        click(editor, R.id.radioButton4);
        screen.onBackPressed();
        // No leaves without saving, so the stored timer keeps alarm mode off.
        press(dialog(editor, "m"), DialogInterface.BUTTON_NEGATIVE);
        assertNull(editor(screen));
        assertFalse(load(id).isAlarmMode());
    }

    @Test
    public void daysAndColourShowTheTimersOwnAndEachBoxTogglesItsDay() {
        RepeatSchedule stretch = timer("Stretch", System.currentTimeMillis() + 1800000);
        // Box i stands for bit 2^i, so 1 + 4 + 64 checks boxes 0, 2 and 6.
        stretch.setDayMask((byte) (1 + 4 + 64));
        stretch.setColorCode((byte) 4);
        long id = save(stretch);
        AlarmEditFragment editor = open(id);
        int[] boxes = {R.id.rsetDayOne, R.id.rsetDayTwo, R.id.rsetDayThree, R.id.rsetDayFour,
                R.id.rsetDayFive, R.id.rsetDaySix, R.id.rsetDaySeven};
        for (int day = 0; day < 7; day++) {
            assertEquals("day " + day, day == 0 || day == 2 || day == 6,
                    ((CheckBox) editor.requireView().findViewById(boxes[day])).isChecked());
        }
        assertEquals(R.drawable.color_purple_selected, iconOf(editor, R.id.modeIconFour));

        click(editor, R.id.rsetDayTwo);
        click(editor, R.id.rsetDaySeven);
        // Box two adds 2 and box seven removes 64, leaving 1 + 2 + 4 = 7; colour five takes the
        // selected state from four.
        click(editor, R.id.modeIconFive);
        assertEquals(R.drawable.color_purple, iconOf(editor, R.id.modeIconFour));
        assertEquals(R.drawable.color_red_selected, iconOf(editor, R.id.modeIconFive));
        click(editor, R.id.editFab);

        assertEquals(1 + 2 + 4, load(id).getDayMask());
        assertEquals(5, load(id).getColorCode());
    }

    static int iconOf(AlarmEditFragment editor, int view) {
        // Uses Robolectric's drawable shadow to get the resource the icon was loaded from, which
        // tells the selected and plain versions apart.
        return shadowOf(((ImageView) editor.requireView().findViewById(view)).getDrawable()).getCreatedFromResId();
    }
}
