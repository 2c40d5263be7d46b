/*
 * Supplies the rows of a reminder list widget. onDataSetChanged reloads the items from
 * RepItemStore using the "Widget" preferences, and getCount and getViewAt read that list. Each row
 * is built from one of three theme layouts. Fill-in intents carry the item id, plus an action code
 * when the row shows an action button.
 */
package cz.zallavex.repetimer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.List;

class WidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    /**
     * Raw list of RepeatSchedule items; it is null until the first onDataSetChanged, which is why
     * getCount reports 0 then.
     */
    private List items;

    WidgetViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() { }

    @Override
    public void onDataSetChanged() {
        final SharedPreferences sp = context.getSharedPreferences("Widget", Context.MODE_PRIVATE);
        final RepItemStore rStore = new RepItemStore(context);
        // The limit defaults to 0, and disabled items are left out unless showDisabled is set.
        items = rStore.getWidgetItems(sp.getInt("limit", 0), sp.getBoolean("showDisabled", false));
        rStore.close();
    }

    @Override
    public void onDestroy() { }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RemoteViews getViewAt(final int position) {
        // Any exception while building a row, including a bad cast or index, returns null for that
        // row.
        try {
            final RepeatSchedule rData = (RepeatSchedule) items.get(position);
            final SharedPreferences sharedPrefs = context.getSharedPreferences("Widget", Context.MODE_PRIVATE);
            final byte format = (byte) sharedPrefs.getInt("time_format", 2);
            final int theme = sharedPrefs.getInt("theme", 0);
            // The newer "ontapitem" key wins; when it is absent, the older "ontap" key is used,
            // then true.
            final boolean ontap = sharedPrefs.getBoolean("ontapitem", sharedPrefs.getBoolean("ontap", true));

            RemoteViews rv = null;
            // Themes 0, 1 and 2 each have their own row layout, matching the three view types
            // reported below.
            switch (theme) {
                case 0:
                    rv = new RemoteViews(context.getPackageName(), 2131427472);
                    break;
                case 1:
                    rv = new RemoteViews(context.getPackageName(), 2131427471);
                    break;
                case 2:
                    rv = new RemoteViews(context.getPackageName(), 2131427473);
                    break;
            }

            rv.setTextViewText(R.id.appwidget_title, rData.getTitle());

            // Weekday text is shown only for items that are both bounded and active; every other
            // item gets empty text.
            if (rData.isBounded() && rData.isActive()) {
                rv.setTextViewText(R.id.appwidget_dow, AppUtils.getWeekdaysText(context, rData.getDayMask()));
            } else {
                rv.setTextViewText(R.id.appwidget_dow, "");
            }

            if (rData.isActive()) {
                // A pending item without a next time (-1) shows a fixed string instead of a
                // formatted time, and an inactive item shows "--:--".
                if (rData.isPending() && rData.getNextTime() == -1L) {
                    rv.setTextViewText(R.id.appwidget_time, context.getString(2131820802));
                } else rv.setTextViewText(R.id.appwidget_time, AppUtils.formatTimeStyled(context, rData.getNextTime(), format));
            } else {
                rv.setTextViewText(R.id.appwidget_time, "--:--");
            }

            // Action 6 means no button. Only actions 4, 9 and 10 add an action extra; any other
            // code sends the item id alone, and its icon lookup gets -1.
            if (rData.isActive() && rData.getWidgetAction() != 6) {
                Bundle extras;
                Intent fillInIntent;
                extras = new Bundle();
                extras.putLong("cz.zallavex.repetimer.EXTRA_ITEM_ID", rData.getRowId());

                fillInIntent = new Intent();

                switch (rData.getWidgetAction()) {
                    case 4:
                        extras.putByte("cz.zallavex.repetimer.EXTRA_ITEM_ACTION", (byte) 4);
                        break;
                    case 9:
                        extras.putByte("cz.zallavex.repetimer.EXTRA_ITEM_ACTION", (byte) 9);
                        break;
                    case 10:
                        extras.putByte("cz.zallavex.repetimer.EXTRA_ITEM_ACTION", (byte) 10);
                        break;
                }

                fillInIntent.putExtras(extras);
                rv.setImageViewResource(R.id.appwidget_action, iconResource(theme, rData.getWidgetAction()));
                rv.setViewVisibility(R.id.appwidget_action, View.VISIBLE);
                // The fill-in extras are merged into the collection's click template when the
                // button is tapped.
                rv.setOnClickFillInIntent(R.id.appwidget_action, fillInIntent);
            } else {
                rv.setImageViewResource(R.id.appwidget_action, 0);
                // INVISIBLE rather than GONE keeps the button's space, so rows stay aligned.
                rv.setViewVisibility(R.id.appwidget_action, View.INVISIBLE);
            }

            // A tap on the whole row sends only the item id, with no action extra.
            if (ontap) {
                final Bundle extras = new Bundle();
                extras.putLong("cz.zallavex.repetimer.EXTRA_ITEM_ID", rData.getRowId());

                final Intent fillInIntent = new Intent();
                fillInIntent.putExtras(extras);
                rv.setOnClickFillInIntent(R.id.appwidget_item, fillInIntent);
            }

            return rv;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public RemoteViews getLoadingView() { return null; }

    @Override
    public int getViewTypeCount() { return 3; }

    @Override
    public long getItemId(int position) { return 0L; }

    @Override
    public boolean hasStableIds() { return false; }

    /**
     * Picks the icon that matches the theme and action code. Any other pair returns -1.
     */
    private int iconResource(final int theme, final byte action) {
        switch (theme) {
            case 0:
                if (action == 4) return 2131165573;
                else if (action == 9) return 2131165572;
                else if (action == 10) return 2131165574;
                break;
            case 1:
                if (action == 4) return 2131165569;
                else if (action == 9) return 2131165568;
                else if (action == 10) return 2131165570;
                break;
            case 2:
                if (action == 4) return 2131165577;
                else if (action == 9) return 2131165576;
                else if (action == 10) return 2131165578;
                break;
        }
        return -1;
    }
}
