/*
 * Checks the timer table in "db_repetimer", in device-protected storage, as RepItemStore creates
 * or upgrades it. For each older version the test builds the file by hand: the first
 * WIDTH[version] names of FINAL as columns, typed TEXT where ROW holds a string, two rows, and the
 * old version number. Opening RepItemStore must then bring it to version 10. FINAL, ROW and ADDED
 * are parallel by column index, and each cell is expected from ROW when the old table had that
 * column and from ADDED otherwise, apart from the exceptions the loop marks.
 */
package cz.zallavex.repetimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The timer table of a fresh install, and of a file from each older version upgraded to 10. */
@RunWith(RobolectricTestRunner.class)
public class SchemaTest {
    static final List<String> FINAL = Arrays.asList("_id", "enabled", "title", "next_time", "recurrence_amount",
            "recurrence_scale", "sound", "melody", "sys_alarm", "color", "vibrate", "alarm", "pin", "rep_action",
            "action_detail", "notification_counter", "recurrence_secondary", "limit_repeat", "limit_remain", "bound_day",
            "bound_from", "bound_to", "time_lock", "pending", "rep_action_2", "action_detail_2", "alt_time", "is_snooze",
            "snooze_value", "widget_hide", "widget_action", "external_app", "external_id", "external_data");
    /** Number of columns the table had at versions 1..10, as the upgrade steps add them. */
    static final int[] WIDTH = {0, 16, 19, 19, 19, 22, 23, 29, 29, 31, 34};
    /** A value for each column, as an older version stored it (TEXT columns are the strings). */
    static final Object[] ROW = {7, 1, "Old timer", 1700000000000L, 3, 1, 1, "content://media/7", 1, 3, 1, 0, -2, 2,
            "example.org", 4, 15, 10, 6, 31, 480, 1200, 450, 1, 1, "com.example<>x<>Ex", 1699990000000L, 1, 10, 1, 2};
    /** What the upgrade gives a column the row's version did not have yet. */
    static final Object[] ADDED = {null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, 0, 0, 0, 127, 0, 1439, -1, 0, "migrated", null, -1, 0, 5, 0, 6, 0, 0, null};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The store's file lives under the device-protected storage context, so its path must come
     * from that context and not from app.getDatabasePath.
     */
    private final File file = app.createDeviceProtectedStorageContext().getDatabasePath("db_repetimer");

    private List<String> columns(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        Cursor c = db.rawQuery("PRAGMA table_info(tb_repitems)", null);
        while (c.moveToNext()) names.add(c.getString(1));
        c.close();
        return names;
    }

    /** Opens the file through the app's store (which creates or upgrades it), then reads it back. */
    private SQLiteDatabase openThroughTheApp() {
        // The file is reopened read-only so that reading it back cannot change what the store
        // wrote.
        new RepItemStore(app).close();
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    @Test
    public void freshInstallCreatesVersion10() {
        SQLiteDatabase db = openThroughTheApp();
        // A fresh install goes straight to the final version and columns, with no upgrade step.
        assertEquals(10, db.getVersion());
        assertEquals(FINAL, columns(db));
        db.close();
    }

    @Test
    public void everyOlderVersionUpgradesTo10KeepingItsRows() {
        for (int version = 1; version <= 9; version++) {
            // Each pass starts from no file, so one version's upgrade cannot see tables left by
            // the previous pass.
            app.deleteDatabase(file.getPath());
            SharedPreferences settings = app.getSharedPreferences("Settings", 0), defaults = app.getSharedPreferences("Defaults", 0);
            // commit() writes synchronously before the store opens; secAction 2 is what the
            // "migrated" column is expected to be derived from.
            settings.edit().clear().putInt("secAction", 2).commit();
            // led false is the setting the check on Defaults "color" reads after an upgrade from
            // versions 1 and 2.
            defaults.edit().clear().putBoolean("led", false).commit();
            // In a fresh test app the databases directory may not exist yet, and
            // openOrCreateDatabase does not create it.
            file.getParentFile().mkdirs();
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
            // For example, version 5 has WIDTH 22, giving the columns _id through bound_to;
            // version 1 has 16, ending at notification_counter.
            List<String> cols = FINAL.subList(0, WIDTH[version]);
            StringBuilder create = new StringBuilder("CREATE TABLE tb_repitems (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            // _id is declared above so it stays AUTOINCREMENT, and the loop skips it; ROW's 31
            // values are exactly WIDTH[9], the widest old table.
            for (String col : cols.subList(1, cols.size()))
                create.append(',').append(col).append(ROW[FINAL.indexOf(col)] instanceof String ? " TEXT" : " INTEGER");
            old.execSQL(create + ")");
            // tb_repstate exists only at versions 4 to 7, and every upgrade must drop it.
            if (version >= 4 && version <= 7) old.execSQL("CREATE TABLE tb_repstate (nodpi INTEGER,softinput INTEGER)");
            // Truncating ROW to the old width gives one value per column of the old table.
            Object[] values = Arrays.copyOf(ROW, cols.size());
            old.execSQL("INSERT INTO tb_repitems (" + String.join(",", cols) + ") VALUES (" + "?,".repeat(cols.size() - 1) + "?)", values);
            values[0] = 8;
            // The second row differs in id and in sys_alarm (index 8), which the expected values
            // for sys_alarm and colour branch on.
            values[8] = 0;
            old.execSQL("INSERT INTO tb_repitems (" + String.join(",", cols) + ") VALUES (" + "?,".repeat(cols.size() - 1) + "?)", values);
            // The version is stored as the file's user_version, which the store reads to decide
            // where the upgrade starts.
            old.setVersion(version);
            old.close();

            SQLiteDatabase db = openThroughTheApp();

            String v = "from version " + version;
            assertEquals(v, 10, db.getVersion());
            assertEquals(v, FINAL, columns(db));
            assertEquals(v, 0, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM sqlite_master WHERE name='tb_repstate'", null));
            Cursor c = db.rawQuery("SELECT * FROM tb_repitems ORDER BY _id", null);
            for (int row = 0; row < 2; row++) {
                assertTrue(c.moveToNext());
                for (int i = 0; i < FINAL.size(); i++) {
                    // Expected values come from the file's own row where the old table had the
                    // column, and otherwise from the upgrade's value for a new column.
                    Object expected = i < WIDTH[version] ? ROW[i] : ADDED[i];
                    if (i == 0) expected = 7 + row;
                    if ("migrated".equals(expected)) expected = 4;                 // from Settings "secAction" 2
                    if (version <= 2 && i == 8) expected = 0;                      // sys_alarm no longer means the light
                    if (version <= 2 && i == 9 && row == 1) expected = -1;          // ... whose colour is "none" where it was off
                    // From version 3 on, sys_alarm is kept as stored: 1 in the first row and 0 in
                    // the second.
                    if (version > 2 && i == 8) expected = 1 - row;
                    assertEquals(v + ", row " + row + ", " + FINAL.get(i), expected == null ? null : expected.toString(), c.getString(i));
                }
            }
            c.close();
            db.close();
            // Reads timer 7 back as a RepeatSchedule, so the upgraded row must also parse through
            // the app's model.
            RepeatSchedule timer = EngineAlarmTest.load(7);
            assertEquals(v, "Old timer", timer.getTitle());
            // bound_day (index 19) is only in tables of width 22 or more, so versions up to 4 get
            // the added 127, while later versions keep ROW's 31.
            assertEquals(v, version <= 4 ? 127 : 31, timer.getDayMask());
            // The upgrade writes "upd" to Settings, and it is checked after every version.
            assertEquals(v, 2030900, settings.getInt("upd", 0));
            assertFalse(v, settings.getBoolean("main_intro", true));
            // Only an upgrade from versions 1 and 2 writes a Defaults "color", as -1.
            assertEquals(v, version <= 2 ? -1 : 0, defaults.getInt("color", 0));
        }
    }
}
