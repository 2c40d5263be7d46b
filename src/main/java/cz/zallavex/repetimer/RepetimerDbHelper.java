/*
 * Opens the SQLite database "db_repetimer" at schema version 10 in device-protected storage, and
 * creates or migrates its tb_repitems table. onCreate writes the full current schema directly,
 * while onUpgrade runs each migration from the stored version up to 10 in order by falling through
 * its switch cases. Some steps also rewrite SharedPreferences, which is why the helper keeps the
 * Context it was given.
 */
package cz.zallavex.repetimer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class RepetimerDbHelper extends SQLiteOpenHelper {

	private Context context;

	RepetimerDbHelper(Context baseContext) {
		// Device-protected storage keeps the database readable before the user unlocks the device
		// after boot; the plain baseContext is kept for the preference steps in onUpgrade.
		super(baseContext.createDeviceProtectedStorageContext(), "db_repetimer", null, 10);
		this.context = baseContext;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Must list the same columns that a full run of the upgrade steps produces, because a new
		// install gets only onCreate and never runs onUpgrade.
		db.execSQL("CREATE TABLE tb_repitems (_id INTEGER PRIMARY KEY AUTOINCREMENT,enabled INTEGER,title TEXT,next_time INTEGER,recurrence_amount INTEGER,recurrence_scale INTEGER,sound INTEGER,melody TEXT,sys_alarm INTEGER,color INTEGER,vibrate INTEGER,alarm INTEGER,pin INTEGER,rep_action INTEGER,action_detail TEXT,notification_counter INTEGER,recurrence_secondary INTEGER,limit_repeat INTEGER,limit_remain INTEGER,bound_day INTEGER,bound_from INTEGER,bound_to INTEGER,time_lock INTEGER,pending INTEGER,rep_action_2 INTEGER,action_detail_2 TEXT,alt_time INTEGER,is_snooze INTEGER,snooze_value INTEGER,widget_hide INTEGER,widget_action INTEGER,external_app INTEGER,external_id INTEGER,external_data TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Each case falls through to apply all later migrations
		switch (oldVersion) {
		case 1:
			db.execSQL("ALTER TABLE tb_repitems ADD COLUMN recurrence_secondary INTEGER DEFAULT 0;");
			db.execSQL("ALTER TABLE tb_repitems ADD COLUMN limit_repeat INTEGER DEFAULT 0;");
			db.execSQL("ALTER TABLE tb_repitems ADD COLUMN limit_remain INTEGER DEFAULT 0;");

		case 2:
			// Rows with sys_alarm 0 get color -1, then sys_alarm is cleared on every row; in the
			// reverse order every row would get color -1.
			db.execSQL("UPDATE tb_repitems SET color=-1 WHERE sys_alarm=0;");
			db.execSQL("UPDATE tb_repitems SET sys_alarm=0;");

			SharedPreferences preferences = context.getSharedPreferences("Defaults", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();

			// A missing "led" key counts as on; only an explicit off becomes a color of -1 before
			// the key is removed.
			if (!preferences.getBoolean("led", true)) {
                editor.putInt("color", -1);
            }

			editor.remove("led");
			editor.apply();

		case 3:
			// Rebuilds the table with the same 19 columns by copying through a temporary name;
			// INSERT with SELECT * relies on TB_TEMP having exactly these columns in this order.
			db.execSQL("ALTER TABLE tb_repitems RENAME TO TB_TEMP;");
			db.execSQL("CREATE TABLE tb_repitems (_id INTEGER PRIMARY KEY AUTOINCREMENT,enabled INTEGER,title TEXT,next_time INTEGER,recurrence_amount INTEGER,recurrence_scale INTEGER,sound INTEGER,melody TEXT,sys_alarm INTEGER,color INTEGER,vibrate INTEGER,alarm INTEGER,pin INTEGER,rep_action INTEGER,action_detail TEXT,notification_counter INTEGER,recurrence_secondary INTEGER,limit_repeat INTEGER,limit_remain INTEGER);");
			db.execSQL("INSERT INTO tb_repitems SELECT * FROM TB_TEMP;");
			db.execSQL("DROP TABLE IF EXISTS TB_TEMP;");

			// A one-row table seeded with -1 values; step 7 drops it again, so upgrades from
			// version 3 or earlier create it and then remove it.
			db.execSQL("CREATE TABLE tb_repstate (nodpi INTEGER,softinput INTEGER);");
			db.execSQL("INSERT INTO tb_repstate(nodpi,softinput) VALUES (-1,-1);");

		case 4:
			// Existing rows get these defaults, while tables created by onCreate declare no column
			// defaults.
			db.execSQL("ALTER TABLE tb_repitems ADD COLUMN bound_day INTEGER DEFAULT 127;");
			db.execSQL("ALTER TABLE tb_repitems ADD COLUMN bound_from INTEGER DEFAULT 0;");
			db.execSQL("ALTER TABLE tb_repitems ADD COLUMN bound_to INTEGER DEFAULT 1439;");

		case 5:
			db.execSQL("ALTER TABLE tb_repitems ADD COLUMN time_lock INTEGER DEFAULT -1;");

		case 6:
			db.execSQL("ALTER TABLE tb_repitems ADD COLUMN pending INTEGER DEFAULT 0;");
            // The default for existing rows is computed by AppUtils.migrateSecondaryAction and
            // concatenated into the SQL text, so it must be a number.
            db.execSQL("ALTER TABLE tb_repitems ADD COLUMN rep_action_2 INTEGER DEFAULT " + AppUtils.migrateSecondaryAction(context) + ";");
            db.execSQL("ALTER TABLE tb_repitems ADD COLUMN action_detail_2 TEXT;");
            db.execSQL("ALTER TABLE tb_repitems ADD COLUMN alt_time INTEGER DEFAULT -1;"); 
            db.execSQL("ALTER TABLE tb_repitems ADD COLUMN is_snooze INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE tb_repitems ADD COLUMN snooze_value INTEGER DEFAULT 5;");

		case 7:
		    db.execSQL("DROP TABLE IF EXISTS tb_repstate;");

        case 8:
            db.execSQL("ALTER TABLE tb_repitems ADD COLUMN widget_hide INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE tb_repitems ADD COLUMN widget_action INTEGER DEFAULT 6;");

        case 9:
            db.execSQL("ALTER TABLE tb_repitems ADD COLUMN external_app INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE tb_repitems ADD COLUMN external_id INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE tb_repitems ADD COLUMN external_data TEXT;");

            // The last step also writes "upd" and clears "main_intro" in the Settings preferences,
            // and the break ends the fall-through.
            SharedPreferences prefs0 = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            prefs0.edit().putInt("upd", 2030900)
                    .putBoolean("main_intro", false)
                    .apply();
            break;
        default:
            // Any other oldVersion runs no migration.
            break;
		}
	}
}
