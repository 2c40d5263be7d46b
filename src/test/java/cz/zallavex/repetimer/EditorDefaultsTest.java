package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.MainTimers.app;
import static cz.zallavex.repetimer.EditorCreateTest.click;
import static cz.zallavex.repetimer.EditorCreateTest.editor;
import static cz.zallavex.repetimer.MainTimers.idle;
import static cz.zallavex.repetimer.EditorCreateTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioButton;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.purchase.RewardDialog;

/**
 * The defaults for new timers (ReminderSettingsFragment), opened from the list's menu.
 * Saving them is for the full version, which no test can unlock: the screen is tried behind that
 * check, and a new timer starting from stored defaults is checked on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorDefaultsTest {

    @Before
    public void setUp() {
        EditorCreateTest.device();
        BillingClient.reset();
        app().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("main_intro", false).apply();
    }

    @After
    public void tearDown() {
        EditorCreateTest.closeScreens();
        BillingClient.reset();
    }

    /** The list, then its menu's "defaults for new timers". */
    static ReminderSettingsFragment openDefaults() {
        ActivityAlpha screen = start(new Intent()).get();
        shadowOf(screen).clickMenuItem(R.id.action_reminder_settings);
        idle();
        return (ReminderSettingsFragment) screen.getSupportFragmentManager().findFragmentByTag("d");
    }

    static SharedPreferences defaults() {
        return app().getSharedPreferences("Defaults", Context.MODE_PRIVATE);
    }

    @Test
    public void aNewTimerStartsFromTheStoredDefaults() {
        // every 2 weeks, Monday to Saturday, ringing full screen in red, keeping its time of day
        defaults().edit().putInt("recAmount", 2).putInt("recScale", 3).putInt("bnd_day", 63)
                .putBoolean("insistent", true).putInt("color", 5).putBoolean("timeLock", true).apply();

        AlarmEditFragment editor = editor(start(new Intent().putExtra("alpha", 1)).get());
        assertEquals(2, editor.settings.getRecurrenceAmount());
        assertEquals(3, editor.settings.getUnit());
        assertEquals(63, editor.settings.getDayMask());
        assertEquals(5, editor.settings.getColorCode());
        assertTrue(editor.settings.hasTimeOfDay());
        assertTrue(((RadioButton) editor.requireView().findViewById(R.id.radioButton4)).isChecked());
    }

    @Test
    public void withoutTheFullVersionTheDefaultsOfferTheUpgradeAndKeepNothing() {
        ReminderSettingsFragment settings = openDefaults();
        click(settings, R.id.radioButton4);

        RewardDialog upgrade = (RewardDialog) settings.getChildFragmentManager().findFragmentByTag("g");
        upgrade.requireDialog().findViewById(R.id.closeButton).performClick();
        idle();

        assertNull(settings.getActivity());
        assertFalse(defaults().contains("insistent"));
    }
}
