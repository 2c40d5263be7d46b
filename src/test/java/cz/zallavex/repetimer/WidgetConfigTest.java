/*
 * Drives ActivityConfig the way a launcher does after a widget is placed, and checks what
 * configuring returns and stores. Most tests place a widget through WidgetListTest.addWidget, then
 * start the configure intent with its id and click controls. Afterwards they read the result code
 * and intent, the widget view held by the AppWidgetManager shadow, and the "Widget" shared
 * preferences. The helpers idle the main looper after each step so dialogs, popups and fragment
 * transactions exist before the next lookup. The last test instead opens widget settings from
 * ActivityAlpha's menu and checks that pinning adds a widget only once the shadow reports pin
 * support.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.WidgetListTest.addWidget;
import static cz.zallavex.repetimer.WidgetListTest.widgets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.purchase.PurchaseDialogFragment;
import app.purchase.RewardDialog;

/** Configuring a placed widget in ActivityConfig. */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE; this is the same preferences file the configuration screen's choices
     * are asserted against.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("Widget", 0);

    /** The launcher starts the configuration of a just placed widget. */
    private ActivityController<ActivityConfig> configure(int widgetId) {
        // The widget id extra is what ActivityConfig is expected to return in its result intent,
        // as the tests check.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, ActivityConfig.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ActivityController<ActivityConfig> screen = Robolectric.buildActivity(ActivityConfig.class, intent).setup();
        idle();
        return screen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int position) {
        // The latest popup must still be showing, so a click that opened no popup fails here
        // instead of clicking a list in an older, dismissed one.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ListView) popup.getContentView()).performItemClick(null, position, position);
    }

    private static WidgetConfigFragment fragment(ActivityConfig activity) {
        // The configuration fragment is looked up by the tag "f"; the cast fails if another
        // fragment holds that tag.
        return (WidgetConfigFragment) activity.getSupportFragmentManager().findFragmentByTag("f");
    }

    @Test
    public void choicesPersistAndSaveRebuildsTheWidget() {
        int id = addWidget();
        ActivityController<ActivityConfig> screen = configure(id);
        // turned while configuring: the result still names the widget
        screen.recreate();
        idle();
        // After recreate the controller hands back the new activity instance; the old reference
        // would belong to a destroyed activity.
        ActivityConfig activity = screen.get();
        assertEquals(app.getString(R.string.i_widgetSettings), activity.getSupportActionBar().getTitle().toString());

        activity.findViewById(R.id.themeItem).performClick();
        // Position 2 in the theme popup; the test later expects the stored theme 2 and the dark
        // widget background.
        pick(2);
        // Each click toggles a switch from its starting state; the ends asserted below are add on,
        // tap off and disabled timers shown.
        activity.findViewById(R.id.addSwitch).performClick();
        activity.findViewById(R.id.tapSwitch).performClick();
        activity.findViewById(R.id.showDisabledSwitch).performClick();
        ((SeekBar) activity.findViewById(R.id.itemLimitSeekBar)).setProgress(3);
        // the time format is premium: the unpaid get the reward dialog, a watched ad grants it
        d1.c_2.serve(app.getString(R.string.adRewardTimeFormat));
        // The click opens a reward dialog as a child fragment tagged "fa" instead of the format
        // popup directly.
        activity.findViewById(R.id.timeFormatItem).performClick();
        idle();
        RewardDialog reward = (RewardDialog) fragment(activity).getChildFragmentManager().findFragmentByTag("fa");
        reward.watchAdButton.performClick();
        idle();
        // The format popup is available only once the reward is granted; position 3 is saved as
        // the time_format value 1, so the stored value is not the list position.
        pick(3);
        // Saving finishes the activity with RESULT_OK and rebuilds the widget, which the next
        // lines read back from the shadow.
        activity.findViewById(R.id.saveWidgetButton).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        View widget = widgets().getViewFor(id);
        assertEquals(app.getColor(R.color.widget_bg_dark), ((ColorDrawable) widget.getBackground()).getColor());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.add_button).getVisibility());
        // Preferences are read only after the lifecycle reaches destroy, so the checks hold
        // whether the values were written on save or during teardown.
        screen.pause().stop().destroy();
        // Every default passed below differs from the expected value, so a key that was never
        // written fails its assertion.
        assertEquals(2, prefs.getInt("theme", 0));
        assertTrue(prefs.getBoolean("add", false));
        assertFalse(prefs.getBoolean("ontap", true));
        assertTrue(prefs.getBoolean("showDisabled", false));
        assertEquals(3, prefs.getInt("limit", 0));
        assertEquals(1, prefs.getInt("time_format", 2));
    }

    @Test
    public void upgradeFromTheTimeFormatDialogOffersThePurchase() {
        ActivityConfig activity = configure(addWidget()).get();
        activity.findViewById(R.id.timeFormatItem).performClick();
        idle();
        RewardDialog reward = (RewardDialog) fragment(activity).getChildFragmentManager().findFragmentByTag("fa");

        // The upgrade button must open the purchase dialog on the activity's own fragment manager
        // under the tag "premium" and leave the activity running.
        reward.upgradeButton.performClick();
        idle();

        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("premium") instanceof PurchaseDialogFragment);
    }

    @Test
    public void backAsksAndCloseLeavesWithoutTheChanges() {
        int id = addWidget();
        ActivityController<ActivityConfig> screen = configure(id);
        ActivityConfig activity = screen.get();
        // An unsaved change, so that back asks before leaving instead of closing at once.
        activity.findViewById(R.id.titleSwitch).performClick();

        activity.onBackPressed();
        idle();
        // Buttons are taken by role and their labels are asserted, so swapping apply and close
        // between the negative and positive slots fails the test.
        Button apply = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(app.getString(R.string.apply), apply.getText().toString());
        apply.performClick();
        idle();
        // Apply keeps the screen open, so a second back press is needed to reach the close choice.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle();
        Button close = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.close), close.getText().toString());
        close.performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Even a cancelled result carries the widget id.
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        screen.pause().stop().destroy();
        // Closing stores nothing, so the toggled title choice never reaches the preferences.
        assertFalse(prefs.contains("title"));
    }

    @Test
    public void pinButtonInTheAppAsksTheLauncherWherePinningIsSupported() {
        // Marks the intro as seen so the main screen opens directly to its menu.
        app.getSharedPreferences("Settings", 0).edit().putBoolean("main_intro", false).apply();
        ActivityController<ActivityAlpha> screen = Robolectric.buildActivity(ActivityAlpha.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        ActivityAlpha activity = screen.get();
        idle();
        shadowOf(activity).clickMenuItem(R.id.action_widget_settings);
        idle();
        View pin = activity.findViewById(R.id.requestPinButton);
        assertEquals(View.VISIBLE, pin.getVisibility());
        // The provider component whose placed widget ids are counted before and after each pin
        // request.
        ComponentName provider = new ComponentName(app, WidgetProviderInfo.class);

        pin.performClick();
        // Without pin support on the shadow the click adds no widget.
        assertEquals(0, AppWidgetManager.getInstance(app).getAppWidgetIds(provider).length);
        widgets().setRequestPinAppWidgetSupported(true);
        pin.performClick();
        // Once support is reported, one click yields exactly one widget for the provider.
        assertEquals(1, AppWidgetManager.getInstance(app).getAppWidgetIds(provider).length);
        screen.pause().stop().destroy();
    }
}
