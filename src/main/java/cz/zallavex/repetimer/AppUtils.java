/*
 * Static helpers that turn times, dates, weekday masks, repeat codes and interval values into
 * localized strings, plus small actions: centered toasts, checking that a content URI has a row,
 * migrating one preference, rebuilding notifications and refreshing the widget. Date and time text
 * comes from android.text.format.DateUtils, each helper choosing its own flag set. Values given as
 * minutes of the day are first placed on today's date with a Calendar and then formatted as a
 * time. The class is abstract and has only static members, so it is used without instances.
 */
package cz.zallavex.repetimer;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.AlignmentSpan;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import java.util.Calendar;

public abstract class AppUtils {
    /**
     * Asks only for the _id column and reports true when the first row can be read; a null cursor
     * counts as absent. The cursor is closed before returning.
     */
    static boolean recordExists(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id"}, null, null, null);
        boolean exists = cursor != null && cursor.moveToFirst();
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    /**
     * Maps a repeat-type code to a string resource; 61 to 64 share one string, and any code not
     * listed, such as 3 or 6, gives an empty string.
     */
    static String getRepeatTypeName(int repeatType, Context context) {
        switch (repeatType) {
            case 0: return context.getString(2131821040);
            case 1: return context.getString(2131821037);
            case 2: return context.getString(2131821044);
            case 4: return context.getString(2131821041);
            case 5: return context.getString(2131821042);
            case 7: return context.getString(2131821043);
            case 60: return context.getString(2131821039);
            case 61:
            case 62:
            case 63:
            case 64: return context.getString(2131821038);
            default: return "";
        }
    }

    // One bit per weekday; a full mask (127) gets no text.
    static String getWeekdaysText(Context context, int dayMask) {
        String res = "";
        if (dayMask == 127) {
            return "";
        }
        // (dayMask | bit) == dayMask holds exactly when that bit is set. Example: mask 5 sets bits
        // 1 and 4, giving the first and third day names, each followed by a space, so non-empty
        // results end with a space. Mask 0 gives "".
        if ((dayMask | 1) == dayMask) {
            res = res.concat(context.getString(2131820616)).concat(" ");
        }
        if ((dayMask | 2) == dayMask) {
            res = res.concat(context.getString(2131820620)).concat(" ");
        }
        if ((dayMask | 4) == dayMask) {
            res = res.concat(context.getString(2131820621)).concat(" ");
        }
        if ((dayMask | 8) == dayMask) {
            res = res.concat(context.getString(2131820619)).concat(" ");
        }
        if ((dayMask | 16) == dayMask) {
            res = res.concat(context.getString(2131820615)).concat(" ");
        }
        if ((dayMask | 32) == dayMask) {
            res = res.concat(context.getString(2131820617)).concat(" ");
        }
        return (dayMask | 64) == dayMask ? res.concat(context.getString(2131820618)).concat(" ") : res;
    }

    /**
     * Example: 90 minutes sets hour 1 and minute 30 on today's date; seconds stay at now, which
     * the time-only format ignores. Minutes of 1440 or more roll Calendar into the next day before
     * formatting.
     */
    static String formatMinutes(Context context, int totalMinutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, totalMinutes / 60);
        calendar.set(Calendar.MINUTE, totalMinutes % 60);
        return formatTime(context, calendar.getTimeInMillis());
    }

    /**
     * Numeric date with the year and no time; formatDateAndTime below adds the time.
     */
    static String formatDate(Context context, long timeMillis) {
        return DateUtils.formatDateTime(context, timeMillis, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    static String formatDateAndTime(Context context, long timeMillis) {
        return DateUtils.formatDateTime(context, timeMillis, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * With secondValue 0 the result is "value unit", the plural form chosen by value. Otherwise
     * removeExtraSpace picks the compact "2h 30m" style over the long style joined by a localized
     * word. In both two-part forms, unitType n from 1 to 5 labels its second part with the unit
     * string unitType n−1 uses for its first part. Example: value 2, unitType 2, secondValue 30,
     * long form → "2 <unit 2> <joiner> 30 <unit 1>". An unknown unitType returns "".
     */
    static String formatRepeatSummary(int value, int unitType, int secondValue, Context context, boolean removeExtraSpace) {
        if (secondValue == 0) {
            switch (unitType) {
                case 0: return String.format("%1$d %2$s", value, context.getResources().getQuantityString(2131689474, value));
                case 1: return String.format("%1$d %2$s", value, context.getResources().getQuantityString(2131689473, value));
                case 2: return String.format("%1$d %2$s", value, context.getResources().getQuantityString(2131689472, value));
                case 3: return String.format("%1$d %2$s", value, context.getResources().getQuantityString(2131689478, value));
                case 4: return String.format("%1$d %2$s", value, context.getResources().getQuantityString(2131689475, value));
                case 5: return String.format("%1$d %2$s", value, context.getResources().getQuantityString(2131689480, value));
                default: return "";
            }
        }
        if (removeExtraSpace) {
            switch (unitType) {
                case 0: return String.format("%1$d%2$s %3$d%4$s", value, context.getString(2131820995), secondValue, context.getString(2131820997));
                case 1: return String.format("%1$d%2$s %3$d%4$s", value, context.getString(2131820994), secondValue, context.getString(2131820995));
                case 2: return String.format("%1$d%2$s %3$d%4$s", value, context.getString(2131820993), secondValue, context.getString(2131820994));
                case 3: return String.format("%1$d%2$s %3$d%4$s", value, context.getString(2131820998), secondValue, context.getString(2131820993));
                case 4: return String.format("%1$d%2$s %3$d%4$s", value, context.getString(2131820996), secondValue, context.getString(2131820998));
                case 5: return String.format("%1$d%2$s %3$d%4$s", value, context.getString(2131820999), secondValue, context.getString(2131820996));
                default: return "";
            }
        }
        // The joining word comes from resources, with single spaces around it.
        String pattern = "%1$d %2$s " + context.getString(2131820597) + " %3$d %4$s";
        switch (unitType) {
            case 0: return String.format(pattern, value, context.getResources().getQuantityString(2131689474, value), secondValue, context.getResources().getQuantityString(2131689477, secondValue));
            case 1: return String.format(pattern, value, context.getResources().getQuantityString(2131689473, value), secondValue, context.getResources().getQuantityString(2131689474, secondValue));
            case 2: return String.format(pattern, value, context.getResources().getQuantityString(2131689472, value), secondValue, context.getResources().getQuantityString(2131689473, secondValue));
            case 3: return String.format(pattern, value, context.getResources().getQuantityString(2131689478, value), secondValue, context.getResources().getQuantityString(2131689472, secondValue));
            case 4: return String.format(pattern, value, context.getResources().getQuantityString(2131689475, value), secondValue, context.getResources().getQuantityString(2131689478, secondValue));
            case 5: return String.format(pattern, value, context.getResources().getQuantityString(2131689480, value), secondValue, context.getResources().getQuantityString(2131689475, secondValue));
            default: return "";
        }
    }

    // A range covering the whole day (0 to 1439 minutes) gets no text.
    static String formatTimeRange(Context context, int startMinutes, int endMinutes) {
        // Example: 480 and 1020 give the two formatted times joined by a spaced en dash.
        return (startMinutes == 0 && endMinutes == 1439) ? "" : formatMinutes(context, startMinutes).concat(" \u2013 ").concat(formatMinutes(context, endMinutes));
    }

    /**
     * The time is relative to the current clock, with one-minute minimum resolution and
     * abbreviated units, so it goes stale unless the row is rebound.
     */
    static CharSequence getRelativeTime(long timeMillis) {
        return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(), 60000L, DateUtils.FORMAT_ABBREV_RELATIVE);
    }

    static String formatTime(Context context, long timeMillis) {
        return DateUtils.formatDateTime(context, timeMillis, DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Style 0 adds an abbreviated month, 1 the weekday and 3 a numeric date; any other style adds
     * nothing. Date and time are shown in every case.
     */
    static String formatTimeStyled(Context context, long timeMillis, byte style) {
        return DateUtils.formatDateTime(context, timeMillis, (style != 0 ? style != 1 ? style != 3 ? 0 : DateUtils.FORMAT_NUMERIC_DATE : DateUtils.FORMAT_SHOW_WEEKDAY : DateUtils.FORMAT_ABBREV_MONTH) | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Maps the old secAction value to secondary_action: 0 → 6, 2 → 4, anything else, including the
     * missing-key default -1, → 5. apply() writes in the background, and the mapped value is
     * returned for immediate use.
     */
    static int migrateSecondaryAction(Context context) {
        int action = context.getSharedPreferences("Settings", 0).getInt("secAction", -1);
        int mapped = action != 0 ? action != 2 ? 5 : 4 : 6;
        context.getSharedPreferences("Defaults", 0).edit().putInt("secondary_action", mapped).apply();
        return mapped;
    }

    /**
     * The count sits between two localized words, separated by single spaces.
     */
    static String formatCountLabel(int count, Context context) {
        return context.getString(2131820783) + " " + count + " " + context.getString(2131820782);
    }

    static String normalizeUrl(String url) {
        String lower = url.toLowerCase();
        return (lower.startsWith("http://") || lower.startsWith("https://")) ? url : "http://" + url;
    }

    /**
     * Everything is cancelled first, so anything left showing afterwards comes from
     * restoreNotifications; the store is closed once that call returns.
     */
    static void cancelNotifications(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancelAll();
        RepItemStore store = new RepItemStore(context);
        store.restoreNotifications(notificationManager, new ReminderNotifier(context), false);
        store.close();
    }

    static void clearNotifications(Context context) {
        cancelNotifications(context);
    }

    static void showToast(Context context, int messageResId, boolean longDuration) {
        showCenteredToast(context, context.getString(messageResId), longDuration);
    }

    /**
     * The centering span ends at length − 1, so it leaves out the last character. An empty message
     * makes that end index -1, which setSpan rejects with an exception.
     */
    static void showCenteredToast(Context context, String message, boolean longDuration) {
        Spannable spannable = new SpannableString(message);
        spannable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, message.length() - 1, 18);
        Toast.makeText(context, spannable, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * The date-time line is added on a second line, and the toast always uses the long duration.
     */
    static void showToastWithDate(Context context, String message, long timeMillis) {
        showCenteredToast(context, message.concat("\n").concat(formatDateAndTime(context, timeMillis)), true);
    }

    /**
     * Asks every placed instance of this widget provider to reload the collection view with this
     * id; with no widgets placed the id array is empty.
     */
    static void refreshWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.notifyAppWidgetViewDataChanged(
                appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProviderInfo.class)),
                2131231513);
    }
}
