/*
 * Edits one repeating or one-time alarm schedule, either loaded from a database row or built from
 * the store's default reminder, and writes it back with an insert or an update before scheduling
 * or cancelling it through ReminderNotifier. onCreate loads `settings` and stores a baseline copy
 * as the reminder store's `pendingReminder`; onCreateView wires the views, and onViewStateRestored
 * fills them from `settings`. User actions change `settings` in place, and saveAlarm runs the
 * permission check, validation, next-time computation, repeat flags and the database write, then
 * acts on an exit mode: 0 closes, 1 opens channel settings, 2 stays. Dialog answers come back
 * through onDialogResult, routed by dialog class and tag; a ConfirmDialog's choice carries the
 * exit mode or action into the follow-up call. The reminder store's `lastReminder` carries the
 * live `settings` across recreation, and exitScreen clears it together with the baseline.
 */
package cz.zallavex.repetimer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import cz.zallavex.core.base.RDQSwitchItem;

import java.util.Calendar;

import app.purchase.AdLoader;
import app.purchase.BaseRewardFragment;
import app.purchase.RewardDialog;
import app.purchase.RewardUtils;

import base.ConfirmDialog;

/**
 * Editor for one alarm, new or existing. It keeps the edited RepeatSchedule in settings and a baseline copy
 * in the reminder store's pendingReminder to detect unsaved changes.
 */
public class AlarmEditFragment extends RepeatSettingsFragment implements RewardUtils.RewardFragmentProvider, AdLoader.AdHost {

    /**================================================================================
     *                                      Fields
     **================================================================================*/

    private boolean editMode, standalone;

    /**
     * Shown only in standalone edit mode. Toggling it goes to setAlarmEnabled, which either saves
     * and reactivates the alarm or disables the row.
     */
    private RDQSwitchItem alarmSwitch;
    /**
     * Shows the next time as text. Its action checkbox turns the time-of-day flag on or off, and a
     * click on it opens the date-time picker.
     */
    private RDQTextItem timeItem;

    /**
     * refreshVisibility makes this visible when `channels.missing` is false and hides it
     * otherwise. A tap goes through onSoundClick to the system channel settings.
     */
    private View permissionView;
    private TextView ringtoneText;
    private ImageView repeatIcon, vibrateIcon, soundIcon, soundOffIcon;

    /**
     * Reloaded by refreshVisibility and by onResume after a channel-settings visit.
     * refreshSoundIcons copies its fields into `settings`, and hasUnsavedChanges passes its
     * `missing` flag to isSameAs.
     */
    private NotificationChannelHelper channels;

    /**
     * returnFromChannel is set by openChannelSettings and used once in onResume. permCheck holds
     * the last checkPermissions result from saveAlarm. Both survive recreation through the
     * instance-state bundle.
     */
    private boolean returnFromChannel = false, permCheck = false;
    /**
     * Each flag is set by onAdError when the ad for tag k, ba or aa fails. It is passed to
     * RewardUtils.showGatedDialog for the matching action, and it is kept in the instance-state
     * bundle.
     */
    private boolean secondaryAction = false, widgetAction = false, widgetHide = false;


    /**================================================================================
     *                                   Construction
     **================================================================================*/

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        channels = new NotificationChannelHelper((Context) host);

        // setup
        Bundle bundle = getArguments();
        // Arguments are required. isEdit decides between loading a row by its id and building a
        // new schedule, and standalone changes how the screen exits and whether the alarm switch
        // is shown.
        editMode = bundle.getBoolean("isEdit");
        standalone = bundle.getBoolean("standalone", false);

        // A null bundle means first creation, so settings and the baseline are built here. After
        // recreation the live object kept in lastReminder is reused instead, so unsaved edits
        // survive.
        if (savedInstanceState == null) {

            if (editMode) {

                // existing settings
                long rowId = getArguments().getLong("id");
                // A null result means no row has this id. This case is handled just below by
                // closing the screen.
                settings = host.getDatabase().getItem(rowId);
                if (settings == null) {
                    // the row is gone: close, and build no views (onCreateView)
                    exitScreen();
                    return;

                } else {

                    // set next
                    if (!settings.isActive()) {

                        // deactivated alarm -> reset
                        if (settings.hasTimeOfDay()) {
                            // An inactive alarm shows a fresh time. With a time of day, the next
                            // time is aligned from the current moment. Without one it is cleared
                            // to -1, which showAlarmTime shows as not set and saveAlarm later
                            // fills for repeating timers.
                            settings.setNextTime(settings.alignToTimeOfDay(System.currentTimeMillis()));

                        } else {
                            settings.setNextTime(-1);
                        }

                    } else if (settings.isSnoozed()) {

                        // snoozed alarm -> show saved time
                        settings.setNextTime(settings.getSavedTime());
                    }

                    // limit active
                    if (settings.getTotal() > 1) {
                        // A total above 1 is a repeat limit, so a total of 5 opens with limit 5
                        // switched on. A total of 1 is a one-time timer and 0 is unlimited,
                        // following applyRepeatFlags, and both leave the limit off.
                        defaultLimit = settings.getTotal();
                        defaultLimitActive = true;
                    } else {
                        // without a limit of its own, the timer opens with the limit off, whatever
                        // the defaults for new timers say
                        defaultLimitActive = false;
                    }
                }

            } else {

                // An external request fills title, external app, id and data from the bundle
                // over the default reminder.
                if (bundle.getBoolean("external", false)) {
                    // external new
                    settings = new RepeatSchedule(host.getReminderStore().getDefaultReminder());
                    settings.setTitle(bundle.getString("title"));
                    settings.setExternalApp(bundle.getByte("extApp"));
                    settings.setExternalId(bundle.getLong("extId"));
                    settings.setExternalData(bundle.getString("extData"));
                    // Detail type 60 is the same value onRepeatMenuItem sets for the weekdays
                    // entry.
                    settings.setDetail((byte) 60, null);

                } else {
                    // manual new
                    settings = new RepeatSchedule(host.getReminderStore().getDefaultReminder());
                }
            }

            // Baseline for hasUnsavedChanges: a separate RepeatSchedule built from the loaded settings,
            // compared by isSameAs. It is rebuilt after each save that stays on screen.
            host.getReminderStore().pendingReminder = new RepeatSchedule(settings);

        } else {
            // restore from last
            settings = host.getReminderStore().lastReminder;
            // lastReminder is null once exitScreen has cleared it, so a recreated instance after
            // leaving closes again instead of editing nothing.
            if (settings == null) {
                exitScreen();
                return;
            }
        }

        // enable options menu
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The delete item exists only for a saved row, so a new alarm hides it below.
        inflater.inflate(2131558406, menu);
        if (!editMode) {
            menu.findItem(R.id.action_delete).setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // closing: onCreate found nothing to edit
        if (settings == null) return null;
        // The base class builds rootView and the shared items used below.
        super.onCreateView(inflater, container, savedInstanceState);
        // The title passed here is empty. onViewStateRestored shows the real title through
        // showTimerTitle.
        host.setToolbar("", true, true, 0);

        // init views
        alarmSwitch = rootView.findViewById(R.id.alarmUpView);
        timeItem = rootView.findViewById(R.id.alarmTimeView);
        permissionView = rootView.findViewById(R.id.permissionView);
        ringtoneText = rootView.findViewById(R.id.sound_name);
        soundOffIcon = rootView.findViewById(R.id.soundOffIcon);
        soundIcon = rootView.findViewById(R.id.soundIcon);
        vibrateIcon = rootView.findViewById(R.id.vibrateIcon);
        repeatIcon = rootView.findViewById(R.id.repeatIcon);
        ExtendedFloatingActionButton extendedFab = rootView.findViewById(R.id.editFab);

        // align time to the end
        timeItem.getValueView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);

        // show views
        timeItem.setVisibility(View.VISIBLE);
        extendedFab.setVisibility(View.VISIBLE);

        // tooltip view
        TooltipCompat.setTooltipText(timeItem.getActionView(), getString(R.string.editor_time_of_day_tooltip));

        // alarm switch
        alarmSwitch.setCheckListener((index, enabled) -> onSwitchChanged(index, enabled));

        // set listeners
        timeItem.setItemClickListener(index -> onTimeItemClick(index));
        // Checking the action box sets the time of day to a placeholder value on, or -1 off.
        // saveAlarm replaces an on value with real minutes.
        timeItem.setActionCheckListener((index, on) -> onActionChecked(index, on));
        permissionView.setOnClickListener(v -> onPermissionClick(v));
        extendedFab.setOnClickListener(v -> onFabClick(v));

        return rootView;
    }

    /**
     * Selecting the on radio shows the footer items and reloads the channel views. applyOffRadio
     * does the reverse. The same radio also picks the ".alarm" channel id in openChannelSettings.
     */
    @Override
    protected void applyOnRadio(boolean onStart) {
        super.applyOnRadio(onStart);
        if (onStart) {
            // check footer
            setFooterVisible(true);

            // check channel visibilities
            refreshVisibility();
        }
    }

    /**
     * Every item, handled here or not, is passed on to the base class as well.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_rename) {
            // show title dialog
            showRenameDialog();

        } else if (item.getItemId() == R.id.action_delete) {
            // confirm
            showDeleteConfirm();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setLimitActive(boolean active) {
        // The options group follows the limit switch, so it hides as soon as the limit is turned
        // off.
        super.setLimitActive(active);
        setOptionsVisible(active);
    }

    @Override
    public void onResume() {
        super.onResume();

        // check confirm result
        if (permCheck) {
            // Retries the check that blocked saveAlarm, and keeps blocking while checkPermissions returns
            // true.
            permCheck = host.checkPermissions(settings.isAlarmMode(), false);
        }

        // check channel state
        if (returnFromChannel) {
            // The flag is cleared before reloading, so later resumes that do not follow a channel
            // visit skip the reload.
            returnFromChannel = false;
            // The user may have changed sound, vibration or lights in the system screen.
            // refreshSoundIcons redraws the icons and copies the new state into settings.
            channels.loadChannelState(settings.getRowId(), settings.isAlarmMode());
            refreshSoundIcons();
        }
    }

    @Override
    public BaseRewardFragment getRewardFragment() {
        // RewardUtils gets the reminder store as the reward fragment for the gated dialogs shown
        // here.
        return host.getReminderStore();
    }

    /**
     * Saves the flags read back by onViewStateRestored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the flags go into the bundle. The live settings object is handed to the reminder
        // store, and onCreate takes it back when savedInstanceState is non-null.
        super.onSaveInstanceState(outState);

        // save flags
        outState.putBoolean("returnFromChannel", returnFromChannel);
        outState.putBoolean("permCheck", permCheck);
        outState.putBoolean("secondaryAction", secondaryAction);
        outState.putBoolean("widgetHide", widgetHide);
        outState.putBoolean("widgetAction", widgetAction);

        // last state
        host.getReminderStore().lastReminder = settings;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // This runs on first creation too, with a null bundle. In that case the flags keep their
        // field defaults, and the views are still filled from settings below.
        super.onViewStateRestored(savedInstanceState);

        // restore flags
        if (savedInstanceState != null) {
            returnFromChannel = savedInstanceState.getBoolean("returnFromChannel", false);
            permCheck = savedInstanceState.getBoolean("permCheck", false);
            secondaryAction = savedInstanceState.getBoolean("secondaryAction", false);
            widgetHide = savedInstanceState.getBoolean("widgetHide", false);
            widgetAction = savedInstanceState.getBoolean("widgetAction", false);
        }

        host.showTimerTitle(settings.getTitle(), settings.getExternalApp());
        if (editMode) {
            // Only standalone editing shows the switch. It starts checked from the loaded active
            // flag.
            if (standalone) {
                // show alarm switch in standalone edit
                rootView.findViewById(2131231386).setVisibility(View.VISIBLE);
                alarmSwitch.setChecked(settings.isActive());
            }
            // Channel state is loaded here only in edit mode, where the row id matches the channel
            // ids built in openChannelSettings.
            refreshVisibility();
        }

        // fill views
        showAlarmTime(settings.getNextTime());
        // The checkbox mirrors settings.hasTimeOfDay().
        timeItem.setChecked(settings.hasTimeOfDay());
        setOptionsVisible(defaultLimitActive);
        // The ringtone row appears only when sound is on and the notifications-off warning is
        // hidden.
        setRingtoneItemVisible(settings.isSoundEnabled() && permissionView.getVisibility() == View.GONE);
        // The mode item is disabled while the widget-hidden flag is set on the schedule.
        modeItem.setEnabled(!settings.isWidgetHidden());
    }

    @Override
    protected void applyOnceRadio(boolean flag) {
        super.applyOnceRadio(flag);
        // A one-time timer has no recurrence, summary or limit, so those views are hidden.
        if (flag) setAdvancedVisible(false);  // hide advanced views
    }

    @Override
    protected void applyRepeatRadio(boolean flag) {
        super.applyRepeatRadio(flag);
        if (flag) setAdvancedVisible(true);  // show advanced views
    }

    @Override
    protected void applyOffRadio(boolean flag) {
        super.applyOffRadio(flag);
        if (flag) {
            // Turning the radio off hides the quiet switch and interval item, then refreshes the
            // channel-dependent views.
            setFooterVisible(false);
            refreshVisibility();
        }
    }

    @Override
    protected void setSoundFlag(boolean flag) {
        super.setSoundFlag(flag);
        // The ringtone row follows the sound flag directly.
        setRingtoneItemVisible(flag);
    }

    /**================================================================================
     *                                   Interaction
     **================================================================================*/

    private void onSwitchChanged(int id, boolean isOn) {
        // change enabled state
        setAlarmEnabled(isOn);
    }

    private void onTimeItemClick(int id) {
        // show picker dialog
        showDatePicker();
    }

    private void onActionChecked(int id, boolean isChecked) {
        // set time-of-day flag
        setTimeOfDayEnabled(isChecked);
    }

    /**
     * The tap reaches the channel screen through onSoundClick, which may first ask to save.
     */
    private void onPermissionClick(View v) {
        // fix channel
        onSoundClick();
    }

    private void onFabClick(View v) {
        // save and exit
        saveAlarmAndExit();
    }

    /**
     * In edit mode the dialog is shown only when hasUnsavedChanges is true; a new alarm always
     * asks. Tag m with choice 0 means the positive answer calls saveAlarm(0), which saves and
     * closes. The negative answer closes without saving, as handled in onDialogResult.
     */
    void confirmAndSave() {

        if (editMode) {
            // check changes
            if (hasUnsavedChanges()) {
                showChoiceDialog(2131820692, 2131820630, 2131820627, true, "m", 0);
            } else {
                exitScreen();
            }

        } else {
            // show save dialog
            showChoiceDialog(2131820693, 2131820630, 2131820627, true, "m", 0);
        }
    }

    /**
     * Channel ids are built from the row id. With unsaved edits, tag m with choice 1 lets the
     * positive answer run saveAlarm(1), which saves and then opens the channel, while the negative
     * answer opens it unsaved.
     */
    private void onSoundClick() {
        // check settings
        if (hasUnsavedChanges()) {
            showChoiceDialog(2131820694, 2131820630, 2131820627, true, "m", 1);

        } else {
            // open channels
            openChannelSettings();
        }
    }

    /**
     * Exit mode 0 closes the screen after a successful save, unless the permission check or
     * validation stops the save first.
     */
    private void saveAlarmAndExit() {
        // save and close view
        saveAlarm((byte) 0);
    }

    // show picker
    private void showDatePicker() {

        // The picker starts from the current next time, which may be -1 when unset, together with
        // the single flag.
        DateTimePickerDialog dialog = DateTimePickerDialog.newInstance(settings.getNextTime(), settings.isSingle());
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Enabling runs a full saveAlarm with exit mode 2, so the screen stays open and the baseline
     * is rebuilt. If validation blocks that save, saveAlarm sets active back to false and unchecks
     * the switch.
     */
    private void setAlarmEnabled(boolean active) {

        settings.setActive(active);
        // Disabling writes only the disabled state through the database disable call. The
        // scheduled alarm is cancelled only when exactly one row reports a change.
        if (active) {
            // reactivate, alarm will be scheduled
            saveAlarm((byte) 2);

        } else if (host.getDatabase().disable(settings.getRowId()) == 1) {
            // cancel and show message
            ReminderNotifier notifier = new ReminderNotifier(((Context) host).getApplicationContext());
            notifier.setReminder(settings);
            notifier.cancelAlarm();
            AppUtils.showToast(getContext(), R.string.toast_timer_disabled, false);

        } else {
            AppUtils.showCenteredToast(getContext(), "Database error 0x4A", false);
        }

        // update widget
        AppUtils.refreshWidget((Context) host);
    }

    /**
     * Tag z routes the positive answer to deleteAlarm followed by exitScreen.
     */
    private void showDeleteConfirm() {
        // show dialog
        showChoiceDialog(2131820686, 2131820630, 2131820627, true, "z", 0);
    }

    /**
     * Tag n routes the result to onTitleResult. The dialog starts with the current title.
     */
    private void showRenameDialog() {
        // show title dialog
        TextInputDialogFragment.newInstance(2131427380, 2131820774, settings.getTitle())
                .show(getChildFragmentManager(), "n");
    }

    private void setTimeOfDayEnabled(boolean enabled) {

        // Enabling sets a placeholder value of 1. saveAlarm replaces it with the minutes of day of
        // the next time whenever hasTimeOfDay is true.
        if (enabled) {
            AppUtils.showToast(getContext(), R.string.editor_toast_time_of_day, false);
            settings.setTimeOfDay(1);
        } else {
            settings.setTimeOfDay(-1);
        }
    }

    /**
     * Reached from the out-of-range dialog (tag p), where decision is the exit mode that
     * validateBeforeSave put into the dialog. The next time moves to the next active window from
     * now, and the save is retried with the same mode.
     */
    private void snoozeAlarm(byte decision) {

        // set next
        settings.setNextTime(settings.nextWindowStart(System.currentTimeMillis()));

        // show time and make sure active
        showAlarmTime(settings.getNextTime());
        // Mode 2 comes from setAlarmEnabled(true), whose blocked save turned the alarm off again.
        // The alarm is turned back on here before saving once more.
        if (decision == 2) {
            settings.setActive(true);
            alarmSwitch.setChecked(true);
        }

        // save
        saveAlarm(decision);
    }


    /**================================================================================
     *                                      Saving
     **================================================================================*/

    private boolean hasUnsavedChanges() {
        // Total and remaining count are brought in line with the radios and the limit first, which
        // also changes settings. Without this step, a radio change alone would not be seen as an
        // unsaved edit.
        applyRepeatFlags();
        return !settings.isSameAs(host.getReminderStore().pendingReminder, channels.missing);
    }

    /**
     * Stops the running service for an alarm-mode timer and clears a shown notification when it has
     * fired. The scheduled alarm is cancelled only after the row was removed.
     */
    private void deleteAlarm() {
        // delete alarm
        ReminderNotifier notifier = new ReminderNotifier(((Context) host).getApplicationContext());
        // An alarm-mode timer may have a running service, which is stopped before the row goes.
        if (settings.isAlarmMode()) {
            ((Context) host).stopService(new Intent((Context) host, AlarmModeService.class));
        }
        // A done count above zero means the alarm has fired, so its shown notification is cleared.
        if (settings.getDoneCount() > 0) {
            notifier.cancelNotification();
        }
        // The count of deleted rows is checked. The scheduled alarm is cancelled only when exactly
        // one row was removed.
        if (host.getDatabase().deleteItem(getContext(), settings.getRowId()) == 1) {
            notifier.setReminder(settings);
            notifier.cancelAlarm();

        } else {
            AppUtils.showCenteredToast(getContext(), "Database error 0x3D", false);
        }
    }

    /**
     * Steps run in this order: permission gate, validation, next time, time-of-day minutes, repeat
     * flags, the database write with notifier scheduling, and then exit mode 0 (close), 1 (open
     * channel) or 2 (stay and rebaseline). An early return before the write leaves the database
     * unchanged.
     */
    private void saveAlarm(byte exitMode) {

        // check lock
        permCheck = host.checkPermissions(settings.isAlarmMode(), false);
        // While the checkPermissions check is pending, nothing is saved; onResume calls checkPermissions again each time
        // the screen resumes until it returns false.
        if (permCheck) return;

        // check conditions
        if (validateBeforeSave(exitMode)) {
            // Mode 2 means setAlarmEnabled set active before this save. When validation blocks the
            // save, the switch and the flag are reverted.
            if (exitMode == 2) {
                settings.setActive(false);
                alarmSwitch.setChecked(false);
            }
            return;
        }

        // set next time
        long now = System.currentTimeMillis();
        // Only the repeat radio computes a time here. For a one-time timer, validation has already
        // required a picked time.
        if (repeatRadio.isChecked()) {
            if (settings.isBounded()) {
                long nextTime = settings.getNextTime();
                // -1 means no time was picked, so the search starts from now. Otherwise it starts
                // at the picked time to reach the start of its window.
                if (nextTime == -1) {
                    // set next if empty, within whole range
                    settings.setNextTime(settings.computeNext(true, now, 2));
                } else {
                    // start search from current nextTime to get window start
                    settings.setNextTime(settings.computeNext(false, nextTime, 9));
                }

            } else {
                // Unbounded repeats keep a picked time. An unset time becomes now plus the
                // interval, so an interval of 3600000 ms gives one hour from now.
                if (settings.getNextTime() == -1) {
                    // pending: just add from now on empty time
                    settings.setNextTime(now + settings.getInterval());
                }
            }
        }

        // align to time of day
        if (settings.hasTimeOfDay()) {
            // set minutes
            Calendar calendar = Calendar.getInstance();
            // A next time of 07:30 local gives 30 + 60 × 7 = 450 minutes. With no next time, the
            // current clock time is used.
            calendar.setTimeInMillis(settings.getNextTime() == -1 ? System.currentTimeMillis() : settings.getNextTime());
            settings.setTimeOfDay(calendar.get(Calendar.MINUTE) + 60 * calendar.get(Calendar.HOUR_OF_DAY));
        }

        // check limits
        applyRepeatFlags();
        // A save always clears the snoozed state that onCreate used to show the saved time.
        settings.setSnoozed(false);

        // check insert or update
        if (editMode) {

            // keep done count from database
            settings.setDoneCount(host.getDatabase().getNotificationCounter(settings.getRowId()));
            // Editing from the list always reactivates the alarm. A standalone edit keeps whatever
            // the alarm switch says.
            if (!standalone) {
                // reactivate
                settings.setActive(true);
            }

            // update
            if (host.getDatabase().updateItem(settings) == 1) {
                // The alarm is scheduled or cancelled according to the active flag only after the
                // update reports exactly one row.
                ReminderNotifier notifier = new ReminderNotifier(((Context) host).getApplicationContext());
                notifier.setReminder(settings);
                if (settings.isActive()) {
                    notifier.scheduleAlarm();
                } else {
                    notifier.cancelAlarm();
                }
                // The channels for this row get the current title, so a rename also shows in the
                // system settings.
                NotificationChannelHelper.renameChannels((Context) host, settings.getRowId(), settings.getTitle());

            } else {
                AppUtils.showCenteredToast(getContext(), "Database error 0x1E", false);
            }

        } else {

            // insert new
            settings.setActive(true);
            settings.setDoneCount(0);
            // A failed insert returns -1, which is also what ends up stored as the row id.
            long rowId = host.getDatabase().insertItem(settings);
            settings.setRowId(rowId);

            if (rowId != -1) {
                // the row exists now: a later save on this screen, also after recreation, updates it
                editMode = true;
                // Writing the flag back into the arguments makes a recreated fragment load the row
                // in onCreate instead of building a new timer.
                getArguments().putBoolean("isEdit", true);
                ReminderNotifier notifier = new ReminderNotifier(((Context) host).getApplicationContext());
                notifier.setReminder(settings);
                notifier.scheduleAlarm();

            } else {
                AppUtils.showCenteredToast(getContext(), "Database error 0x2C", false);
            }
        }

        // exit or change channel
        switch (exitMode) {

            // Staying on screen rebuilds the baseline, so hasUnsavedChanges compares against what
            // was just saved.
            case 2:
                // update pending
                host.getReminderStore().pendingReminder = new RepeatSchedule(settings);
                AppUtils.showToast(getContext(), R.string.editor_toast_saved, false);
                break;

            case 1:
                // open channel
                host.getReminderStore().pendingReminder = new RepeatSchedule(settings);
                openChannelSettings();
                break;

            case 0:
                // close view
                host.getReminderStore().requestReviewIfDue((Context) host, host.getPreferences2());
                exitScreen();
                break;
        }
    }

    /**
     * Returns true when a dialog was shown and the save must stop. An empty day mask on repeat
     * uses tag o, and a one-time timer without a time uses tag q; onDialogResult has no case for
     * either, so confirming just closes them. A bounded repeat outside its window uses tag p,
     * carrying the exit mode so that confirming snoozes into range and saves.
     */
    private boolean validateBeforeSave(byte exitMode) {

        long now = System.currentTimeMillis();

        // check not empty repeat
        if (settings.getDayMask() == 0 && repeatRadio.isChecked()) {
            showChoiceDialog(2131820592, 2131820628, -1, true, "o", 0);
            return true;
        }

        if (onceRadio.isChecked()) {

            // check time not empty
            if (settings.getNextTime() == -1) {
                showChoiceDialog(2131820595, 2131820628, -1, true, "q", 0);
                return true;
            }

        } else {  // is repeating

            if (settings.isBounded()) {

                // check range and offer inside
                long nextTime = (settings.getNextTime() != -1) ? settings.getNextTime() : now;
                // An unset time is checked as now, so an empty bounded repeat is refused whenever
                // the current moment falls outside its days or hours.
                if (!settings.isActiveAt(nextTime)) {

                    // The message is laid out as the warning, then the weekdays and time range,
                    // then the offer to move into range.
                    String content = String.format("%s\n\n%s\n%s\n\n%s",
                            getString(R.string.editor_msg_outside_range),
                            AppUtils.getWeekdaysText((Context) host, settings.getDayMask()),
                            AppUtils.formatTimeRange((Context) host, settings.getStartMinutes(), settings.getEndMinutes()),
                            getString(R.string.editor_msg_move_to_range));

                    showMessageDialog(content, 2131820630, 2131820627, true, "p", exitMode);
                    return true;
                }
            }
        }

        return false;
    }


    /**================================================================================
     *                                       View
     **================================================================================*/

    // show alarm time
    private void showAlarmTime(long timestamp) {

        // -1 means no time. The detail view, which is the past-time warning, is hidden as well.
        if (timestamp == -1) {
            timeItem.setValueText(getString(R.string.editor_time_not_set));
            timeItem.getDetailView().setVisibility(View.GONE);

            return;
        }

        String dateString = AppUtils.formatDateAndTime(getContext(), timestamp);
        // 604800000 ms is seven days. A time two days ahead gets a second line with relative text,
        // while eight days ahead shows only the date. Past times have a negative delta, so they
        // get the relative line too.
        long delta = (timestamp - System.currentTimeMillis());

        // relative date within a week
        String relString = delta < 604800000L
                ? AppUtils.getRelativeTime(timestamp).toString() : null;

        // set text
        timeItem.setValueText(dateString + (relString == null ? "" : "\n" + relString));

        // show warning
        if (timestamp < System.currentTimeMillis()) {
            // A time already passed shows the detail view as a warning.
            timeItem.getDetailView().setVisibility(View.VISIBLE);
        } else {
            timeItem.getDetailView().setVisibility(View.GONE);
        }
    }

    /**
     * Maps the popup entries to detail types 60 to 64. Any other item leaves the detail unchanged
     * but still refreshes the label, and returning true marks the click as handled.
     */
    private boolean onRepeatMenuItem(MenuItem item) {
        // change picker
        if (item.getItemId() == R.id.dialog_weekdays) {
            settings.setDetail((byte) 60, null);

        } else if (item.getItemId() == R.id.dialog_days) {
            settings.setDetail((byte) 61, null);

        } else if (item.getItemId() == R.id.dialog_weeks) {
            settings.setDetail((byte) 62, null);

        } else if (item.getItemId() == R.id.dialog_months) {
            settings.setDetail((byte) 63, null);

        } else if (item.getItemId() == R.id.dialog_years) {
            settings.setDetail((byte) 64, null);
        }
        // refresh
        applyModeLabel(settings.getDetailType(), null, primaryItem);
        return true;
    }

    private void openChannelSettings() {

        // Set before leaving, so that onResume reloads the channel state and icons on return.
        returnFromChannel = true;
        // The channel id is "rep.ntf." plus the row id, with ".alarm" appended when the on radio
        // is checked. Row 12 in that case opens "rep.ntf.12.alarm".
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, ((Context) host).getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, onRadio.isChecked()
                ? "rep.ntf." + settings.getRowId() + ".alarm"
                : "rep.ntf." + settings.getRowId());
        startActivity(intent);
    }

    /**
     * Reads the loaded channel state, sets the icons, and writes the state back into settings. The
     * light id is 1 to 5 for known colors, 0 for any other color, and -1 when lights are off or no
     * color index is set.
     */
    private void refreshSoundIcons() {

        // refresh icons
        int lightId = 0;

        if (channels.enabled) {
            soundOffIcon.setVisibility(View.GONE);
            if (channels.vibrate) {
                vibrateIcon.setImageResource(2131165447);
            } else {
                vibrateIcon.setImageResource(2131165384);
            }
            if (channels.hasSound) {
                // The ringtone object is needed only for its title and is stopped right after
                // reading it.
                Ringtone ringtone = RingtoneManager.getRingtone(getContext(), channels.sound);
                ringtoneText.setText(ringtone.getTitle(getContext()));
                ringtone.stop();
                soundIcon.setImageResource(2131165449);

            } else {
                ringtoneText.setText("");
                soundIcon.setImageResource(2131165384);
            }

            // set icon according to light color
            if (channels.showLights && channels.lightColorIndex != -1) {
                switch (channels.lightColorIndex) {
                    // set icon colored
                    case 1:
                        repeatIcon.setImageResource(2131165459);
                        lightId = 1;
                        break;
                    case 2:
                        repeatIcon.setImageResource(2131165455);
                        lightId = 2;
                        break;
                    case 3:
                        repeatIcon.setImageResource(2131165454);
                        lightId = 3;
                        break;
                    case 4:
                        repeatIcon.setImageResource(2131165456);
                        lightId = 4;
                        break;
                    case 5:
                        repeatIcon.setImageResource(2131165457);
                        lightId = 5;
                        break;
                    default:
                        repeatIcon.setImageResource(2131165458);
                        break;
                }
            } else {
                repeatIcon.setImageResource(2131165384);
                lightId = -1;
            }

            // copy to settings
            settings.setNotification(
                    channels.hasSound,
                    channels.hasSound ? channels.sound.toString() : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString(),
                    channels.vibrate, (byte) lightId);

        } else {
            soundOffIcon.setVisibility(View.VISIBLE);
            vibrateIcon.setImageResource(2131165384);
            soundIcon.setImageResource(2131165384);
            repeatIcon.setImageResource(2131165384);
            ringtoneText.setText(2131820740);

            // A disabled channel stores no sound, no vibration and light id -1, keeping the
            // default URI in the sound field.
            settings.setNotification(
                    false, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString(), false, (byte) -1);
        }
    }


    /**================================================================================
     *                                    View Helpers
     **================================================================================*/

    private void showChoiceDialog(int messageId, int positiveId, int negativeId, boolean cancelable, String tag, int choice) {
        // The choice is stored in the dialog and read back by getChoice in onDialogResult. The tag
        // selects the handler there.
        DialogFragment dialog = ConfirmDialog.newInstance(choice, getString(messageId), positiveId, negativeId, -1);
        dialog.setCancelable(cancelable);
        dialog.show(getChildFragmentManager(), tag);
    }

    private void showMessageDialog(String message, int positiveId, int negativeId, boolean cancelable, String tag, int choice) {
        // Same as showChoiceDialog but takes text that is already built, used for the formatted
        // out-of-range message.
        DialogFragment dialog = ConfirmDialog.newInstance(choice, message, positiveId, negativeId, -1);
        dialog.setCancelable(cancelable);
        dialog.show(getChildFragmentManager(), tag);
    }

    /**
     * Once sets total and remaining to 1/1, a limit of 5 sets 5/5, and no limit sets 0/0.
     * Remaining is reset to the total on every call, so every save restarts the count.
     */
    private void applyRepeatFlags() {

        // set repeat count
        if (onceRadio.isChecked()) {
            settings.setTotal(1);
            settings.setRemainingCount(1);

        } else {
            if (defaultLimitActive) {
                settings.setTotal(defaultLimit);
                settings.setRemainingCount(defaultLimit);

            } else {
                settings.setTotal(0);
                settings.setRemainingCount(0);
            }
        }
    }

    /**
     * Shows or hides the quiet switch and interval item together.
     */
    private void setFooterVisible(boolean on) {

        // limit item
        if (on) {
            quietSwitch.setVisibility(View.VISIBLE);
            intervalItem.setVisibility(View.VISIBLE);
        } else {

            quietSwitch.setVisibility(View.GONE);
            intervalItem.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads channel state for the row and mode. When missing is true, the in-app sound, vibrate
     * and footer items are shown. Otherwise the permission warning replaces them and the icons are
     * redrawn from the channel.
     */
    private void refreshVisibility() {

        // check channels exist
        channels.loadChannelState(settings.getRowId(), settings.isAlarmMode());

        if (channels.missing) {
            // show actions placeholder
            permissionView.setVisibility(View.GONE);
            notifySwitch.setVisibility(View.VISIBLE);
            ringtoneItem.setVisibility(settings.isSoundEnabled() ? View.VISIBLE : View.GONE);
            vibrateSwitch.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);

        } else {
            // notifications off warning
            permissionView.setVisibility(View.VISIBLE);
            notifySwitch.setVisibility(View.GONE);
            ringtoneItem.setVisibility(View.GONE);
            vibrateSwitch.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);

            // set notify icons
            refreshSoundIcons();
        }
    }

    /**
     * Toggles the options group, which holds the limit options, by the flag given.
     */
    private void setOptionsVisible(boolean onStart) {

        // options
        if (onStart) {
            rootView.findViewById(R.id.viewOptionsGroup).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.viewOptionsGroup).setVisibility(View.GONE);
        }
    }

    /**
     * A false result from the gate returns false and changes nothing. When it passes, the mode
     * item's enabled state takes the argument and the base method gets the inverted value.
     */
    @Override
    protected boolean setPrimaryAllowed(boolean forbidden) {

        // gated by reward dialog
        if (RewardUtils.showGatedDialog(host.getReminderStore(), getChildFragmentManager(),
                widgetHide, 2131820778, "aa")) {
            modeItem.setEnabled(forbidden);
            return super.setPrimaryAllowed(!forbidden);
        } else {
            return false;
        }
    }

    private void setRingtoneItemVisible(boolean visible) {

        // ringtone item
        if (visible) {
            // Shows the ringtone row when visible is true and hides it otherwise.
            ringtoneItem.setVisibility(View.VISIBLE);
        } else {
            ringtoneItem.setVisibility(View.GONE);
        }
    }

    private void setAdvancedVisible(boolean onStart) {
        // Repeat shows the summary, limit group, condition and limit switches, and the options
        // group only with a limit active. Once hides them all and changes the time title.
        if (onStart) {
            // recurrence views
            summaryItem.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.viewLimitGroup).setVisibility(View.VISIBLE);
            conditionSwitch.setVisibility(View.VISIBLE);
            limitSwitch.setVisibility(View.VISIBLE);

            if (defaultLimitActive) {
                rootView.findViewById(R.id.viewOptionsGroup).setVisibility(View.VISIBLE);
            }

            timeItem.setTitleText(getString(R.string.editor_time_next));
        } else {
            // recurrence views
            summaryItem.setVisibility(View.GONE);
            rootView.findViewById(R.id.viewLimitGroup).setVisibility(View.GONE);
            conditionSwitch.setVisibility(View.GONE);
            limitSwitch.setVisibility(View.GONE);

            rootView.findViewById(R.id.viewOptionsGroup).setVisibility(View.GONE);
            timeItem.setTitleText(getString(R.string.editor_time_once));
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClickPrimaryAction(View v) {

        // check alarm
        if (settings.hasExternalApp()) {

            // Timers with an external app get a popup of picker types instead of the base action.
            // Each entry goes to onRepeatMenuItem.
            PopupMenu popupMenu = new PopupMenu((Context) host, primaryItem.getValueView());
            popupMenu.inflate(R.menu.companion_actions);
            popupMenu.setOnMenuItemClickListener((item) -> onRepeatMenuItem(item));

            // show popup with icons
            try {
                // MenuPopupHelper is a restricted library class used to force icons. Any exception
                // falls back to the plain popup without forced icons.
                MenuPopupHelper menuHelper = new MenuPopupHelper(
                        (Context) host, (MenuBuilder) popupMenu.getMenu(), primaryItem.getValueView());
                menuHelper.setForceShowIcon(true);
                menuHelper.show();
            } catch (Exception e) {
                // fallback
                popupMenu.show();
            }

        } else {
            super.onClickPrimaryAction(v);
        }
    }

    @Override
    public void onClickSecondaryAction(View v) {
        // secondaryAction is true after a failed ad, which lets the gate pass without another
        // reward.
        if (RewardUtils.showGatedDialog(host.getReminderStore(), getChildFragmentManager(),
                secondaryAction, 2131820757, "k")) {
            super.onClickSecondaryAction(v);
        }
    }

    @Override
    public void onModeClicked(View anchor) {
        // widgetAction is passed to the gate here. onAdError sets it on a failed ad and then
        // retries this method.
        if (RewardUtils.showGatedDialog(host.getReminderStore(), getChildFragmentManager(),
                widgetAction, 2131820776, "ba")) {
            super.onModeClicked(anchor);
        }
    }


    /**================================================================================
     *                                    Callbacks
     **================================================================================*/

    @Override
    protected void onScheduleChosen(int choice, DialogFragment dialog) {
        // After the base class applies the choice, a single timer gets a new next time from now:
        // an interval of 600000 ms shows ten minutes ahead.
        super.onScheduleChosen(choice, dialog);

        // refresh next time for single
        if (settings.isSingle()) {
            settings.setNextTime(System.currentTimeMillis() + settings.getInterval());
            showAlarmTime(settings.getNextTime());
        }
    }

    @Override
    public void onDialogResult(byte decision, DialogFragment dialog) {

        // check dialog type
        if (dialog instanceof DateTimePickerDialog) {
            onDateResult(decision, dialog);
            return;
        }

        if (dialog instanceof TextInputDialogFragment) {

            // rename result
            if (dialog.getTag().equals("n")) {
                // Only tag n is handled for text input. Any other text dialog result falls through
                // to the base class.
                onTitleResult(decision, dialog);
            }

        } else {

            if (dialog instanceof ConfirmDialog) {
                if (decision == 1) {

                    switch (dialog.getTag()) {
                        case "m":
                            // Tag m carries the exit mode from confirmAndSave (0) or onSoundClick
                            // (1).
                            saveAlarm((byte) ((ConfirmDialog) dialog).getChoice());
                            break;

                        case "p":
                            // snooze alarm
                            snoozeAlarm((byte) ((ConfirmDialog) dialog).getChoice());
                            break;

                        case "z":
                            deleteAlarm();
                            exitScreen();
                            break;
                    }

                } else if (decision == 2) {
                    // A negative answer to tag m leaves without saving. Choice 0 closes the screen
                    // and choice 1 opens channel settings.
                    if (dialog.getTag().equals("m")) {
                        switch (((ConfirmDialog) dialog).getChoice()) {
                            case 0:
                                exitScreen();
                                break;
                            case 1:
                                openChannelSettings();
                                break;
                        }
                    }
                }
                // Every ConfirmDialog result stops here, so none of them reach the base class.
                return;
            }

            if (dialog instanceof RewardDialog) {
                onChoiceResult(decision, dialog);
                return;
            }
        }

        // Dialogs not matched above are left to the base class.
        super.onDialogResult(decision, dialog);
    }

    private void onDateResult(byte decision, DialogFragment dialog) {

        // Decision 1 takes the picked time. Decision 3 resets it, and any other decision changes
        // nothing.
        if (decision == 1) {

            long timestamp = ((DateTimePickerDialog) dialog).getSelectedTimeMillis();
            settings.setNextTime(timestamp);
            showAlarmTime(timestamp);

        } else if (decision == 3) {
            // reset
            if (settings.isSingle()) {
                // A single timer is not cleared. A tap on the summary item is simulated instead.
                summaryItem.performClick();
            } else {
                settings.setNextTime(-1);
                showAlarmTime(settings.getNextTime());

            }
        }
    }

    private void onTitleResult(byte decision, DialogFragment dialog) {

        // The input text is applied whatever decision arrives, and the toolbar title is updated at
        // once.
        String title = ((TextInputDialogFragment) dialog).getInputText();
        settings.setTitle(title);
        host.showTimerTitle(title, settings.getExternalApp());
    }

    /**
     * Reward dialog: 1 dismisses it, 2 also opens the premium dialog, and 3 loads an ad chosen by the
     * dialog tag.
     */
    private void onChoiceResult(int decision, DialogFragment dialog) {

        switch (decision) {
            case 1:
                // dismiss
                dialog.dismiss();
                break;

            case 2:
                // dismiss and offer the upgrade
                dialog.dismiss();
                host.showPremiumDialog();
                break;

            // Each tag loads an ad with its own pair of string resources. A tag with no case loads
            // nothing.
            case 3:
                // watch ad
                switch (dialog.getTag()) {
                    case "aa":
                        AdLoader.getInstance().loadAd(getActivity(), this, dialog,
                                2131820964, 2131820965);
                        break;

                    case "ba":
                        AdLoader.getInstance().loadAd(getActivity(), this, dialog,
                                2131820974, 2131820975);
                        break;

                    case "k":
                        AdLoader.getInstance().loadAd(getActivity(), this, dialog,
                                2131820968, 2131820969);
                        break;
                }
                break;
        }
    }

    @Override
    public void onAdError(String taggs) {

        // A failed ad sets the matching flag, so the gate passes from then on. For ba and k the
        // blocked action is rerun at once, while aa only sets its flag.
        switch (taggs) {
            case "aa":
                widgetHide = true;
                break;
            case "ba":
                widgetAction = true;
                onModeClicked(modeItem);
                break;
            case "k":
                secondaryAction = true;
                onClickSecondaryAction(secondaryItem);
                break;
        }
    }


    /**================================================================================
     *                                      Exit
     **================================================================================*/

    protected void exitScreen() {

        // clear last
        host.getReminderStore().lastReminder = null;
        // Clearing lastReminder makes any later recreation close instead of restoring, and
        // clearing pendingReminder drops the baseline.
        host.getReminderStore().pendingReminder = null;

        // A standalone editor replaces itself with the timer list, with recreateAlarms set, under
        // tag b. Otherwise it pops the back stack.
        if (standalone) {
            // close standalone and show list
            Bundle bundle = new Bundle();
            bundle.putBoolean("recreateAlarms", true);
            Fragment fragment = new TimerListFragment();
            fragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayout, fragment, "b")
                    .commit();

        } else {
            // go back
            getParentFragmentManager().popBackStack();
        }

        // update widget
        AppUtils.refreshWidget((Context) host);
    }

}
