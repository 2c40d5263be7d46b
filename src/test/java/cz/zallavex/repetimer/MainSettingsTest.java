/*
 * Opens the settings fragment tagged "e" from the list's menu, changes options through taps and
 * popup menus, and checks what they store. Values go to the "Settings" preferences and, for some
 * keys, also to the device-protected "Boot" preferences. It then checks that the changes take
 * effect on the list's order and on a dismissed notification, and that the theme choice sets the
 * process-wide night mode. Options behind a reward dialog are unlocked with passGate before their
 * menu item is picked.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.MainTimers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import app.purchase.DialogViewIds;
import app.purchase.RewardDialog;

/** The settings screen stores its choices in "Settings" and they take effect. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {

    /**
     * boot reads preferences kept in device-protected storage, which Android lets an app read
     * before the user first unlocks after a reboot.
     */
    private SharedPreferences prefs, boot;

    @Before
    public void laterStart() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        prefs = app().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        boot = app().createDeviceProtectedStorageContext().getSharedPreferences("Boot", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("main_intro", false).apply();
    }

    private static void tap(Fragment f, int id) {
        // The idle after each click lets a popup menu or dialog open before pickMenu or a lookup.
        f.requireView().findViewById(id).performClick();
        idle();
    }

    /** Unpaid: the option's reward dialog comes first; no ad fills, which grants the option. */
    private static void passGate(Fragment settings, String tag, int unit) {
        d1.c_2.serve(settings.getString(unit));
        // The caller's tag is looked up in the settings fragment's child manager, and the cast
        // fails if another kind of dialog holds that tag.
        RewardDialog gate = (RewardDialog) settings.getChildFragmentManager().findFragmentByTag(tag);
        gate.requireDialog().findViewById(DialogViewIds.watchAdButton).performClick();
        idle();
    }

    @Test
    public void settingsPersistAndTakeEffect() {
        long now = System.currentTimeMillis();
        long tea = add("Tea", true, -1, 5, (byte) 0, true);     // a countdown that has fired
        add("Off", false, -1, 1, (byte) 1, false);
        add("Walk", true, now + 3600000L, 2, (byte) 1, false);
        ActivityController<ActivityAlpha> c = start(new Intent());
        assertEquals(Arrays.asList("Tea", "Walk", "Off"), titles(c.get()));   // active ones first

        shadowOf(c.get()).clickMenuItem(R.id.action_settings);
        idle();
        Fragment settings = c.get().getSupportFragmentManager().findFragmentByTag("e");
        // Settings take the list's place in frameLayout and change the action bar title.
        assertEquals(R.id.frameLayout, ((View) settings.requireView().getParent()).getId());
        assertEquals("Settings", c.get().getSupportActionBar().getTitle().toString());

        tap(settings, R.id.alarmTimeoutItem);
        // The to_5min entry shows as 10 seconds and is stored as 11 in alarmTimeout.
        pickMenu(R.id.to_5min);
        assertEquals("10 seconds", ((RDQTextItem) settings.requireView().findViewById(R.id.alarmTimeoutItem)).getValueView().getText().toString());
        tap(settings, R.id.rightSwipe);
        // Right swipe is gated: gate "ca" unlocks it, and then swpNone is picked, which reads back
        // as 3.
        passGate(settings, "ca", R.string.adRewardRightSwipe);
        pickMenu(R.id.swpNone);
        // The first grouping tap only opens gate "ea". The second tap, after the unlock, turns
        // grouping off, and that is stored in both preferences files.
        tap(settings, R.id.groupingSwitch);
        passGate(settings, "ea", R.string.adRewardGrouping);
        tap(settings, R.id.groupingSwitch);
        // Each of these switches flips its stored value once: both pin locks and interval on
        // dismiss go on, while bottom and boot go off.
        tap(settings, R.id.pinLockSwitch);
        tap(settings, R.id.pinLockSwitch2);
        tap(settings, R.id.intervalOnDismissSwitch);
        tap(settings, R.id.bottomSwitch);
        tap(settings, R.id.bootSwitch);
        // Back returns to the list, and the stored values are checked after this.
        c.get().onBackPressed();
        idle();
        assertEquals(11, prefs.getInt("alarmTimeout", 0));
        assertEquals(3, prefs.getInt("swp_right", 0));
        assertFalse(prefs.getBoolean("grouping", true) || boot.getBoolean("grouping", true));
        assertTrue(prefs.getBoolean("pinLock", false) && boot.getBoolean("pinLock", false));
        assertTrue(prefs.getBoolean("pinLock2", false) && boot.getBoolean("pinLock2", false));
        assertTrue(prefs.getBoolean("intervalOnDismiss", false));
        assertFalse(prefs.getBoolean("bottom", true));
        assertFalse(boot.getBoolean("boot", true));

        // back on the list: its title, and active timers no longer first
        assertEquals("Timers", c.get().getSupportActionBar().getTitle().toString());
        // The fired countdown Tea stays first, but Walk no longer comes before Off.
        assertEquals(Arrays.asList("Tea", "Off", "Walk"), titles(c.get()));
        // interval on dismiss: swiping the fired countdown's notification away starts it again
        app().sendBroadcast(new Intent(app(), ReceiverAlpha.class).putExtra("id", tea).putExtra("act", (byte) 0));
        idle();
        assertTrue(load(tea).getNextTime() > now);
        assertTrue(text(row(c.get(), 0), R.id.rowTime).startsWith("In "));   // the list hears of it
    }

    @Test
    public void themeIsStoredAndTheActivityComesBackInIt() {
        // a night mode change reaches every live AppCompat activity of the process: drop the ones
        // earlier tests left running, so only this test's activity is recreated
        ((java.util.Collection<?>) org.robolectric.util.ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        ActivityController<ActivityAlpha> c = start(new Intent());
        shadowOf(c.get()).clickMenuItem(R.id.action_settings);
        idle();
        tap(c.get().getSupportFragmentManager().findFragmentByTag("e"), R.id.themeItem);
        pickMenu(R.id.dark_theme);
        // The dark theme is stored as 2 and applied as MODE_NIGHT_YES.
        assertEquals(2, prefs.getInt("theme", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        c.pause().stop().destroy();
        // the night mode is process-wide: back to the default for the tests that follow
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
}
