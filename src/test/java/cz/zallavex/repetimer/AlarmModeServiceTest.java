/*
 * Tests how AlarmModeService rings a fired timer, and holds the static helpers that
 * AlarmModeScreenTest also uses. timer builds an hourly alarm-mode RepeatSchedule, and fire
 * schedules its alarm through ReminderNotifier. fireNext fires the earliest shadow alarm, idles
 * the main looper so the broadcast runs, and starts the service from the intent that was asked
 * for. showScreen makes the service bindable and sends its full-screen intent to open
 * ActivityInsistent. Sounds is a content provider whose query returns a row for any uri, so once
 * it is registered as media every sound uri counts as present.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.MainTimers.save;
import static cz.zallavex.repetimer.MainTimers.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The alarm fires (foreground, sound, full screen) and times out. */
@RunWith(RobolectricTestRunner.class)
public class AlarmModeServiceTest {
    /**
     * The notification id the service has to use for its foreground notification, as checked in
     * the first test.
     */
    static final int FOREGROUND_ID = 2147483031;

    /** An enabled alarm-mode timer repeating every hour, due at next: every day, no limit, no sound, no second action. */
    static RepeatSchedule timer(String title, long next) {
        // (byte) 127 is the full weekday mask, and 0 and 1439 are the whole-day range. AppUtils
        // shows no text for either.
        return new RepeatSchedule(0, true, title, next, 1, (byte) 1, false, null, false, (byte) -1, false, true,
                (byte) -1, (byte) 0, null, 0, 0, 0, 0, (byte) 127, 0, 1439, -1, false,
                (byte) 6, null, 0, 0, false, false, (byte) 0, (byte) 0, 0, null);
    }

    static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    /** Fires the next scheduled alarm and runs the AlarmModeService start that ReceiverAlarm asks for. */
    static ServiceController<AlarmModeService> fireNext() {
        // Clearing the started services first makes getNextStartedService below return the start
        // caused by this alarm, not an earlier one.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // Firing sends the alarm's PendingIntent. The broadcast it delivers runs only once the
        // main looper is idled.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmModeService.class.getName(), start.getComponent().getClassName());
        // The service is created and given one start command with flags 0 and start id 1.
        return Robolectric.buildService(AlarmModeService.class, start).create().startCommand(0, 1);
    }

    /** Schedules the stored timer's alarm as the app does, then fires it. */
    static ServiceController<AlarmModeService> fire(long id) {
        // Exact alarms are allowed first, so the notifier can schedule the exact alarm that
        // fireNext then fires.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ReminderNotifier notifier = new ReminderNotifier(RuntimeEnvironment.getApplication(), id);
        // The timer is read back from storage, so it has to have been saved before fire is called.
        notifier.setReminder(load(id));
        notifier.scheduleAlarm();
        return fireNext();
    }

    /** Lets the service be bound, then opens what its full-screen intent starts. */
    static ActivityController<ActivityInsistent> showScreen(AlarmModeService service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binds to AlarmModeService are answered with the service's own binder. The screen binds
        // once it opens, and the screen tests count these connections.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AlarmModeService.class),
                service.onBind(new Intent(app, AlarmModeService.class)));
        // Sending the full-screen PendingIntent queues the activity start, and idling runs it.
        // setup then drives the activity through create, start and resume.
        shadowOf(service).getLastForegroundNotification().fullScreenIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<ActivityInsistent> screen = Robolectric.buildActivity(ActivityInsistent.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The device's sounds: every media row asked for exists. */
    public static class Sounds extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has whatever columns were asked for and one row holding the uri's last
            // segment, so any query finds a record.
            MatrixCursor row = new MatrixCursor(projection);
            row.addRow(new Object[]{uri.getLastPathSegment()});
            return row;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firedAlarmRingsInTheForegroundAndShowsTheTimerFullScreen() throws Exception {
        // Registering Sounds under the media authority makes the melody uri resolve to a row.
        Robolectric.setupContentProvider(Sounds.class, "media");
        Uri melody = Uri.parse("content://media/internal/audio/media/7");
        long due = System.currentTimeMillis() - 1000;
        RepeatSchedule pills = timer("Take pills", due);
        pills.setNotification(true, melody.toString(), true, (byte) 2);
        pills.setDetail((byte) 2, "example.org/pills");
        pills.setSnoozeMinutes(10);
        save(timer("Water plants", due + 1800000));
        long id = save(pills);

        AlarmModeService service = fire(id).get();

        Notification ringing = shadowOf(service).getLastForegroundNotification();
        assertEquals(FOREGROUND_ID, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Take pills", ringing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("example.org/pills", ringing.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Open web page", ringing.actions[0].title.toString());
        assertEquals("Snooze", ringing.actions[1].title.toString());
        // The ringing notification carries the title, the web detail as its text, an Open web page
        // action and a Snooze action, and FLAG_INSISTENT, which repeats its sound until it is
        // cancelled.
        assertTrue((ringing.flags & Notification.FLAG_INSISTENT) != 0);
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel(ringing.getChannelId());
        // A timer with its own sound gets its own alarm channel, named from its id, with the
        // melody as the channel sound and alarm as the audio usage.
        assertEquals("rep.ntf." + id + ".alarm", channel.getId());
        assertEquals(melody, channel.getSound());
        assertEquals(AudioAttributes.USAGE_ALARM, channel.getAudioAttributes().getUsage());

        ActivityInsistent screen = showScreen(service).get();
        assertEquals("Take pills", ((TextView) screen.findViewById(R.id.insistTitleText)).getText().toString());
        assertEquals(AppUtils.formatTime(app, due), ((TextView) screen.findViewById(R.id.insistTimeText)).getText().toString());
        assertEquals("Open web page\nexample.org/pills", ((TextView) screen.findViewById(R.id.insistentBtnL)).getText().toString());
        // The snooze button shows the ten-minute snooze set above.
        assertEquals("Snooze\n10 min", ((TextView) screen.findViewById(R.id.insistentBtnR)).getText().toString());
        // One bound connection shows that the opened screen bound the service.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void unansweredAlarmStopsItselfAfterTheSetTimeout() {
        // With alarmTimeout at 2 the ring lasts two minutes: the service has not stopped at 119
        // seconds and has stopped at 120.
        app.getSharedPreferences("Settings", 0).edit().putInt("alarmTimeout", 2).apply();
        long id = save(timer("Stretch", System.currentTimeMillis() - 1000));

        AlarmModeService service = fire(id).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertFalse(shadowOf(service).isStoppedBySelf());
        // One more second brings the total to 120 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(shadowOf(service).isStoppedBySelf());
        // the missed alarm stays as the timer's quiet reminder
        Notification missed = shadowOf(app.getSystemService(NotificationManager.class)).getNotification((int) id);
        assertEquals("rep.ntf.alarm.none", missed.getChannelId());
    }

    @Test
    public void goneSoundRingsOnTheDefaultAlarmChannel() {
        RepeatSchedule timer = timer("Tea", System.currentTimeMillis() - 1000);
        // No Sounds provider is registered in this test, so this sound uri is not found.
        timer.setNotification(true, "content://media/internal/audio/media/404", false, (byte) -1);
        long id = save(timer);

        AlarmModeService service = fire(id).get();

        // A missing sound falls back to the default alarm channel. A toast reports it, and the
        // timer id is stored under sndUri in Settings.
        assertEquals("rep.ntf.default.alarm", shadowOf(service).getLastForegroundNotification().getChannelId());
        assertEquals(app.getString(R.string.alarm_sndError), ShadowToast.getTextOfLatestToast().toString());
        assertEquals(id, app.getSharedPreferences("Settings", 0).getLong("sndUri", -1));
    }

    @Test
    public void timeoutOfASnoozedAlarmUndoesTheSnooze() throws Exception {
        long due = System.currentTimeMillis() - 1000;
        long id = save(timer("Laundry", due));
        // The first ring is snoozed from the screen, which leaves the snoozed ring as the next
        // scheduled alarm for fireNext.
        showScreen(fire(id).get()).get().findViewById(R.id.insistentBtnR).performClick();
        assertTrue(load(id).isSnoozed());

        AlarmModeService again = fireNext().get();
        // Five idle minutes are enough for the unanswered snoozed ring to time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));

        assertTrue(shadowOf(again).isStoppedBySelf());
        RepeatSchedule after = load(id);
        assertFalse(after.isSnoozed());
        // Timing out undoes the snooze: the timer returns to its regular next time, one hour after
        // due, and a reminder stays posted under its id.
        assertEquals(due + 3600000, after.getNextTime());
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification((int) id));
    }
}
