/*
 * Starts AlarmModeService in the foreground for the intent's id and time, defaulting the time to
 * now; if the system refuses the start, nothing further happens.
 */
package cz.zallavex.repetimer;

import android.app.ForegroundServiceStartNotAllowedException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverRescue extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {

        Intent startAlarms = new Intent(context, AlarmModeService.class);
        startAlarms.putExtra("id", intent.getLongExtra("id", -1));
        startAlarms.putExtra("time", intent.getLongExtra("time", System.currentTimeMillis()));
        try { context.startForegroundService(startAlarms); } catch (ForegroundServiceStartNotAllowedException ignored) { }

    }
}
