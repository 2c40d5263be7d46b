/*
 * Checks the screens ActivityAlpha opens for permissions and help: the permissions dialog tagged
 * "perm", the battery settings link and the about dialog. Each test sets platform state through
 * Robolectric shadows or reflection and then starts the activity. It then checks which dialog is
 * shown, what a permission row says, and which intent the next started activity carries.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.MainTimers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import ui.AboutDialog;

/** The permissions dialog, the battery guide link, the about dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainPermissionsTest {

    @Before
    public void laterStart() {
        // Exact alarms are allowed so that only the permissions under test are missing, and
        // main_intro false skips the intro.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        app().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("main_intro", false).apply();
    }

    @Test
    public void notificationsOffOpenTheDialogOnTheListsFirstResume() {
        // Notifications are turned off before the activity starts, so the dialog must open on the
        // list's first resume without any user action.
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        add("Walk", false, -1, 2, (byte) 1, false);
        ActivityAlpha activity = start(new Intent()).get();
        // The extra idle lets work posted during the resume open the dialog.
        idle();

        DialogFragment perm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("perm");
        assertTrue(perm instanceof PermissionsDialog);
        // the row tells that notifications are not allowed, never that they are granted
        TextView state = perm.requireDialog().findViewById(R.id.notification_permission);
        assertEquals(app().getString(R.string.permission_denied), state.getText().toString());
        // The notification action opens this package's notification settings page and closes the
        // dialog.
        perm.requireDialog().findViewById(R.id.notification_action).performClick();
        idle();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.getAction());
        assertEquals(app().getPackageName(), opened.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("perm"));
    }

    @Test
    public void fullScreenNotAllowedStopsAnAlarmModeTimer() {
        // An alarm-mode timer needs full-screen notifications. While those are not allowed,
        // turning the timer on leaves it inactive and opens the permissions dialog with the
        // full-screen row showing denied.
        RepeatSchedule alarm = timer("Wake up", false, -1, 1, (byte) 2, false);
        alarm.setAlarmMode(true);
        long id = save(alarm);
        ActivityAlpha activity = start(new Intent()).get();
        row(activity, 0).findViewById(R.id.rowSwitch).performClick();
        idle();
        assertFalse(load(id).isActive());
        DialogFragment perm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("perm");
        TextView state = perm.requireDialog().findViewById(R.id.fullscreen_permission);
        assertEquals(app().getString(R.string.permission_denied), state.getText().toString());
    }

    @Test
    public void batteryGuideAndAbout() {
        // Build.MANUFACTURER is a static final field, so it is set through reflection. The
        // expected link shows it in lower case.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Samsung");
        ActivityAlpha activity = start(new Intent()).get();
        shadowOf(activity).clickMenuItem(R.id.action_battery_settings);
        assertEquals("https://dontkillmyapp.com/samsung?app=Retimer&?0",
                shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_about);
        idle();
        // The about dialog is a child of the list fragment "b", not of the activity.
        DialogFragment about = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("b")
                .getChildFragmentManager().findFragmentByTag("about");
        assertTrue(about instanceof AboutDialog);
        // The neutral button opens the privacy policy link from resources with ACTION_VIEW.
        press(about, DialogInterface.BUTTON_NEUTRAL);
        Intent privacy = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(app().getString(R.string.privacyPolicyLink), privacy.getDataString());
    }
}
