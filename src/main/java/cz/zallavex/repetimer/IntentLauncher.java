/*
 * Starts the screens and actions that a reminder item can trigger, and changes the schedule state
 * of items. Most launchers have a direct form and a Safely form. The Safely form checks the
 * keyguard. While input is restricted, it sends ActivityAction an intent with unlock and the
 * target as extras; otherwise it calls the direct form, and it swallows any exception. When a
 * schedule changes, the item methods write through RepItemStore, cancel or set the alarm through
 * ReminderNotifier, refresh the widget and send a local UPDATE_COUNTDOWN broadcast with the item
 * id.
 */
package cz.zallavex.repetimer;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Holds only static methods and no state; each call works from the Context it is given.
 */
abstract class IntentLauncher {

  /**
   * Any failure to start the package's launch intent is caught here and reported with a toast
   * instead of reaching the caller.
   */
  static void launchPackage(Context context, String packageName) {
    try {
      context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
    } catch (Exception e) {
      AppUtils.showToast(context, 2131820780, true);
    }
  }

  static void launchPackageSafely(Context context, String packageName) {
    try {
      KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
      // While the keyguard restricts input, the launch goes to ActivityAction with the action and
      // package extras; otherwise the package is started directly.
      if (km.inKeyguardRestrictedInputMode()) {
        Intent i = new Intent(context, ActivityAction.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.putExtra("unlock", true);
        i.putExtra("action", true);
        i.putExtra("package", packageName);
        context.startActivity(i);
      } else {
        launchPackage(context, packageName);
      }
    } catch (Exception e) {
      // in case of some failure, nothing
    }
  }

  /**
   * Only an active item is changed: its alarm is cancelled, its row is disabled, the widget is
   * refreshed and listeners are told through the broadcast.
   */
  static void disableItem(Context context, RepItemStore store, RepeatSchedule item) {
    if (item.isActive()) {
      ReminderNotifier notifier = new ReminderNotifier(context);
      // setReminder comes before cancelAlarm, the same order that advanceItem and startCountdown
      // use before they act on the alarm.
      notifier.setReminder(item);
      notifier.cancelAlarm();
      // Disabling through setEnabled also clears is_snooze in the same update.
      store.setEnabled(item.getRowId(), false, false, (byte) 2);
      AppUtils.refreshWidget(context);
      Intent uIntent = new Intent("UPDATE_COUNTDOWN");
      uIntent.putExtra("id", item.getRowId());
      LocalBroadcastManager.getInstance(context).sendBroadcast(uIntent);
    }
    // The toast is shown even when the item was already inactive, with the title on the first
    // line.
    String toast = String.format("%s\n%s", item.getTitle(), context.getString(2131821035));
    AppUtils.showCenteredToast(context, toast, false);
  }

  static void openItemDetail(Context context, long id) {
    Intent detail = new Intent(context, ActivityAlpha.class);
    // CLEAR_TOP brings an existing ActivityAlpha forward and finishes the activities above it;
    // NEW_TASK allows the start from a Context that is not an activity.
    detail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // openHome starts the same activity without the alpha and id extras.
    detail.putExtra("alpha", 1);
    detail.putExtra("id", id);
    context.startActivity(detail);
  }

  static void openItemDetailSafely(Context context, long id) {
    try {
      KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
      // The locked path gives ActivityAction home plus id, while the package and web paths set
      // action instead.
      if (km.inKeyguardRestrictedInputMode()) {
        Intent i = new Intent(context, ActivityAction.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.putExtra("unlock", true);
        i.putExtra("home", true);
        i.putExtra("id", id);
        context.startActivity(i);
      } else {
        openItemDetail(context, id);
      }
    } catch (Exception e) {
      // in case of some failure, nothing
    }
  }

  /**
   * Targets one fixed activity in an external package by explicit component and custom action. The
   * external id and the two flags travel as ext_id, ext_short and ext_plus. If the activity can't
   * be started, a toast reports it.
   */
  static void openExternalClickApp(Context context, long externalId, boolean countTime, boolean resume) {
    Intent eaIntent = new Intent();
    eaIntent.setComponent(new ComponentName("cz.zallavex.clickrtrackr", "cz.zallavex.clickrtrackr.ActivityBeta"));
    eaIntent.setAction("cz.zallavex.repetimer:external.click");
    eaIntent.putExtra("ext_id", externalId);
    eaIntent.putExtra("ext_short", countTime);
    eaIntent.putExtra("ext_plus", resume);
    try {
      context.startActivity(eaIntent);
    } catch (Exception e) {
      AppUtils.showToast(context, 2131820644, false);
    }
  }

  static void openExternalClickAppSafely(Context context, long externalId, boolean countTime, boolean resume) {
    try {
      KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
      // The locked path passes the same three values, and adds external and pkg_name.
      if (km.inKeyguardRestrictedInputMode()) {
        Intent i = new Intent(context, ActivityAction.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.putExtra("unlock", true);
        i.putExtra("action", true);
        i.putExtra("external", true);
        i.putExtra("pkg_name", "cz.zallavex.clickrtrackr");
        i.putExtra("ext_id", externalId);
        i.putExtra("ext_short", countTime);
        i.putExtra("ext_plus", resume);
        context.startActivity(i);
      } else {
        openExternalClickApp(context, externalId, countTime, resume);
      }
    } catch (Exception e) {
      // in case of some failure, nothing
    }
  }

  /**
   * Uses the package's launcher intent instead of an explicit component, and a null intent leads
   * to the toast. The id travels as id with external true, not as ext_id. Failures from
   * startActivity reach the caller, and openExternalAppSafely catches them.
   */
  static void openExternalApp(Context context, long externalId) {
    Intent i = context.getPackageManager().getLaunchIntentForPackage("cz.zallavex.clickrtrackr");
    if (i != null) {
      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      i.putExtra("external", true);
      i.putExtra("id", externalId);
      context.startActivity(i);
    } else {
      AppUtils.showToast(context, 2131820644, false);
    }
  }

  static void openExternalAppSafely(Context context, long externalId) {
    try {
      KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
      // In the locked path the same value is sent as ext_id, not id.
      if (km.inKeyguardRestrictedInputMode()) {
        Intent i = new Intent(context, ActivityAction.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.putExtra("unlock", true);
        i.putExtra("action", true);
        i.putExtra("external", true);
        i.putExtra("pkg_name", "cz.zallavex.clickrtrackr");
        i.putExtra("ext_id", externalId);
        context.startActivity(i);
      } else {
        openExternalApp(context, externalId);
      }
    } catch (Exception e) {
      // in case of some failure, nothing
    }
  }

  static void openHome(Context context) {
    Intent intent = new Intent(context, ActivityAlpha.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  static void openHomeSafely(Context context) {
    try {
      KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
      if (km.inKeyguardRestrictedInputMode()) {
        Intent i = new Intent(context, ActivityAction.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.putExtra("unlock", true);
        i.putExtra("home", true);
        context.startActivity(i);
      } else {
        openHome(context);
      }
    } catch (Exception e) {
      // in case of some failure, nothing
    }
  }

  /**
   * Moves an item to its next occurrence. The old alarm is cancelled first. Then the new time is
   * stored, set on the item and scheduled again, so scheduleAlarm works from the updated item.
   */
  static void advanceItem(Context context, RepItemStore store, RepeatSchedule item) {
    ReminderNotifier notifier = new ReminderNotifier(context, item.getRowId());
    notifier.setReminder(item);
    notifier.cancelAlarm();
    long nextTime;
    // A pending item counts from the current clock; any other item counts from its stored next
    // time. Example: an item that is not pending, with next time 10:00 and a one-hour interval,
    // gets 11:00 whatever the clock shows.
    long now = item.isPending()?System.currentTimeMillis():item.getNextTime();
    if (item.isBounded()) {
      // Bounded items get their time from computeNext with a final argument of 1, and the
      // remaining count is stored as the item holds it.
      nextTime = item.computeNext(true, now, 1);
      store.updateNextTimeAndLimit(item.getRowId(), nextTime, item.getRemainingCount());
    } else {
      nextTime = now + item.getInterval();
      // An unbounded item with a total uses up one repetition in the store: remaining 5 is written
      // as 4, while the item object still holds 5.
      if (item.hasTotal()) {
        store.updateNextTimeAndLimit(item.getRowId(), nextTime, item.getRemainingCount() - 1);
      } else {
        // Without a total, only next_time changes.
        store.setNextTime(item.getRowId(), nextTime);
      }
    }
    // The item must carry the new time before setReminder and scheduleAlarm, and the final toast
    // reads it back.
    item.setNextTime(nextTime);
    notifier.setReminder(item);
    notifier.scheduleAlarm();
    AppUtils.refreshWidget(context);
    Intent uIntent = new Intent("UPDATE_COUNTDOWN");
    uIntent.putExtra("id", item.getRowId());
    LocalBroadcastManager.getInstance(context).sendBroadcast(uIntent);
    AppUtils.showToastWithDate(context, item.getTitle(), item.getNextTime());
  }

  /**
   * AppUtils normalizes the URL before it is parsed; a failure to start the view reaches the
   * caller.
   */
  static void openWeb(Context context, String url) {
    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.normalizeUrl(url)));
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(i);
  }

  static void openWebSafely(Context context, String url) {
    try {
      KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
      // The locked path passes the raw url under web, without normalizing it.
      if (km.inKeyguardRestrictedInputMode()) {
        Intent i = new Intent(context, ActivityAction.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.putExtra("unlock", true);
        i.putExtra("action", true);
        i.putExtra("web", url);
        context.startActivity(i);
      } else {
        openWeb(context, url);
      }
    } catch (Exception e) {
      // in case of some failure, nothing
    }
  }

  /**
   * Only an item whose next time is -1 is started. Its first time is computed from now: bounded
   * items use computeNext with a final argument of 8, other items get now plus the interval. The
   * time is then saved and scheduled, and the change is broadcast. An item that is already
   * counting down keeps its time, and the toast shows the time in both cases.
   */
  static void startCountdown(Context context, RepItemStore store, RepeatSchedule item) {
    if (item.getNextTime() == -1) {
      if (item.isBounded()) {
        item.computeNext(true, System.currentTimeMillis(), 8);
      } else {
        item.setNextTime(System.currentTimeMillis() + item.getInterval());
      }
      store.setNextTime(item.getRowId(), item.getNextTime());
      ReminderNotifier notifier = new ReminderNotifier(context, item.getRowId());
      notifier.setReminder(item);
      notifier.scheduleAlarm();
      AppUtils.refreshWidget(context);
      Intent uIntent = new Intent("UPDATE_COUNTDOWN");
      uIntent.putExtra("id", item.getRowId());
      LocalBroadcastManager.getInstance(context).sendBroadcast(uIntent);
    }
    AppUtils.showToastWithDate(context, item.getTitle(), item.getNextTime());
  }

  /**
   * Sets the notification counter to 0 and switches two pin states: -2 becomes 2 and 1 becomes -1.
   * Any other pin is kept and not written.
   */
  static void resetItem(Context context, RepItemStore store, RepeatSchedule item, boolean autostart) {
    long id = item.getRowId();
    byte pin = item.getPin();
    boolean refresh = false;
    store.setNotificationCounter(id, 0);
    if (pin == -2) {
      pin = 2;
      refresh = true;
    } else if (pin == 1) {
      pin = -1;
      refresh = true;
    }
    if (refresh) {
      store.setPin(id, pin);
    }
    // in case of pending item that is not fired yet, restart its next_time to initial state
    if (item.isPending() && item.isActive() && autostart) {
      // startCountdown acts only when the next time is -1, so an item that is already counting
      // down keeps its time.
      startCountdown(context, store, item);
    }
    // cleanup status bar notifications
    NotificationManagerCompat.from(context).cancel((int)id);
  }
}
