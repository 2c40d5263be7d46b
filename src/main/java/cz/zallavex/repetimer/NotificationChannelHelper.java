/*
 * Creates the app's Android notification channels and reads one alarm's channel settings back into
 * instance fields. Each static method fetches the NotificationManager itself and creates a channel
 * only if its ID does not exist yet. Channels built from a RepeatSchedule go into the
 * "rep.grp.a.user" group, and the quiet, default and pin channels go into "rep.grp.b.internal". To
 * read a channel, a caller constructs an instance, calls loadChannelState for an alarm ID, then
 * reads the package-visible fields. canUseFullScreen uses the same instance's manager.
 */
package cz.zallavex.repetimer;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

/**
 * Builds the app's notification channels and reads one alarm's channel back into the fields below.
 * An alarm owns two channel IDs, "rep.ntf.<id>" and "rep.ntf.<id>.alarm" (alarm mode). Creating,
 * renaming, loading and deleting must all use these same two forms.
 */
public class NotificationChannelHelper {

    /**
     * Fetched once by the constructor and used only by the instance methods.
     */
    private NotificationManager notificationManager;
    public CharSequence channelName;
    boolean hasSound = false;
    boolean vibrate = false;
    boolean showLights = false;
    boolean enabled = false;
    boolean missing = false;
    boolean bypassDnd = false;
    /**
     * Holds (byte) 0xFF, which is -1, when the channel shows no light or is off. Otherwise it
     * holds an index from 0 to 5 set by the color switch in loadChannelState.
     */
    byte lightColorIndex;
    Uri sound;

    NotificationChannelHelper(Context context) {
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Deletes both ID forms, because either one may have been created for the alarm.
     */
    static void deleteChannels(Context context, long alarmID) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.deleteNotificationChannel("rep.ntf." + alarmID);
        notificationManager.deleteNotificationChannel("rep.ntf." + alarmID + ".alarm");
    }

    static void createQuietChannel(Context context, String channelID, int colorCode, int channelTitle) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android keeps the user's settings on an existing channel, so these settings apply only
        // when the channel is first created. A later call with another color leaves the channel as
        // it was.
        if (notificationManager.getNotificationChannel(channelID) == null)
        {
            NotificationChannel quietChannel = new NotificationChannel(channelID, context.getString(channelTitle), NotificationManager.IMPORTANCE_DEFAULT);
            // A color code of -1 means no light. Any other code is mapped through
            // RepeatSchedule.colorForCode.
            if (colorCode == -1)
                quietChannel.enableLights(false);
            else {
                quietChannel.enableLights(true);
                quietChannel.setLightColor(RepeatSchedule.colorForCode(colorCode));
            }
            // A null sound and null attributes keep the channel silent even at default importance.
            quietChannel.setSound(null, null);
            quietChannel.setDescription(context.getString(R.string.notification_channel_quiet_description));
            quietChannel.setShowBadge(false);
            quietChannel.enableVibration(false);

            // The group is registered before the channel refers to it. Registering an existing
            // group ID again only updates its name.
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("rep.grp.b.internal", context.getString(R.string.notification_channel_quiet_title));
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);
            quietChannel.setGroup("rep.grp.b.internal");

            notificationManager.createNotificationChannel(quietChannel);
        }
    }

    static void createUserChannel(Context context, String channelID, RepeatSchedule alarm) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Changes to the alarm made after creation never reach an existing channel. Its settings
        // can only change after deleteChannels removes it and the channel is built again.
        if (notificationManager.getNotificationChannel(channelID) == null)
        {
            String title;
            int settings;
            // Alarm mode uses high importance and a suffixed title: a title "Tea" becomes "Tea ("
            // plus the finished-section string plus ")".
            if (alarm.isAlarmMode()) {
                title = alarm.getTitle() + " (" + context.getString(R.string.channel_name_finished_section) + ")";
                settings = NotificationManager.IMPORTANCE_HIGH;
            } else {
                title = alarm.getTitle();
                settings = NotificationManager.IMPORTANCE_DEFAULT;
            }
            NotificationChannel userChannel = new NotificationChannel(channelID, title, settings);
            // A color code of -1 turns the light off. Otherwise the alarm's own color is used.
            if (alarm.getColorCode() == -1)
                userChannel.enableLights(false);
            else {
                userChannel.enableLights(true);
                userChannel.setLightColor(alarm.getColor());
            }

            if (alarm.isSoundEnabled()) {
                if (alarm.isAlarmMode()) {
                    try {
                        // Uri.parse throws on a null URI string. That failure, or any other, falls
                        // back to the system default alarm sound and shows a toast. USAGE_ALARM
                        // plays the sound as an alarm, not as a notification.
                        userChannel.setSound(Uri.parse(alarm.getSoundUri()), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
                    } catch (Exception ex) {
                        userChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
                        AppUtils.showToast(context, R.string.toast_sound_not_available, false);
                    }
                } else {
                    try {
                        // Uses the same fallback as the alarm branch, but with the default
                        // notification sound and notification usage.
                        userChannel.setSound(Uri.parse(alarm.getSoundUri()), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                    } catch (Exception ex) {
                        userChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                        AppUtils.showToast(context, R.string.toast_sound_not_available, false);
                    }
                }
            } else {
                userChannel.setSound(null, null);
            }
            userChannel.setShowBadge(false);
            // Android reads this array as alternating off and on times in milliseconds: no delay,
            // 250 on, 70 off, 180 on, 666 off.
            long vibratePattern[] = { 0, 250, 70, 180, 666 };
            userChannel.setVibrationPattern(vibratePattern);
            // Whether the channel vibrates follows the alarm's setting. The pattern above is
            // attached either way.
            userChannel.enableVibration(alarm.isNotifyVibrate());

            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("rep.grp.a.user", context.getString(R.string.notification_channel_group_name));
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);
            userChannel.setGroup("rep.grp.a.user");

            notificationManager.createNotificationChannel(userChannel);
        }
    }

    /**
     * Returns the channel ID whether it was just created or already existed, so callers can post
     * to it directly.
     */
    static String createDefaultChannel(Context context, boolean alarmMode) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        String defaultChannel;
        if (alarmMode) {
            defaultChannel = "rep.ntf.default.alarm";
        } else {
            defaultChannel = "rep.ntf.default";
        }
        if (notificationManager.getNotificationChannel(defaultChannel) == null)
        {
            String title;
            int settings;
            if (alarmMode) {
                title = context.getString(R.string.notification_channel_default_name_finished);
                settings = NotificationManager.IMPORTANCE_HIGH;
            } else {
                title = context.getString(R.string.notification_channel_default_name);
                settings = NotificationManager.IMPORTANCE_DEFAULT;
            }
            NotificationChannel defaultChannelObject = new NotificationChannel(defaultChannel, title, settings);

            // The default channels always use a light, the system default sound and vibration,
            // whatever any alarm is set to.
            defaultChannelObject.enableLights(true);
            defaultChannelObject.setLightColor(RepeatSchedule.colorForCode(2));
            if (alarmMode) {
                defaultChannelObject.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM),
                                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            } else {
                defaultChannelObject.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                        new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            }
            defaultChannelObject.setShowBadge(false);
            long vibratePattern[] = { 0, 250, 70, 180, 666 };
            defaultChannelObject.setVibrationPattern(vibratePattern);
            defaultChannelObject.enableVibration(true);

            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("rep.grp.b.internal", context.getString(R.string.notification_channel_quiet_title));
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);
            defaultChannelObject.setGroup("rep.grp.b.internal");

            notificationManager.createNotificationChannel(defaultChannelObject);
        }
        return defaultChannel;
    }

    static void createPinChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager.getNotificationChannel("rep.ntf.pin") == null)
        {
            // Low importance posts without sound.
            NotificationChannel pinChannel = new NotificationChannel("rep.ntf.pin", context.getString(R.string.notification_channel_pin_title), NotificationManager.IMPORTANCE_LOW);
            pinChannel.enableLights(false);
            pinChannel.setDescription(context.getString(R.string.notification_channel_quiet_description));
            pinChannel.setShowBadge(false);
            pinChannel.enableVibration(false);

            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("rep.grp.b.internal", context.getString(R.string.notification_channel_quiet_title));
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);
            pinChannel.setGroup("rep.grp.b.internal");

            notificationManager.createNotificationChannel(pinChannel);
        }
    }

    static void renameChannels(Context context, long alarmID, String name) {
        // Any exception ends the method silently. If the first channel throws, the second keeps
        // its old name.
        try {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = notificationManager.getNotificationChannel("rep.ntf." + alarmID);
            // Resubmitting an existing channel to createNotificationChannel updates its name,
            // while Android keeps the user-controlled settings. The call is skipped when the name
            // already matches.
            if (channel != null && !channel.getName().toString().equals(name)) {
                channel.setName(name);
                notificationManager.createNotificationChannel(channel);
            }
            // The alarm-mode channel is compared against the same suffixed title that
            // createUserChannel gives it.
            NotificationChannel channel2 = notificationManager.getNotificationChannel("rep.ntf." + alarmID + ".alarm");
            if (channel2 != null) {
                String title = name + " (" + context.getString(R.string.channel_name_finished_section) + ")";
                if (!channel2.getName().toString().equals(title)) {
                    channel2.setName(title);
                    notificationManager.createNotificationChannel(channel2);
                }
            }
        } catch (Exception ex) {}
    }

    boolean canUseFullScreen() {
        // The full-screen intent check exists only from API 34, so earlier versions return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return notificationManager.canUseFullScreenIntent();
        }
        return true;
    }

    /**
     * Fills the fields from the alarm's alarm-mode or normal channel. If app notifications are off,
     * the channel reads as disabled whatever its own importance.
     */
    void loadChannelState(long alarmID, boolean alarmMode) {
        NotificationChannel channel;
        if (alarmMode) {
            channel = notificationManager.getNotificationChannel("rep.ntf." + alarmID + ".alarm");
        } else {
            channel = notificationManager.getNotificationChannel("rep.ntf." + alarmID);
        }

        if (channel != null) {
            missing = false;
            channelName = channel.getName();
            // Importance NONE, or notifications switched off for the whole app, reads as fully
            // off, with the light index at -1. bypassDnd is not set in this branch or the next, so
            // it keeps its earlier value.
            if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE || !notificationManager.areNotificationsEnabled()) {
                enabled = false;
                hasSound = false;
                vibrate = false;
                showLights = false;
                lightColorIndex = (byte) 0xFF;
                sound = null;
            } else if (channel.getImportance() < NotificationManager.IMPORTANCE_DEFAULT) {
                // MIN and LOW importance count as enabled, but are read as silent, with no
                // vibration or light.
                enabled = true;
                hasSound = false;
                vibrate = false;
                showLights = false;
                lightColorIndex = (byte) 0xFF;
                sound = null;
            } else {
                enabled = true;
                // Only at default importance or higher are the channel's real sound, vibration,
                // light and DND settings read.
                vibrate = channel.shouldVibrate();
                sound = channel.getSound();
                hasSound = (sound != null);
                bypassDnd = channel.canBypassDnd();
                showLights = channel.shouldShowLights();
                // For example, a light color of 0x0000FF maps to index 3 and 0x000000 maps to 0xFF
                // (no light). 0xFFFFFF and any value not listed map to 0.
                int lc = channel.getLightColor();
                // map the channel's RGB light color (without alpha) to the app's color index
                switch (lc) {
                    case 0x000000:
                        lightColorIndex = (byte) 0xFF;
                        break;
                    case 0xFF0000:
                        lightColorIndex = 5;
                        break;
                    case 0x00FF00:
                        lightColorIndex = 2;
                        break;
                    case 0x0000FF:
                        lightColorIndex = 3;
                        break;
                    case 0xFFFF00:
                        lightColorIndex = 1;
                        break;
                    case 0xFF00FF:
                        lightColorIndex = 4;
                        break;
                    case 0xFFFFFF:
                    default:
                        lightColorIndex = 0;
                        break;
                }
            }
        } else {
            // With no channel yet, enabled reflects only the app-wide switch. channelName, sound,
            // bypassDnd and lightColorIndex keep whatever they held before.
            missing = true;
            enabled = notificationManager.areNotificationsEnabled();
            hasSound = false;
            vibrate = false;
            showLights = false;
        }
    }
}
