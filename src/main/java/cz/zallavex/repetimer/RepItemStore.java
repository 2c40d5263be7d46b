/*
 * Keeps reminder items as rows of the tb_repitems SQLite table and turns them into RepeatSchedule
 * objects and back. The constructor opens one writable database that the object keeps until close,
 * which also closes the helper. toContentValues writes every column but _id, readItem reads them
 * all by position in the columns order, and most other methods update single fields matched on
 * _id. The sign of notification_counter splits rows: list and widget queries keep zero and above,
 * restoreNotifications re-posts those above zero, and getDismissedIds returns those below zero.
 */
package cz.zallavex.repetimer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;

public class RepItemStore {

  private SQLiteDatabase database;
  private RepetimerDbHelper dbHelper;

  /**
   * readItem reads these columns by position 0 to 33, so a column that is added or moved here must
   * be matched there and in the RepeatSchedule constructor call.
   */
  private String[] columns = { "_id", "enabled", "title", "next_time", "recurrence_amount", "recurrence_scale",
                               "sound", "melody", "sys_alarm", "color", "vibrate", "alarm", "pin", "rep_action",
                               "action_detail", "notification_counter", "recurrence_secondary", "limit_repeat",
                               "limit_remain", "bound_day", "bound_from", "bound_to", "time_lock", "pending",
                               "rep_action_2", "action_detail_2", "alt_time", "snooze_value", "is_snooze", "widget_hide", "widget_action",
                               "external_app", "external_id", "external_data" };

  /**
   * Opens the database at once, and every method uses this handle until close.
   */
  public RepItemStore(Context context) {
    dbHelper = new RepetimerDbHelper(context);
    database = dbHelper.getWritableDatabase();
  }

  /**
   * Leaves out _id, so insertItem gets a fresh row id and updateItem never changes the key.
   * Booleans are stored as 1 or 0, which readItem turns back into booleans with != 0.
   */
  private ContentValues toContentValues(RepeatSchedule item) {
    ContentValues values = new ContentValues();
    values.put("enabled", item.isActive());
    values.put("title", item.getTitle());
    values.put("next_time", item.getNextTime());
    values.put("recurrence_amount", item.getRecurrenceAmount());
    values.put("recurrence_scale", item.getUnit());
    values.put("sound", item.isSoundEnabled());
    values.put("melody", item.getSoundUri());
    values.put("sys_alarm", item.isSysAlarm());
    values.put("color", item.getColorCode());
    values.put("vibrate", item.isNotifyVibrate());
    values.put("alarm", item.isAlarmMode());
    values.put("pin", item.getPin());
    values.put("rep_action", item.getDetailType());
    values.put("action_detail", item.getDetailText());
    values.put("notification_counter", item.getDoneCount());
    values.put("recurrence_secondary", item.getAmount());
    values.put("limit_repeat", item.getTotal());
    values.put("limit_remain", item.getRemainingCount());
    values.put("bound_day", item.getDayMask());
    values.put("bound_from", item.getStartMinutes());
    values.put("bound_to", item.getEndMinutes());
    values.put("time_lock", item.getTimeOfDay());
    values.put("pending", item.isPending());
    values.put("rep_action_2", item.getExtraType());
    values.put("action_detail_2", item.getExtraText());
    values.put("alt_time", item.getSavedTime());
    values.put("snooze_value", item.getSnoozeMinutes());
    values.put("is_snooze", item.isSnoozed());
    values.put("widget_hide", item.isWidgetHidden());
    values.put("widget_action", item.getWidgetAction());
    values.put("external_app", item.getExternalApp());
    values.put("external_id", item.getExternalId());
    values.put("external_data", item.getExternalData());
    return values;
  }

  /**
   * Builds the ORDER BY text for the list queries. With on_top set, enabled rows come first for
   * sortby 0 to 3; for example, on_top with sortby 1 gives enabled DESC, title COLLATE NOCASE
   * DESC. Sortby 4 and 5 replace the prefix, so they put enabled rows first by next_time whatever
   * on_top is.
   */
  private String buildOrderClause(boolean on_top, byte sortby) {
    String order = "";
    if (on_top) {
        order += "enabled DESC, ";
    }
    switch (sortby) {
        case 0:
            order = order + "title COLLATE NOCASE ASC";
            break;
        case 1:
            order = order + "title COLLATE NOCASE DESC";
            break;
        case 2:
            order = order + "_id ASC";
            break;
        case 3:
            order = order + "_id DESC";
            break;
        case 4:
            order = "enabled DESC, next_time ASC";
            break;
        case 5:
            order = "enabled DESC, next_time DESC";
            break;
        default:
            return order;
    }
    return order;
  }

  /**
   * Reads the row at the cursor's current position by index, so the cursor must come from a query
   * over the columns array. Flag columns become booleans through != 0, and code columns are cast
   * to byte, which keeps only their low eight bits.
   */
  private RepeatSchedule readItem(Cursor cursor) {
    return new RepeatSchedule(cursor.getInt(0), cursor.getInt(1) != 0, cursor.getString(2), cursor.getLong(3), cursor.getInt(4),
                (byte) cursor.getInt(5), cursor.getInt(6) != 0, cursor.getString(7), cursor.getInt(8) != 0,
                (byte) cursor.getInt(9), cursor.getInt(10) != 0, cursor.getInt(11) != 0, (byte) cursor.getInt(12),
                (byte) cursor.getInt(13), cursor.getString(14), cursor.getInt(15), cursor.getInt(16), cursor.getInt(17),
                cursor.getInt(18), (byte) cursor.getInt(19), cursor.getInt(20), cursor.getInt(21), cursor.getInt(22),
                cursor.getInt(23) != 0, (byte) cursor.getInt(24), cursor.getString(25), cursor.getLong(26),
                cursor.getInt(27), cursor.getInt(28) != 0, cursor.getInt(29) != 0, (byte) cursor.getInt(30),
                (byte) cursor.getInt(31), cursor.getInt(32), cursor.getString(33));
  }

  /**
   * Returns the number of rows updated: 1 for an existing id, 0 when no row has it.
   */
  int setPin(long id, int pin) {
    ContentValues values = new ContentValues();
    values.put("pin", pin);
    String where = "_id = ?";
    String[] whereArgs = { String.valueOf(id) };
    return database.update("tb_repitems", values, where, whereArgs);
  }

  /**
   * Returns the item's index in the list that getTimers builds with the same on_top and
   * sortby. The result is -1 when no single row was updated or the id is not in that list, for
   * example when the counter is negative.
   */
  int setEnabled(long id, boolean enabled, boolean on_top, byte sortby) {
    int position = -1;
    ContentValues value = new ContentValues();
    value.put("enabled", enabled);
    // when disabling an item, also clear the is_snooze flag
    if (!enabled) {
      value.put("is_snooze", false);
    }
    String where = "_id = ?";
    String[] whereArgs = { String.valueOf(id) };
    int rows = database.update("tb_repitems", value, where, whereArgs);
    // The position search runs only when exactly one row changed.
    if (rows == 1) {
      where = "notification_counter >= ?";
      whereArgs = new String[]{ String.valueOf(0) };
      Cursor cursor = database.query("tb_repitems", new String[]{"_id"}, where, whereArgs, null, null,
                                      buildOrderClause(on_top, sortby));
      // On an empty result moveToFirst fails and isAfterLast is true, so the loop does not run.
      cursor.moveToFirst();
      int i = 0;
      while (!cursor.isAfterLast()) {
        if (cursor.getInt(0) == id) {
          cursor.close();
          return i;
        } else {
          cursor.moveToNext();
          i++;
        }
      }
      cursor.close();
    }
    return position;
  }

  /**
   * Writes is_snooze as 1 or 0 and returns the number of rows affected.
   */
  int setSnoozed(long id, boolean snoozed) {
    ContentValues values = new ContentValues();
    values.put("is_snooze", snoozed?1:0);
    String where = "_id = ?";
    String[] whereArgs = { String.valueOf(id) };
    int rows = database.update("tb_repitems", values, where, whereArgs);
    return rows;
  }

  /**
   * next_time and notification_counter change together in one update.
   */
  int updateNextTimeAndCounter(long id, long nextTime, int counter) {
    ContentValues values = new ContentValues();
    values.put("next_time", nextTime);
    values.put("notification_counter", counter);
    String where = "_id = ?";
    String[] whereArgs = { String.valueOf(id) };
    return database.update("tb_repitems", values, where, whereArgs);
  }

  /**
   * next_time and limit_remain change together in one update, which advanceItem relies on for
   * bounded items and for items with a total.
   */
  int updateNextTimeAndLimit(long id, long nextTime, int remain) {
    ContentValues values = new ContentValues();
    values.put("next_time", nextTime);
    values.put("limit_remain", remain);
    String where = "_id = ?";
    String[] whereArgs = { String.valueOf(id) };
    return database.update("tb_repitems", values, where, whereArgs);
  }

  /**
   * Overwrites every stored field but _id with the item's values, matched on its row id.
   */
  int updateItem(RepeatSchedule item) {
    ContentValues values = toContentValues(item);
    String where = "_id = ?";
    String[] whereArgs = { String.valueOf(item.getRowId()) };
    return database.update("tb_repitems", values, where, whereArgs);
  }

  boolean hasActiveAlarm() {
    // EXISTS yields exactly one row holding 0 or 1, which is 1 when any enabled row has alarm set.
    Cursor cursor = database.rawQuery("SELECT EXISTS(SELECT 1 FROM tb_repitems WHERE alarm = 1 AND enabled = 1);", null);
    boolean exists = false;
    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      exists = cursor.getInt(0) != 0;
    }
    cursor.close();
    return exists;
  }

  /**
   * After this, every method of this store would run against the closed database.
   */
  public void close() {
    database.close();
    dbHelper.close();
  }

  int deleteItem(Context context, long id) {
    String where = "_id = ?";
    String[] whereArgs = { String.valueOf(id) };
    // The item's notification channels are removed before the row, keyed by the same id; the
    // method returns the number of rows deleted.
    NotificationChannelHelper.deleteChannels(context, id);
    return database.delete("tb_repitems", where, whereArgs);
  }

  /**
   * Has the same effect on enabled and is_snooze as setEnabled with false, without the position
   * search.
   */
  int disable(long id) {
    ContentValues values = new ContentValues();
    values.put("enabled", 0);
    values.put("is_snooze", 0);
    String where = "_id = ?";
    String[] whereArgs = { String.valueOf(id) };
    return database.update("tb_repitems", values, where, whereArgs);
  }

  /**
   * Re-posts one notification for each row with a positive counter. The row id cast to int is the
   * notification id, so resetItem's cancel matches it. The shared notifier is pointed at each item
   * with setReminder before createNotification builds from it, and deviceProtected is passed
   * through unchanged.
   */
  void restoreNotifications(NotificationManagerCompat notificationManager, ReminderNotifier notifier, boolean deviceProtected) {
    final String where = "notification_counter > ?";
    String[] whereArgs = { String.valueOf(0) };
    Cursor cursor = database.query("tb_repitems", columns, where, whereArgs, null, null, null);
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      RepeatSchedule item = readItem(cursor);
      notifier.setReminder(item);
      notificationManager.notify((int)item.getRowId(),
              notifier.createNotification(item.getPin(), item.getLastDueTime(), deviceProtected));
      cursor.moveToNext();
    }
    cursor.close();
  }

  long duplicateItem(long id, String newTitle) {
    // Loads the row and inserts a copy under the new title through duplicateWithTitle.
    RepeatSchedule item = getItem(id);
    return duplicateWithTitle(item, newTitle);
  }

  /**
   * Changes the given item itself: new title, disabled, and remaining count reset to its total, so
   * an item with a total of 10 and 3 left is copied with 10. Insertion ignores the item's row id,
   * and the new id comes back from insertItem.
   */
  long duplicateWithTitle(RepeatSchedule item, String newTitle) {
    item.setTitle(newTitle);
    item.setActive(false);
    item.setRemainingCount(item.getTotal());
    return insertItem(item);
  }

  /**
   * Sets only enabled and leaves is_snooze and next_time as they are.
   */
  int enable(long id) {
    ContentValues values = new ContentValues();
    values.put("enabled", 1);
    String where = "_id = ?";
    String[] whereArgs = { String.valueOf(id) };
    return database.update("tb_repitems", values, where, whereArgs);
  }

  /**
   * Returns the _id of the first row linked to that external app and id, or -1 when no row is.
   */
  long findByExternal(byte app, long id) {
    final String where = "external_app = ? AND external_id = ?";
    String[] whereArgs = { String.valueOf(app), String.valueOf(id) };
    Cursor cursor = database.query("tb_repitems", new String[]{"_id"}, where, whereArgs, null, null, null);
    long existingId = -1;
    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      existingId = cursor.getLong(0);
    }
    cursor.close();
    return existingId;
  }

  /**
   * Picks the enabled system-alarm row with the smallest next_time, or -1 when there is none.
   */
  long findNextSysAlarmId() {
    final String where = "enabled = ? AND sys_alarm = ?";
    String[] whereArgs = { String.valueOf(1), String.valueOf(1) };
    Cursor cursor = database.query("tb_repitems", new String[]{"_id"}, where, whereArgs, null, null, "next_time ASC");
    long id = -1;
    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      id = cursor.getLong(0);
    }
    cursor.close();
    return id;
  }

  int getNotificationCounter(long id) {
    final String where = "_id = ?";
    String[] whereArgs = { String.valueOf(id) };
    Cursor cursor = database.query("tb_repitems", new String[]{"notification_counter"}, where, whereArgs,
                                    null, null, null);
    cursor.moveToFirst();
    int counter = cursor.getInt(0);
    cursor.close();
    return counter;
  }

  /**
   * Collects the ids whose counter is below zero, the rows that getTimers and the widget queries
   * leave out; the raw List holds Long values.
   */
  List getDismissedIds() {
    List<Long> dismissed = new ArrayList<Long>();
    final String where = "notification_counter < ?";
    String[] whereArgs = { String.valueOf(0) };
    Cursor cursor = database.query("tb_repitems", new String[]{"_id"}, where, whereArgs, null, null, null);
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      dismissed.add(cursor.getLong(0));
      cursor.moveToNext();
    }
    cursor.close();
    return dismissed;
  }

  /**
   * Returns the full row as a RepeatSchedule, or null when no row has the id.
   */
  RepeatSchedule getItem(long id) {
    final String where = "_id = ?";
    String[] whereArgs = { String.valueOf(id) };
    Cursor cursor = database.query("tb_repitems", columns, where, whereArgs, null, null, null);
    RepeatSchedule item = null;
    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      item = readItem(cursor);
    }
    cursor.close();
    return item;
  }

  /**
   * The position is the index in the same filtered and ordered list as getTimers. The result
   * is null if the id is absent or filtered out.
   */
  RepeatSchedule getTimerForList(long id, byte sortby, boolean on_top) {
    final String where = "notification_counter >= ?";
    String[] whereArgs = { String.valueOf(0) };
    Cursor cursor = database.query("tb_repitems", columns, where, whereArgs, null, null, buildOrderClause(on_top, sortby));
    cursor.moveToFirst();
    int i = 0;
    RepeatSchedule item = null;
    while (!cursor.isAfterLast()) {
      if (cursor.getInt(0) == id) {
        item = readItem(cursor);
        // i counts the rows before the match in getTimers order and becomes the item's base count.
        item.setBaseCount(i);
        break;
      } else {
        cursor.moveToNext();
        i++;
      }
    }
    cursor.close();
    return item;
  }

  /**
   * Counts the rows whose external_app is 0, and returns 0 when the query yields no row.
   */
  int countInternalItems() {
    final String where = "SELECT COUNT(*) FROM tb_repitems WHERE external_app = 0;";
    Cursor cursor = database.rawQuery(where, null);
    int count = 0;
    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      count = cursor.getInt(0);
    }
    cursor.close();
    return count;
  }

  /**
   * Returns only enabled rows, in no set order, whatever their notification counter.
   */
  List getAllItems() {
    List<RepeatSchedule> items = new ArrayList<RepeatSchedule>();
    final String where = "enabled = ?";
    String[] whereArgs = { String.valueOf(1) };
    Cursor cursor = database.query("tb_repitems", columns, where, whereArgs, null, null, null);
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      items.add(readItem(cursor));
      cursor.moveToNext();
    }
    cursor.close();
    return items;
  }

  /**
   * Returns rows with a counter of zero or above, in buildOrderClause order; setEnabled and
   * getTimerForList compute their indexes against this same list.
   */
  List getTimers(byte sortby, boolean on_top) {
    List items = new ArrayList<RepeatSchedule>();
    final String where = "notification_counter >= ?";
    String[] whereArgs = { String.valueOf(0) };
    Cursor cursor = database.query("tb_repitems", columns, where, whereArgs, null, null, buildOrderClause(on_top, sortby));
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      items.add(readItem(cursor));
      cursor.moveToNext();
    }
    cursor.close();
    return items;
  }

  /**
   * An amount above 0 caps the row count, while 0 or less means no limit. With all set, disabled
   * rows follow the enabled ones; otherwise only enabled rows are returned. Both forms skip hidden
   * rows and negative counters and sort by next_time.
   */
  List getWidgetItems(int amount, boolean all) {
    List items = new ArrayList<RepeatSchedule>();
    String limit = amount > 0?String.valueOf(amount):null;
    Cursor cursor;
    String order;
    if (all) {
      final String where = "notification_counter >= ? AND widget_hide = ?";
      String[] whereArgs = { String.valueOf(0), String.valueOf(0) };
      order = "enabled DESC, next_time ASC";
      cursor = database.query("tb_repitems", columns, where, whereArgs, null, null, order, limit);
    } else {
      final String where = "enabled = ? AND notification_counter >= ? AND widget_hide = ?";
      String[] whereArgs = { String.valueOf(1), String.valueOf(0), String.valueOf(0) };
      order = "next_time ASC";
      cursor = database.query("tb_repitems", columns, where, whereArgs, null, null, order, limit);
    }
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      items.add(readItem(cursor));
      cursor.moveToNext();
    }
    cursor.close();
    return items;
  }

  long insertItem(RepeatSchedule item) {
    // Returns the new row id, or -1 if SQLite rejects the insert.
    return database.insert("tb_repitems", null, toContentValues(item));
  }

  /**
   * Writes the saved time into alt_time and returns the number of rows updated.
   */
  int updateSavedTime(long id, long time) {
    ContentValues values = new ContentValues();
    values.put("alt_time", time);
    String where = "_id = ?";
    String[] whereArgs = { String.valueOf(id) };
    return database.update("tb_repitems", values, where, whereArgs);
  }

  /**
   * Overwrites limit_remain without touching next_time.
   */
  int updateRemainingCount(long id, int amount) {
    ContentValues values = new ContentValues();
    values.put("limit_remain", amount);
    String where = "_id = ?";
    String[] whereArgs = { String.valueOf(id) };
    return database.update("tb_repitems", values, where, whereArgs);
  }

  /**
   * startCountdown and advanceItem use this when only the time changes.
   */
  int setNextTime(long id, long time) {
    ContentValues values = new ContentValues();
    values.put("next_time", time);
    String where = "_id = ?";
    String[] whereArgs = { String.valueOf(id) };
    return database.update("tb_repitems", values, where, whereArgs);
  }

  /**
   * resetItem writes 0 here; the sign of the value decides which queries include the row.
   */
  int setNotificationCounter(long id, int counter) {
    ContentValues values = new ContentValues();
    values.put("notification_counter", counter);
    String where = "_id = ?";
    String[] whereArgs = { String.valueOf(id) };
    return database.update("tb_repitems", values, where, whereArgs);
  }
}
