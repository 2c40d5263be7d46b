/*
 * Handles per-item notification actions: the id and action byte select resetting, pinning or
 * disabling the item through RepItemStore, and a missing id or action falls back to
 * AppUtils.cancelNotifications.
 */
package cz.zallavex.repetimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

/*
 * Handles the actions sent for a single item
 */

public class ReceiverAlpha extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {

        long id = intent.getLongExtra("id", -1);
        byte action = intent.getByteExtra("act", (byte) -1);
        if (id != -1 && action != -1) {
            RepItemStore db = new RepItemStore(context);
            switch (action) {
                case 0:
                case 1:
                    RepeatSchedule sch = db.getItem(id);
                    if (sch != null) {
                        SharedPreferences s = context.getSharedPreferences("Settings", 0);
                        // Action 1 always passes true; action 0 passes the intervalOnDismiss
                        // setting, default false.
                        IntentLauncher.resetItem(context, db, sch, action == 1 || s.getBoolean("intervalOnDismiss", false));
                    }
                    break;
                case 2:
                    ReminderNotifier r = new ReminderNotifier(context, id);
                    // The pin extra is negated before storing and use, e.g. pinned 3 gives -3; a
                    // missing extra gives 1.
                    int tempOffset = -1 * intent.getIntExtra("pinned", -1);
                    db.setPin(id, tempOffset);
                    NotificationManagerCompat m = NotificationManagerCompat.from(context);
                    try { m.notify((int) id, r.createNotificationFor(false, false, tempOffset, intent.getLongExtra("time", 0))); }
                    catch (NullPointerException e) {
                        AppUtils.cancelNotifications(context);
                    }
                    break;
                case 11:
                    sch = db.getItem(id);
                    if (sch != null) IntentLauncher.disableItem(context, db, sch);
                    break;
            }
            db.close();
        }
        else AppUtils.cancelNotifications(context);

    }
}
