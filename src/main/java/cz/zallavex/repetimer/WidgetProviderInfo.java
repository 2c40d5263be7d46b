/*
 * Draws each home-screen widget instance as RemoteViews chosen from the Widget preferences and
 * routes taps from it. refreshWidget reads the settings and passes them to buildRemoteViews.
 * buildRemoteViews picks one of six layouts, wires three pending intents and binds the list to
 * WidgetService. List taps come back to onReceive as ONCLICK_LIST broadcasts, where an action byte
 * selects opening the app, advancing or starting an item, or disabling it.
 */
package cz.zallavex.repetimer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Objects;

public class WidgetProviderInfo extends AppWidgetProvider {

    static void refreshWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // Defaults: title shown, add button hidden, theme 0, headline tap enabled.
        SharedPreferences prefs = context.getSharedPreferences("Widget", 0);
        boolean titleVisible = prefs.getBoolean("title", true);
        boolean buttonVisible = prefs.getBoolean("add", false);
        int theme = prefs.getInt("theme", 0);
        boolean onItemTapEnabled = prefs.getBoolean("ontap", true);
        buildRemoteViews(context, appWidgetManager, appWidgetId, theme, titleVisible, buttonVisible, onItemTapEnabled);

    }

    static void buildRemoteViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int theme, boolean titleVisible, boolean buttonVisible, boolean onItemTapEnabled) {

        RemoteViews views;
        // Titled and untitled variants each have three layouts keyed by theme, and any theme
        // besides 1 or 2 uses the default; only titled layouts toggle add_button.
        if (titleVisible) {
            switch (theme) {
                case 1:
                    views = new RemoteViews(context.getPackageName(),
                            2131427470);
                    break;
                case 2:
                    views = new RemoteViews(context.getPackageName(),
                            2131427478);
                    break;
                default:
                    views = new RemoteViews(context.getPackageName(),
                            2131427474);
                    break;
            }
            if (buttonVisible) {
                views.setViewVisibility(R.id.add_button, View.VISIBLE);
            }
            else views.setViewVisibility(R.id.add_button, View.GONE);
        } else {
            switch (theme) {
                case 1:
                    views = new RemoteViews(context.getPackageName(),
                            2131427475);
                    break;
                case 2:
                    views = new RemoteViews(context.getPackageName(),
                            2131427477);
                    break;
                default:
                    views = new RemoteViews(context.getPackageName(),
                            2131427476);
                    break;
            }
        }
        Intent clickIntentTemplate = new Intent(context, ActivityAlpha.class);
        clickIntentTemplate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        clickIntentTemplate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent clickIntent = new Intent(context, WidgetProviderInfo.class);
        clickIntent.setAction("cz.zallavex.repetimer.ONCLICK_LIST");
        Intent createIntent = new Intent(context, ActivityAlpha.class);
        createIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        createIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        createIntent.putExtra("alpha", 1);
        // Request codes 0, 1 and 2 keep the three PendingIntents apart; the two activity intents
        // target the same component and would otherwise match, since extras do not count in
        // matching.
        PendingIntent openApp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            openApp = PendingIntent.getActivity(
                    context, 0, clickIntentTemplate,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            openApp = PendingIntent.getActivity(
                    context, 0, clickIntentTemplate,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // With headline taps disabled the PendingIntent is cancelled instead of left registered.
        if (onItemTapEnabled) views.setOnClickPendingIntent(R.id.headline, openApp);
        else openApp.cancel();
        PendingIntent clickPIntent;
        // The list template is mutable on Android 12 and later because each row's fill-in intent
        // adds extras, such as the item id and action read in onReceive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            clickPIntent = PendingIntent.getBroadcast(
                    context, 1, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        else {
            clickPIntent = PendingIntent.getBroadcast(
                    context, 1, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        views.setPendingIntentTemplate(R.id.widget_list_view, clickPIntent);
        PendingIntent add_;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            add_ = PendingIntent.getActivity(
                    context, 2, createIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            add_ = PendingIntent.getActivity(
                    context, 2, createIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (buttonVisible) views.setOnClickPendingIntent(R.id.add_button, add_);
        else add_.cancel();
        Intent intent = new Intent(context, WidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Putting the intent's own URI in its data makes intents for different widget ids unequal,
        // so each widget gets its own adapter.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_list_view, intent);

        appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    @Override public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {

        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        refreshWidget(context, appWidgetManager, appWidgetId);

    }

    @Override public void onDisabled(Context context) {

    }

    @Override public void onEnabled(Context context) {

    }

    @Override public void onReceive(Context context, Intent intent) {

        // Only ONCLICK_LIST is handled here; every intent still reaches super.onReceive so
        // standard widget broadcasts dispatch to onUpdate and the other callbacks.
        if (Objects.equals(intent.getAction(), "cz.zallavex.repetimer.ONCLICK_LIST")) {
            long id = intent.getLongExtra("cz.zallavex.repetimer.EXTRA_ITEM_ID", -1);
            byte action = intent.getByteExtra("cz.zallavex.repetimer.EXTRA_ITEM_ACTION", (byte) -1);
            switch (action) {
                // -1 is a tap on the row itself; it falls through to open the app unless
                // ontapitem, default true, is off.
                case -1:
                    if (!context.getSharedPreferences("Widget", 0).getBoolean("ontapitem", true)) {
                        break;
                    }
                    // a tap on the item itself opens the app like case 4
                case 4:
                    Intent openIntent = new Intent(context, ActivityAlpha.class);
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Without an id the app opens plainly; with one, alpha 1 and the id are
                    // passed.
                    if (id != -1) {
                        openIntent.putExtra("alpha", 1);
                        openIntent.putExtra("id", id);
                    }
                    context.startActivity(openIntent);
                    break;
                case 10:
                    if (id != -1) {
                        RepItemStore db = new RepItemStore(context);
                        RepeatSchedule sch = db.getItem(id);
                        // Missing or inactive items are ignored. A pending item with next time -1
                        // waits to be started, so its countdown starts; any other item is
                        // advanced.
                        if (sch == null || !sch.isActive()) break;
                        if (!sch.isPending() || sch.getNextTime() != -1L) IntentLauncher.advanceItem(context, db, sch);
                        else IntentLauncher.startCountdown(context, db, sch);
                    }
                    break;
                case 9:
                    if (id != -1) {
                        RepItemStore db = new RepItemStore(context);
                        RepeatSchedule sch = db.getItem(id);
                        IntentLauncher.disableItem(context, db, sch);
                    }
                    break;
            }
        }
        super.onReceive(context, intent);

    }

    @Override public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each widget is rebuilt fully, so preference changes show on the next update.
        for (int appWidgetId :
                appWidgetIds) {
            refreshWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);

    }

}
