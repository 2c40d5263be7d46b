/*
 * Covers what ActivityAlpha shows at launch, depending on stored state. That means the intro
 * fragment "ga" on first start, the list "b" on later starts, the changelog when the stored "upd"
 * value is older, and the sound and alarm-mode prompts left in the preferences. Unlike the other
 * test classes, no setup clears main_intro, so each test begins as a first start unless it writes
 * that flag itself.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.MainTimers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.intro.IntroFragment;

/** First start, later starts, the changelog after an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    private final SharedPreferences prefs = app().getSharedPreferences("Settings", Context.MODE_PRIVATE);

    @Test
    public void firstStartShowsIntroOverListThenLaterStartsShowTheTimers() {
        long now = System.currentTimeMillis();
        // Drink water is due in 25 minutes with an hourly interval, and Tea is a fired countdown
        // with a next time of -1.
        add("Drink water", true, now + 25 * 60000L, 1, (byte) 1, false);
        add("Tea", true, -1, 5, (byte) 0, true);

        ActivityAlpha first = start(new Intent()).get();
        Fragment intro = first.getSupportFragmentManager().findFragmentByTag("ga");
        assertTrue(intro instanceof IntroFragment && intro.isVisible());
        // The list fragment is found by its tag but is not added while the intro covers it.
        assertFalse(first.getSupportFragmentManager().findFragmentByTag("b").isAdded());
        // a fresh install records its version silently: no changelog
        assertEquals(2035006, prefs.getInt("upd", 0));
        assertNull(first.getSupportFragmentManager().findFragmentByTag("changelog"));
        // Skipping stores main_intro false and shows the list with both timers under the "Timers"
        // title.
        intro.requireView().findViewById(R.id.introSkip).performClick();
        idle();
        assertFalse(prefs.getBoolean("main_intro", true));
        assertTrue(first.getSupportFragmentManager().findFragmentByTag("b").isVisible());
        assertEquals("Timers", first.getSupportActionBar().getTitle().toString());
        assertEquals(2, titles(first).size());

        // main_intro is now false, so this start goes straight to the list.
        ActivityAlpha later = start(new Intent()).get();
        assertNull(later.getSupportFragmentManager().findFragmentByTag("ga"));
        View water = row(later, 0);
        assertEquals("Drink water", text(water, R.id.rowTitle));
        // The one-hour interval is shown as the row's subtitle.
        assertEquals("1 hour", text(water, R.id.rowSubtitle));
        // The timer is due in 25 minutes, so its time text starts with "In 2".
        assertTrue(text(water, R.id.rowTime).startsWith("In 2"));
        assertNotNull(((ImageView) water.findViewById(R.id.rowTypeIcon)).getDrawable());
        assertNotNull(((ImageView) water.findViewById(R.id.rowSoundIcon)).getDrawable());
        View tea = row(later, 1);
        // The unstarted countdown shows "Not started" and its pending icon.
        assertEquals("Not started", text(tea, R.id.rowTime));
        assertEquals(View.VISIBLE, tea.findViewById(R.id.rowPendingIcon).getVisibility());
    }

    @Test
    public void introCanOpenTheEditorForTheFirstTimer() {
        ActivityAlpha activity = start(new Intent()).get();
        // introCreate also clears main_intro, but it opens an empty editor (isEdit false) instead
        // of the list.
        activity.getSupportFragmentManager().findFragmentByTag("ga").requireView().findViewById(R.id.introCreate).performClick();
        idle();
        assertFalse(prefs.getBoolean("main_intro", true));
        Fragment editor = activity.getSupportFragmentManager().findFragmentByTag("c");
        assertTrue(editor instanceof AlarmEditFragment && editor.isVisible());
        assertFalse(editor.requireArguments().getBoolean("isEdit"));
    }

    @Test
    public void unplayableSoundPromptAllowsAudioAccessOnItsAllowButton() {
        long id = add("Tea", true, System.currentTimeMillis() + 60000L, 5, (byte) 0, false);
        // what ReminderNotifier stores when a timer's sound can't be read
        prefs.edit().putBoolean("main_intro", false).putLong("sndUri", id).apply();
        ActivityAlpha activity = start(new Intent()).get();
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sndUri");
        // The stored id is used up at once: the prompt opens and sndUri goes back to -1.
        assertEquals(-1, prefs.getLong("sndUri", 0));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) prompt.requireDialog();
        assertEquals("Ignore", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Allow", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Allow asks for READ_MEDIA_AUDIO.
        press(prompt, DialogInterface.BUTTON_NEUTRAL);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.READ_MEDIA_AUDIO, asked.requestedPermissions[0]);

        prefs.edit().putLong("sndUri", id).apply();
        ActivityAlpha again = start(new Intent()).get();
        // Ignore closes the prompt without asking for any permission.
        press((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("sndUri"), DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertNull(again.getSupportFragmentManager().findFragmentByTag("sndUri"));

        // a prompt left for a timer deleted since is dropped, and the alarm-mode prompt still comes
        prefs.edit().putLong("sndUri", id + 1).putLong("AMSid", id).apply();
        ActivityAlpha third = start(new Intent()).get();
        // id + 1 matches no stored timer, so no sound prompt opens, but the key is still reset.
        // The AMSid prompt for the existing timer opens.
        assertNull(third.getSupportFragmentManager().findFragmentByTag("sndUri"));
        assertEquals(-1, prefs.getLong("sndUri", 0));
        assertTrue(third.getSupportFragmentManager().findFragmentByTag("AMSid") instanceof DialogFragment);
    }

    @Test
    public void upgradeShowsTheChangelogUntilAcknowledged() {
        // what the database upgrade from version 9 leaves
        prefs.edit().putInt("upd", 2030900).putBoolean("main_intro", false).apply();

        ActivityAlpha activity = start(new Intent()).get();
        DialogFragment changelog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("changelog");
        // Checking the box and pressing positive stores the current "upd" value, so the next start
        // shows no changelog.
        assertTrue(changelog instanceof CheckboxInfoDialog);
        ((CheckBox) changelog.requireDialog().findViewById(R.id.checkbox)).setChecked(true);
        press(changelog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2035006, prefs.getInt("upd", 0));

        assertNull(start(new Intent()).get().getSupportFragmentManager().findFragmentByTag("changelog"));
    }
}
