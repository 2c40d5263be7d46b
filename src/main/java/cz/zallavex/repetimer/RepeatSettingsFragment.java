/*
 * Edits one repeat schedule from a settings screen. onCreateView inflates a bound layout, looks up
 * the controls and wires their listeners, and onViewStateRestored then copies the schedule's
 * fields into those controls. After that, each click, switch, slider, popup menu or dialog result
 * writes into the shared settings object and refreshes the matching label. Dialogs are shown on
 * the child fragment manager and come back through onDialogResult or onTimeSelected, where their
 * class and tag pick the handler. Picking an app runs AppListLoader in the background behind a
 * loading dialog; it broadcasts "appListReady" to the receiver registered between onResume and
 * onPause, which closes that dialog before the chooser opens.
 */
package cz.zallavex.repetimer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.intro.ActivityHost;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.ui.binding.SettingsItemsBinding;

import cz.zallavex.core.base.RDQSwitchItem;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import base.BaseDialogFragment;
import base.ConfirmDialog;

@SuppressLint({"RestrictedApi", "NonConstantResourceId"})
public class RepeatSettingsFragment extends Fragment implements BaseDialogFragment.DialogResultListener, TimePickerFragment.TimeSetListener {

    // Set in onAttach from the attaching context. It is cast to Context for popups, preferences
    // and the broadcast manager, and supplies the store passed to AppListLoader. It stays null if
    // the context isn't an ActivityHost, because the cast failure is only printed.
    protected ActivityHost host;
    // The schedule every handler reads and writes. The controls only mirror it, and
    // onViewStateRestored pushes its fields into them.
    protected RepeatSchedule settings;
    protected LocalBroadcastManager broadcastManager;
    // The running app list task, created by the call-app item of the primary or secondary menu.
    // appListReceiver cancels and clears it once the list has been delivered.
    protected AppListLoader appLoader;
    // The repeat count shown on the slider when the schedule's own total is 0 or 1. The slider
    // maps it as progress = limit - 2, so a limit of 10 sits at progress 8.
    protected int defaultLimit;
    // The initial state of the limit switch when the schedule has no total above 1. It is written
    // only through setLimitActive from the switch, and is saved and restored with the instance
    // state.
    protected boolean defaultLimitActive;
    protected SharedPreferences prefs;
    protected View footerView;
    // onceRadio and repeatRadio choose between a total of 1 and a total of 0, and each handler
    // unchecks the other one.
    protected RadioButton onceRadio;
    protected RadioButton repeatRadio;
    // onRadio and offRadio hold the schedule's alarm mode, with the same uncheck-the-other rule.
    protected RadioButton onRadio;
    protected RadioButton offRadio;
    // Closes the loading dialog and drops the loader once the app list has been delivered
    protected BroadcastReceiver appListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Tag "t" is the tag both call-app menu items use for the loading InfoDialog. The
            // isAdded check avoids dismissing a dialog that is already gone.
            InfoDialog info = (InfoDialog) RepeatSettingsFragment.this.getChildFragmentManager().findFragmentByTag("t");
            if (info != null && info.isAdded()) {
                info.dismiss();
            }
            // Cancelling stops a loader that is still running. After a normal finish it only drops
            // the reference, so the next pick starts a fresh task.
            if (appLoader != null) {
                appLoader.cancel(true);
                appLoader = null;
            }
        }
    };
    protected View rootView;
    // limitText shows the count that matches limitSeekBar's progress plus 2.
    protected TextView limitText;
    protected SeekBar limitSeekBar;
    protected TextView startTimeText;
    protected TextView endTimeText;
    protected RDQTextItem intervalItem;
    protected RDQTextItem primaryItem;
    protected RDQTextItem secondaryItem;
    protected RDQSwitchItem conditionSwitch;
    protected RDQSwitchItem vibrateSwitch;
    protected RDQSwitchItem limitSwitch;
    protected RDQSwitchItem quietSwitch;
    protected CheckBox dayBox3;
    protected CheckBox dayBox1;
    protected CheckBox dayBox4;
    protected CheckBox dayBox7;
    protected CheckBox dayBox6;
    protected CheckBox dayBox5;
    protected CheckBox dayBox2;
    protected RDQTextItem modeItem;
    protected RDQSwitchItem pinSwitch;
    protected RDQSwitchItem widgetHiddenSwitch;
    protected RDQTextItem summaryItem;
    protected RDQTextItem ringtoneItem;
    protected RDQSwitchItem notifySwitch;
    // Visible while the day mask is 0, as set by updateFooterVisibility and cleared by
    // onResetClicked.
    protected ImageView hintIcon;
    protected ImageView modeIconOff;
    protected ImageView modeIconZero;
    protected ImageView modeIconOne;
    protected ImageView modeIconTwo;
    protected ImageView modeIconThree;
    protected ImageView modeIconFour;
    protected ImageView modeIconFive;

    // Handles the conditional callback of widgetHiddenSwitch. It stores the new state as the
    // schedule's widget-hidden flag and always returns true.
    protected boolean setPrimaryAllowed(boolean locked) {
        this.settings.setWidgetHidden(locked);
        return true;
    }

    // Offers the fixed snooze choices from R.menu.repeat_interval, anchored at the interval item's
    // value. handleIntervalMenu stores the pick and updates the label.
    public void onIntervalClicked(View view) {
        PopupMenu popup = new PopupMenu((Context) host, this.intervalItem.getValueView());
        popup.inflate(R.menu.repeat_interval);
        popup.setOnMenuItemClickListener((item) -> handleIntervalMenu(item));
        popup.show();
    }

    // The pin switch drives the pin through setModeFlag.
    private void onNotifyChanged(int id, boolean checked) {
        this.setModeFlag(checked);
    }

    // Opens the time picker at the current end minute under tag "s". onTimeSelected uses that tag
    // to send the result to setEndTime.
    public void onSecondaryTimeClicked(View view) {
        TimePickerFragment.newInstance(this.settings.getEndMinutes()).show(getChildFragmentManager(), "s");
    }

    protected void setModeFlag(boolean enabled) {
        // 255 cast to byte is -1, so the stored pin is either 2 or -1.
        settings.setPin(enabled ? (byte) 2 : (byte) 255);
    }

    // The vibrate switch is backed by the notify-vibrate field, and onViewStateRestored reads it back from the same
    // field.
    protected void setRepeatFlag(boolean enabled) {
        this.settings.setNotifyVibrate(enabled);
    }

    // Each onMode…Clicked handler keeps this order. unmarkModeIcon runs while getColorCode still
    // holds the old value, so the old icon is reset first. Only then is the new code stored and
    // its icon drawn as selected. Swapping the first two steps would leave the old icon marked.
    public void onModeOneClicked(View view) {
        unmarkModeIcon();
        this.settings.setColorCode((byte) 1);
        this.modeIconOne.setImageResource(2131165357);
    }

    // Code 0 follows the same unmark, store and mark order as the other color handlers.
    public void onModeZeroClicked(View view) {
        unmarkModeIcon();
        this.settings.setColorCode((byte) 0);
        this.modeIconZero.setImageResource(R.drawable.color_white_selected);
    }

    // Stores the end as minutes since midnight and shows it through AppUtils.formatMinutes. It is
    // reached from onTimeSelected with tag "s".
    protected void setEndTime(int minutes) {
        this.settings.setEndMinutes(minutes);
        this.endTimeText.setText(AppUtils.formatMinutes(this.getContext(), minutes));
    }

    // Updates only the remembered flag and leaves the schedule unchanged. onSaveInstanceState
    // keeps the flag across recreation.
    protected void setLimitActive(boolean active) {
        defaultLimitActive = active;
    }

    // Acts only when checked. Unchecking offRadio fires its listener with false, which
    // applyOffRadio ignores, so the two listeners cannot trigger each other in a loop.
    protected void applyOnRadio(boolean checked) {
        if (checked) {
            this.settings.setAlarmMode(true);
            this.offRadio.setChecked(false);
        }
    }

    // The counterpart of applyOnRadio: it stores alarm mode false and unchecks onRadio.
    protected void applyOffRadio(boolean checked) {
        if (checked) {
            this.settings.setAlarmMode(false);
            this.onRadio.setChecked(false);
        }
    }

    // Marks the icon of the current color as selected
    protected void markModeIcon() {
        // Has icons for codes -1 through 5. Any other code marks nothing.
        switch(this.settings.getColorCode()) {
            case -1: {
                this.modeIconOff.setImageResource(2131165349);
                return;
            }
            case 0: {
                this.modeIconZero.setImageResource(2131165355);
                return;
            }
            case 1: {
                this.modeIconOne.setImageResource(2131165357);
                return;
            }
            case 2: {
                this.modeIconTwo.setImageResource(2131165347);
                return;
            }
            case 3: {
                this.modeIconThree.setImageResource(2131165345);
                return;
            }
            case 4: {
                this.modeIconFour.setImageResource(2131165351);
                return;
            }
            case 5: {
                this.modeIconFive.setImageResource(2131165353);
                return;
            }
            default: {
            }
        }
    }

    // Lists the widget action modes from R.menu.modes. handleModeMenu writes the choice and
    // relabels modeItem.
    public void onModeClicked(View view) {
        PopupMenu popup = new PopupMenu((Context) host, this.modeItem.getValueView());
        popup.inflate(R.menu.modes);
        popup.setOnMenuItemClickListener((item) -> handleModeMenu(item));
        // If building the helper over the popup's menu throws, the catch falls back to popup.show()
        // so the menu still opens.
        try {
            // The helper is built over the popup's own menu so setForceShowIcon can show the item
            // icons. The fallback shows the same menu without forcing icons.
            MenuPopupHelper helper = new MenuPopupHelper((Context) host, (MenuBuilder) popup.getMenu(), this.modeItem.getValueView());
            helper.setForceShowIcon(true);
            helper.show();
        } catch (Exception e) {
            popup.show();
        }
    }

    public void onModeThreeClicked(View view) {
        unmarkModeIcon();
        this.settings.setColorCode((byte) 3);
        this.modeIconThree.setImageResource(2131165345);
    }

    public void onModeMinusOneClicked(View view) {
        this.unmarkModeIcon();
        this.settings.setColorCode((byte) -1);
        this.modeIconOff.setImageResource(2131165349);
    }

    // Takes the amount, scale and secondary values from the RepeatAmountDialog that
    // onRepeatTimeClicked opened and stores them as the interval. It then rebuilds the summary
    // text from the schedule, so the label reflects what was stored.
    protected void onScheduleChosen(int result, DialogFragment dialog) {
        RepeatAmountDialog amountDialog = (RepeatAmountDialog) dialog;
        this.settings.setInterval(amountDialog.getAmountValue(), amountDialog.getScaleValue(), amountDialog.getSecondaryValue());
        this.summaryItem.setValueText(this.settings.describeInterval(this.getContext()));
    }

    // Opens the time picker at the start minute under tag "r". onTimeSelected sends that tag to
    // setStartTime.
    public void onPrimaryTimeClicked(View view) {
        TimePickerFragment.newInstance(this.settings.getStartMinutes()).show(getChildFragmentManager(), "r");
    }

    // The chooser returns one "<>"-separated string. The whole string is stored as detail type 1,
    // and its third field, index 2, is shown after the called-app text, which matches what
    // applyModeLabel shows for type 1. The string therefore needs at least three fields.
    protected void onPrimaryChooserResult(int result, DialogFragment dialog) {
        String appInfo = ((AppChooserDialog) dialog).getSelectedAppInfo();
        this.settings.setDetail((byte) 1, appInfo);
        this.primaryItem.setValueText(String.format("%s %s", this.getString(R.string.called_app), appInfo.split("<>")[2]));
    }

    // Restores the full window. A mask of 127 has the seven low bits set, so every day is on, and
    // 0 to 1439 minutes spans 00:00 to 23:59 (24 × 60 − 1 = 1439). The boxes and time labels are
    // set directly to match these values.
    public void onResetClicked(View view) {
        this.settings.setDayMask((byte) 127);
        this.settings.setStartMinutes(0);
        this.settings.setEndMinutes(1439);
        this.dayBox1.setChecked(true);
        this.dayBox2.setChecked(true);
        this.dayBox3.setChecked(true);
        this.dayBox4.setChecked(true);
        this.dayBox5.setChecked(true);
        this.dayBox6.setChecked(true);
        this.dayBox7.setChecked(true);
        this.startTimeText.setText(AppUtils.formatMinutes(this.getContext(), 0));
        this.endTimeText.setText(AppUtils.formatMinutes(this.getContext(), 1439));
        // 0 is View.VISIBLE and 8 is View.GONE, so the no-day hint is hidden once every day is
        // selected again.
        if (this.hintIcon.getVisibility() == 0) {
            this.hintIcon.setVisibility(8);
        }
    }

    // Reached from onDialogResult for tag "y". It stores the typed intent text as extra type 2 and
    // shows it after the called-by-intent label.
    protected void onSecondaryIntentResult(int result, DialogFragment dialog) {
        String inputText = ((TextInputDialogFragment) dialog).getInputText();
        this.settings.setExtra((byte) 2, inputText);
        this.secondaryItem.setValueText(String.format("%s %s", this.getString(R.string.called_by_intent), inputText));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        SettingsItemsBinding binding = SettingsItemsBinding.inflate(inflater);
        this.rootView = binding.getRoot();
        binding.setViewModel(this);
        this.onceRadio = (RadioButton) this.rootView.findViewById(R.id.radioButton1);
        this.repeatRadio = (RadioButton) this.rootView.findViewById(R.id.radioButton2);
        this.offRadio = (RadioButton) this.rootView.findViewById(R.id.radioButton3);
        this.onRadio = (RadioButton) this.rootView.findViewById(R.id.radioButton4);
        this.summaryItem = (RDQTextItem) this.rootView.findViewById(R.id.repeat_what);
        this.limitSwitch = (RDQSwitchItem) this.rootView.findViewById(R.id.repeat_until);
        this.limitSeekBar = (SeekBar) this.rootView.findViewById(R.id.limitSeekBar);
        this.limitText = (TextView) this.rootView.findViewById(R.id.limitTextView);
        this.notifySwitch = (RDQSwitchItem) this.rootView.findViewById(R.id.rsetNotify);
        this.ringtoneItem = (RDQTextItem) this.rootView.findViewById(R.id.rsetChooseSound);
        this.vibrateSwitch = this.rootView.findViewById(R.id.rsetRepeat);
        this.conditionSwitch = (RDQSwitchItem) this.rootView.findViewById(R.id.repeat_when_margin);
        this.quietSwitch = (RDQSwitchItem) this.rootView.findViewById(R.id.rsetQuiet);
        this.pinSwitch = this.rootView.findViewById(R.id.rsetVibrate);
        this.primaryItem = (RDQTextItem) this.rootView.findViewById(R.id.rsetPrimary);
        this.secondaryItem = (RDQTextItem) this.rootView.findViewById(R.id.rsetSecondary);
        this.intervalItem = (RDQTextItem) this.rootView.findViewById(R.id.rsetInterval);
        this.dayBox1 = (CheckBox) this.rootView.findViewById(R.id.rsetDayOne);
        this.dayBox2 = (CheckBox) this.rootView.findViewById(R.id.rsetDayTwo);
        this.dayBox3 = (CheckBox) this.rootView.findViewById(R.id.rsetDayThree);
        this.dayBox4 = (CheckBox) this.rootView.findViewById(R.id.rsetDayFour);
        this.dayBox5 = (CheckBox) this.rootView.findViewById(R.id.rsetDayFive);
        this.dayBox6 = (CheckBox) this.rootView.findViewById(R.id.rsetDaySix);
        this.dayBox7 = (CheckBox) this.rootView.findViewById(R.id.rsetDaySeven);
        this.startTimeText = (TextView) this.rootView.findViewById(R.id.rsetPrimaryTimer);
        this.endTimeText = (TextView) this.rootView.findViewById(R.id.rsetSecondaryTimer);
        this.hintIcon = (ImageView) this.rootView.findViewById(R.id.warningContainer);
        this.modeIconOff = (ImageView) this.rootView.findViewById(R.id.modeIconOff);
        this.modeIconZero = (ImageView) this.rootView.findViewById(R.id.modeIconZero);
        this.modeIconOne = (ImageView) this.rootView.findViewById(R.id.modeIconOne);
        this.modeIconTwo = (ImageView) this.rootView.findViewById(R.id.modeIconTwo);
        this.modeIconThree = (ImageView) this.rootView.findViewById(R.id.modeIconThree);
        this.modeIconFour = (ImageView) this.rootView.findViewById(R.id.modeIconFour);
        this.modeIconFive = (ImageView) this.rootView.findViewById(R.id.modeIconFive);
        this.footerView = this.rootView.findViewById(R.id.rsetAnchor);
        this.widgetHiddenSwitch = this.rootView.findViewById(R.id.repeat_fixed_time);
        this.modeItem = (RDQTextItem) this.rootView.findViewById(R.id.rsetMode);
        TooltipCompat.setTooltipText(this.rootView.findViewById(R.id.resetTimer), this.getString(R.string.cmn_reset_time));
        TooltipCompat.setTooltipText(this.rootView.findViewById(R.id.repeat_when_button), this.getString(R.string.editor_limit_pick_tooltip));
        // Listeners are attached only after every field is assigned, because the radio handlers
        // touch the other radio of their pair. The checked states themselves are set later, in
        // onViewStateRestored.
        this.onceRadio.setOnCheckedChangeListener((button, checked) -> onOnceRadioChanged(button, checked));
        this.repeatRadio.setOnCheckedChangeListener((button, checked) -> onRepeatRadioChanged(button, checked));
        this.offRadio.setOnCheckedChangeListener((button, checked) -> onOffRadioChanged(button, checked));
        this.onRadio.setOnCheckedChangeListener((button, checked) -> onOnRadioChanged(button, checked));
        this.conditionSwitch.setCheckListener((id, checked) -> onFixedTimeToggled(id, checked));
        this.limitSwitch.setCheckListener((id, checked) -> onLimitActiveChanged(id, checked));
        // Only onProgressChanged does anything here. onLimitSliderChanged ignores changes made
        // from code, such as setProgress in onLimitDialogResult and onViewStateRestored.
        this.limitSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                RepeatSettingsFragment.this.onLimitSliderChanged(progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.quietSwitch.setCheckListener((id, checked) -> onQuietChanged(id, checked));
        this.primaryItem.setActionClickListener((id) -> onActionClicked(id));
        this.pinSwitch.setCheckListener((id, checked) -> onNotifyChanged(id, checked));
        this.notifySwitch.setCheckListener((id, checked) -> onSoundChanged(id, checked));
        this.vibrateSwitch.setCheckListener((id, checked) -> onRepeatSwitchChanged(id, checked));
        // widgetHiddenSwitch uses the conditional listener, and the boolean result comes from
        // setPrimaryAllowed.
        this.widgetHiddenSwitch.setCheckCondListener((id, checked) -> onConditionChanged(id, checked));
        return this.rootView;
    }

    // Opens the limit picker seeded with the remembered default. It has no tag, so onDialogResult
    // recognises it by its class alone.
    public void onLimitClicked(View view) {
        LimitPickerDialog.newInstance(this.defaultLimit).show(this.getChildFragmentManager(), null);
    }

    private void onOnRadioChanged(CompoundButton button, boolean checked) {
        this.applyOnRadio(checked);
    }

    // Shown from any action click on primaryItem, through onActionClicked.
    public void showHelpDialog() {
        ConfirmDialog.newInstance(0, R.string.repeat_help, R.string.help_rside_help, -1, -1).show(this.getChildFragmentManager(), "u");
    }

    // Writes the picked count back to the slider with the same offset of 2, so 7 gives progress 5,
    // and refreshes the label. Only the remembered default changes; the schedule's total is not
    // touched.
    protected void onLimitDialogResult(int result, DialogFragment dialog) {
        this.defaultLimit = ((LimitPickerDialog) dialog).getLimitValue();
        this.limitSeekBar.setProgress(this.defaultLimit - 2);
        this.limitText.setText(AppUtils.formatCountLabel(this.defaultLimit, (Context) this.host));
    }

    // Shows the icon of the current color as not selected
    protected void unmarkModeIcon() {
        // Must run before setColorCode changes the code, because it picks the icon from the stored
        // code.
        switch(this.settings.getColorCode()) {
            case -1: {
                this.modeIconOff.setImageResource(2131165348);
                return;
            }
            case 0: {
                this.modeIconZero.setImageResource(2131165354);
                return;
            }
            case 1: {
                this.modeIconOne.setImageResource(2131165356);
                return;
            }
            case 2: {
                this.modeIconTwo.setImageResource(2131165346);
                return;
            }
            case 3: {
                this.modeIconThree.setImageResource(2131165344);
                return;
            }
            case 4: {
                this.modeIconFour.setImageResource(2131165350);
                return;
            }
            case 5: {
                this.modeIconFive.setImageResource(2131165352);
                return;
            }
            default: {
            }
        }
    }

    public void onModeTwoClicked(View view) {
        unmarkModeIcon();
        this.settings.setColorCode((byte) 2);
        this.modeIconTwo.setImageResource(2131165347);
    }

    private void onOffRadioChanged(CompoundButton button, boolean checked) {
        this.applyOffRadio(checked);
    }

    private void onOnceRadioChanged(CompoundButton button, boolean checked) {
        applyOnceRadio(checked);
    }

    private void onRepeatRadioChanged(CompoundButton button, boolean checked) {
        this.applyRepeatRadio(checked);
    }

    private void onRepeatSwitchChanged(int id, boolean checked) {
        this.setRepeatFlag(checked);
    }

    // Returns the result of setPrimaryAllowed, which is true.
    private boolean onConditionChanged(int id, boolean checked) {
        return setPrimaryAllowed(checked);
    }

    private void onFixedTimeToggled(int id, boolean checked) {
        this.setFixedTimeFlag(checked);
    }

    // conditionSwitch stores the pending flag, while widgetHiddenSwitch stores widgetHidden through
    // setPrimaryAllowed.
    protected void setFixedTimeFlag(boolean enabled) {
        this.settings.setPending(enabled);
    }

    // A total of 0 is the unbounded setting, and onViewStateRestored treats any total other than 1 as repeating.
    protected void applyRepeatRadio(boolean checked) {
        if (checked) {
            this.settings.setTotal(0);
            // Unchecking onceRadio fires its listener with false, which applyOnceRadio ignores.
            this.onceRadio.setChecked(false);
        }
    }

    // Seeds the dialog with the schedule's recurrence amount, unit and amount. onScheduleChosen
    // applies the result.
    public void onRepeatTimeClicked(View view) {
        RepeatAmountDialog.newInstance(this.settings.getRecurrenceAmount(), this.settings.getUnit(), this.settings.getAmount()).show(this.getChildFragmentManager(), null);
    }

    // Flips the mask bit with value 4 by XOR, so a second tap restores it: 127 ^ 4 = 123 and 123 ^
    // 4 = 127. The hint is refreshed afterwards because the mask may now be 0.
    public void onToggleDay7Clicked(View view) {
        this.settings.setDayMask((byte) (this.settings.getDayMask() ^ 4));
        this.updateFooterVisibility();
    }

    // Once means a total of 1 with one run remaining. onViewStateRestored selects this radio
    // whenever the total is 1.
    protected void applyOnceRadio(boolean checked) {
        if (checked) {
            this.settings.setTotal(1);
            this.settings.setRemainingCount(1);
            this.repeatRadio.setChecked(false);
        }
    }

    // The same XOR toggle, on the bit with value 32.
    public void onToggleDay6Clicked(View view) {
        this.settings.setDayMask((byte) (this.settings.getDayMask() ^ 32));
        this.updateFooterVisibility();
    }

    // Backs quietSwitch. onViewStateRestored reads the same sysAlarm flag back.
    protected void setQuietFlag(boolean enabled) {
        settings.setSysAlarm(enabled);
    }

    // The same XOR toggle, on the bit with value 2.
    public void onToggleDay3Clicked(View view) {
        this.settings.setDayMask((byte) (this.settings.getDayMask() ^ 2));
        this.updateFooterVisibility();
    }

    private void onQuietChanged(int id, boolean checked) {
        this.setQuietFlag(checked);
    }

    // Ignores changes made from code. A drag to progress 3 gives a default of 5, and only the
    // remembered default changes, not the schedule.
    protected void onLimitSliderChanged(int progress, boolean fromUser) {
        if (fromUser) {
            this.defaultLimit = progress + 2;
            this.limitText.setText(AppUtils.formatCountLabel(this.defaultLimit, (Context) this.host));
        }
    }

    // The same XOR toggle, on the bit with value 1.
    public void onToggleDay1Clicked(View view) {
        this.settings.setDayMask((byte) (this.settings.getDayMask() ^ 1));
        this.updateFooterVisibility();
    }

    // Any action click on primaryItem opens the help dialog; the id is not used.
    private void onActionClicked(int id) {
        this.showHelpDialog();
    }

    // The same XOR toggle, on the bit with value 8.
    public void onToggleDay2Clicked(View view) {
        this.settings.setDayMask((byte) (this.settings.getDayMask() ^ 8));
        this.updateFooterVisibility();
    }

    // The same XOR toggle, on the bit with value 64.
    public void onToggleDay4Clicked(View view) {
        this.settings.setDayMask((byte) (this.settings.getDayMask() ^ 64));
        this.updateFooterVisibility();
    }

    private void onLimitActiveChanged(int id, boolean checked) {
        this.setLimitActive(checked);
    }

    // Uses the same set_primary menu as the primary action but hides the no-action entry.
    // handleSecondaryMenu handles the rest, including fullscreen and require-timer, which the
    // primary menu hides.
    public void onClickSecondaryAction(View view) {
        PopupMenu popup = new PopupMenu((Context) host, this.secondaryItem.getValueView());
        popup.inflate(R.menu.set_primary);
        popup.getMenu().findItem(R.id.set_mode_no_action).setVisible(false);
        popup.setOnMenuItemClickListener((item) -> handleSecondaryMenu(item));
        try {
            MenuPopupHelper helper = new MenuPopupHelper((Context) host, (MenuBuilder) popup.getMenu(), this.secondaryItem.getValueView());
            helper.setForceShowIcon(true);
            helper.show();
        } catch (Exception e) {
            popup.show();
        }
    }

    // Asks the system ringtone picker for a sound of the given RingtoneManager type, offering the
    // default for defaultType and no silent entry. The current sound URI, if set, is preselected.
    // The picked URI comes back through onActivityResult to onRingtoneUriPicked.
    protected void launchRingtonePicker(int type, int defaultType) {
        Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
        intent.putExtra("android.intent.extra.ringtone.TYPE", type);
        intent.putExtra("android.intent.extra.ringtone.TITLE", this.getString(R.string.cmn_selectSound));
        intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
        intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", false);
        intent.putExtra("android.intent.extra.ringtone.DEFAULT_URI", RingtoneManager.getDefaultUri(defaultType));
        if (this.settings.getSoundUri() != null) {
            intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", Uri.parse(this.settings.getSoundUri()));
        }
        // Request code 0 is the only code onActivityResult accepts.
        this.startActivityForResult(intent, 0);
    }

    // Hides fullscreen and require-timer, which only the secondary slot offers. handlePrimaryMenu
    // covers the remaining entries.
    public void onClickPrimaryAction(View view) {
        PopupMenu popup = new PopupMenu((Context) host, this.primaryItem.getValueView());
        popup.inflate(R.menu.set_primary);
        popup.getMenu().findItem(R.id.set_mode_fullscreen).setVisible(false);
        popup.getMenu().findItem(R.id.set_mode_start_timer_require).setVisible(false);
        popup.setOnMenuItemClickListener((item) -> handlePrimaryMenu(item));
        try {
            MenuPopupHelper helper = new MenuPopupHelper((Context) host, (MenuBuilder) popup.getMenu(), this.primaryItem.getValueView());
            helper.setForceShowIcon(true);
            helper.show();
        } catch (Exception e) {
            popup.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause. The two must stay paired so the receiver never
        // outlives the fragment's active period.
        broadcastManager.registerReceiver(this.appListReceiver, new IntentFilter("appListReady"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the slider's remembered default and its active flag across recreation. onViewStateRestored restores
        // them.
        outState.putInt("defLimit", this.defaultLimit);
        outState.putBoolean("defLimitActive", this.defaultLimitActive);
    }

    // Maps a mode byte to the label of the given item. Type 1 shows the third "<>"-separated field
    // of detail after the called-app text, and type 2 shows the whole detail after the
    // called-by-intent text; the other modes ignore detail. Modes 60 to 64 are checked in a second
    // switch. Any other value, such as 3, 7 or 8, leaves the label as it was.
    protected void applyModeLabel(byte mode, String detail, RDQTextItem item) {
        switch (mode) {
            case 0: {
                item.setValueText(this.getString(R.string.mode_no_action));
                return;
            }
            case 1: {
                item.setValueText(String.format("%s %s", this.getString(R.string.called_app), detail.split("<>")[2]));
                return;
            }
            case 2: {
                item.setValueText(String.format("%s %s", this.getString(R.string.called_by_intent), detail));
                return;
            }
            case 4: {
                item.setValueText(this.getString(R.string.mode_show_activity));
                return;
            }
            case 5: {
                item.setValueText(this.getString(R.string.mode_start_timer));
                return;
            }
            case 6: {
                item.setValueText(this.getString(R.string.mode_fullscreen));
                return;
            }
            case 9: {
                item.setValueText(this.getString(R.string.mode_start_timer_require));
                return;
            }
            case 10: {
                item.setValueText(this.getString(R.string.mode_activity));
                return;
            }
        }
        switch (mode) {
            case 60: {
                item.setValueText(this.getString(R.string.mode_ignore_after_5));
                return;
            }
            case 61: {
                item.setValueText(this.getString(R.string.mode_ignore_after_20));
                return;
            }
            case 62: {
                item.setValueText(this.getString(R.string.mode_ignore_after_30));
                return;
            }
            case 63: {
                item.setValueText(this.getString(R.string.mode_ignore_after_45));
                return;
            }
            case 64: {
                item.setValueText(this.getString(R.string.mode_ignore_after_60));
            }
        }
    }

    // The same XOR toggle, on the bit with value 16.
    public void onToggleDay5Clicked(View view) {
        this.settings.setDayMask((byte) (this.settings.getDayMask() ^ 16));
        this.updateFooterVisibility();
    }

    public void onModeFourClicked(View view) {
        unmarkModeIcon();
        this.settings.setColorCode((byte) 4);
        this.modeIconFour.setImageResource(2131165351);
    }

    // Runs after the view hierarchy has restored its own state, so the values pushed from the
    // schedule here take the place of any widget state Android restored.
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Saved values replace the ones onCreate read from the "Defaults" preferences. This must happen
        // before the limit switch and slider are set below.
        if (savedInstanceState != null) {
            this.defaultLimit = savedInstanceState.getInt("defLimit");
            this.defaultLimitActive = savedInstanceState.getBoolean("defLimitActive");
        }
        // A total of 1 selects once; 0 and any other total select repeat.
        if (this.settings.getTotal() == 1) {
            this.onceRadio.setChecked(true);
        } else {
            this.repeatRadio.setChecked(true);
        }
        if (this.settings.isAlarmMode()) {
            this.onRadio.setChecked(true);
        } else {
            this.offRadio.setChecked(true);
        }
        this.summaryItem.setValueText(this.settings.describeInterval(this.getContext()));
        // Each box tests one bit: OR-ing in a bit that is already set leaves the mask unchanged.
        // For example, mask 5 (binary 101) checks boxes 1 and 3 only.
        byte dayMask = this.settings.getDayMask();
        this.dayBox1.setChecked((dayMask | 1) == dayMask);
        this.dayBox2.setChecked((dayMask | 2) == dayMask);
        this.dayBox3.setChecked((dayMask | 4) == dayMask);
        this.dayBox4.setChecked((dayMask | 8) == dayMask);
        this.dayBox5.setChecked((dayMask | 16) == dayMask);
        this.dayBox6.setChecked((dayMask | 32) == dayMask);
        this.dayBox7.setChecked((dayMask | 64) == dayMask);
        this.startTimeText.setText(AppUtils.formatMinutes(this.getContext(), this.settings.getStartMinutes()));
        this.endTimeText.setText(AppUtils.formatMinutes(this.getContext(), this.settings.getEndMinutes()));
        this.conditionSwitch.setChecked(this.settings.isPending());
        // A total above 1 turns the limit switch on and shows that total; otherwise the remembered
        // default is shown. Total 5 gives progress 3, while total 1 with a default of 10 gives
        // progress 8.
        this.limitSwitch.setChecked(this.settings.getTotal() > 1 || this.defaultLimitActive);
        int limit = this.settings.getTotal() > 1 ? this.settings.getTotal() : this.defaultLimit;
        this.limitSeekBar.setProgress(limit - 2);
        this.limitText.setText(AppUtils.formatCountLabel(limit, (Context) this.host));
        this.quietSwitch.setChecked(this.settings.isSysAlarm());
        // A snooze of 0 minutes shows the same label as 5. Values not listed here leave the label
        // unchanged.
        switch(this.settings.getSnoozeMinutes()) {
            case 0: {
                this.intervalItem.setValueText(this.getString(R.string.limit5Hits));
                break;
            }
            case 1: {
                this.intervalItem.setValueText(this.getString(R.string.limit1Hit));
                break;
            }
            case 5: {
                this.intervalItem.setValueText(this.getString(R.string.limit5Hits));
                break;
            }
            case 10: {
                this.intervalItem.setValueText(this.getString(R.string.limit10Hits));
                break;
            }
            case 15: {
                this.intervalItem.setValueText(this.getString(R.string.limit15Hits));
                break;
            }
            case 30: {
                this.intervalItem.setValueText(this.getString(R.string.limit30Hits));
                break;
            }
            case 60: {
                this.intervalItem.setValueText(this.getString(R.string.limit60Hits));
                break;
            }
            case 1440: {
                this.intervalItem.setValueText(this.getString(R.string.limit1440Hits));
            }
        }
        // The primary item shows the detail type and text, and the secondary item shows the extra
        // type and text, both through the same label table.
        this.applyModeLabel(this.settings.getDetailType(), this.settings.getDetailText(), this.primaryItem);
        this.applyModeLabel(this.settings.getExtraType(), this.settings.getExtraText(), this.secondaryItem);
        // The switch is on unless the pin is ±1. setModeFlag writes 2 when on and (byte)
        // 255, which is -1, when off, so a round trip keeps the switch state.
        this.pinSwitch.setChecked(Math.abs(this.settings.getPin()) != 1);
        this.notifySwitch.setChecked(this.settings.isSoundEnabled());
        String ringtoneUri = this.settings.getSoundUri();
        if (ringtoneUri == null) {
            ringtoneUri = RingtoneManager.getDefaultUri(2).toString();
        }
        if (!ringtoneUri.startsWith("content://")) {
            ringtoneUri = RingtoneManager.getDefaultUri(2).toString();
            AppUtils.showToast(this.getActivity(), R.string.cmn_invalid_internal_ringtone, false);
        }
        // getRingtone may return null or throw for a URI it can't open, and both cases show the
        // detail view with an empty title. The ringtone is opened only to read its title and is
        // then stopped.
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(this.getContext(), Uri.parse(ringtoneUri));
            if (ringtone != null) {
                this.ringtoneItem.getDetailView().setVisibility(8);
                this.ringtoneItem.setValueText(ringtone.getTitle(this.getContext()));
                ringtone.stop();
            } else {
                this.ringtoneItem.getDetailView().setVisibility(0);
                this.ringtoneItem.setValueText("");
            }
        } catch (Exception e) {
            this.ringtoneItem.getDetailView().setVisibility(0);
            this.ringtoneItem.setValueText("");
        }
        this.vibrateSwitch.setChecked(this.settings.isNotifyVibrate());
        this.markModeIcon();
        this.widgetHiddenSwitch.setChecked(this.settings.isWidgetHidden());
        // The widget action is labelled through the same table with no detail, so only modes that ignore
        // detail (such as 4, 6, 9 and 10 from handleModeMenu) display correctly here.
        this.applyModeLabel(this.settings.getWidgetAction(), null, this.modeItem);
    }

    // Reached for tag "w". It works like the primary chooser result but stores the string as extra
    // type 1 and labels the secondary item.
    protected void onSecondaryChooserResult(int result, DialogFragment dialog) {
        String appInfo = ((AppChooserDialog) dialog).getSelectedAppInfo();
        this.settings.setExtra((byte) 1, appInfo);
        this.secondaryItem.setValueText(String.format("%s %s", this.getString(R.string.called_app), appInfo.split("<>")[2]));
    }

    // The tag picks start or end time; any other tag is ignored.
    @Override
    public void onTimeSelected(DialogFragment dialog, int minutes) {
        if (dialog.getTag().equals("r")) {
            this.setStartTime(minutes);
            return;
        }
        if (dialog.getTag().equals("s")) {
            this.setEndTime(minutes);
        }
    }

    // The hint is shown while no day is selected
    private void updateFooterVisibility() {
        if (this.settings.getDayMask() == 0) {
            this.hintIcon.setVisibility(0);
            return;
        }
        this.hintIcon.setVisibility(8);
    }

    // Each entry passes the same RingtoneManager type as the picker type and the default: 1 for
    // ringtone, 2 for notification, 4 for alarm. Every path returns false.
    private boolean handleRingtoneMenu(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ringtoneDefault: {
                this.launchRingtonePicker(1, 1);
                return false;
            }
            case R.id.ringtoneNotify: {
                this.launchRingtonePicker(2, 2);
                return false;
            }
            case R.id.ringtoneAlarm: {
                this.launchRingtonePicker(4, 4);
            }
        }
        return false;
    }

    // Routes by dialog class first, then by the tag the dialog was shown under. "x" and "y" are
    // the primary and secondary intent inputs, and "v" and "w" are the primary and secondary app
    // choosers. The result byte is passed on unchecked.
    @Override
    public void onDialogResult(byte result, DialogFragment dialog) {
        if (dialog instanceof RepeatAmountDialog) {
            this.onScheduleChosen(result, dialog);
        } else if (dialog instanceof LimitPickerDialog) {
            this.onLimitDialogResult(result, dialog);
        } else if (dialog instanceof TextInputDialogFragment) {
            if (dialog.getTag().equals("x")) {
                this.onPrimaryIntentResult(result, dialog);
            } else if (dialog.getTag().equals("y")) {
                this.onSecondaryIntentResult(result, dialog);
            }
        } else if (dialog instanceof AppChooserDialog) {
            if (dialog.getTag().equals("v")) {
                this.onPrimaryChooserResult(result, dialog);
            } else if (dialog.getTag().equals("w")) {
                this.onSecondaryChooserResult(result, dialog);
            }
        }
    }

    private void onSoundChanged(int id, boolean checked) {
        this.setSoundFlag(checked);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard from whichever view has focus. With no focused view or no activity
        // the call throws, and the exception is dropped so the receiver is still unregistered.
        try {
            ((InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
        this.broadcastManager.unregisterReceiver(this.appListReceiver);
    }

    // The notify switch writes soundEnabled, and onViewStateRestored reads it back from the same field.
    protected void setSoundFlag(boolean enabled) {
        this.settings.setSoundEnabled(enabled);
    }

    public void onModeFiveClicked(View view) {
        unmarkModeIcon();
        this.settings.setColorCode((byte) 5);
        this.modeIconFive.setImageResource(2131165353);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A cancelled picker or any other request code leaves the sound
        // unchanged.
        if ((resultCode == -1) && (requestCode == 0)) {
            this.onRingtoneUriPicked(data.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI"));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // popups, preferences and the app loader all use host. A context of another type only
            // logs the cast failure and leaves host null.
            this.host = (ActivityHost) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses host as the context, so onAttach must have set it; the fragment lifecycle calls
        // onAttach before onCreate.
        this.broadcastManager = LocalBroadcastManager.getInstance((Context) this.host);
        this.prefs = ((Context) this.host).getSharedPreferences("Defaults", 0);
        // Falls back to 10 and false when nothing is stored under "Defaults". onViewStateRestored may replace both
        // values from saved state.
        this.defaultLimit = this.prefs.getInt("defLimit", 10);
        this.defaultLimitActive = this.prefs.getBoolean("defLimitActive", false);
    }

    // Reached for tag "x". It stores the typed text as detail type 2 and shows it after the
    // called-by-intent label.
    protected void onPrimaryIntentResult(int result, DialogFragment dialog) {
        String inputText = ((TextInputDialogFragment) dialog).getInputText();
        this.settings.setDetail((byte) 2, inputText);
        this.primaryItem.setValueText(String.format("%s %s", this.getString(R.string.called_by_intent), inputText));
    }

    // Items that need no input store their mode with a null detail and relabel at once. Call-app
    // shows the loading dialog under tag "t" and starts a loader flagged primary, so its chooser
    // later opens under tag "v". The intent item opens the text input under tag "x", prefilled
    // with the current text only when the detail is already type 2. Unknown items return false.
    private boolean handlePrimaryMenu(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_mode_call_app: {
                InfoDialog.newInstance().show(this.getChildFragmentManager(), "t");
                this.appLoader = new AppListLoader(this.host.getReminderStore(), true);
                this.appLoader.execute(new Void[0]);
                return true;
            }
            case R.id.set_mode_no_action: {
                this.settings.setDetail((byte) 0, null);
                this.applyModeLabel((byte) 0, null, this.primaryItem);
                return true;
            }
            case R.id.set_mode_show_activity: {
                this.settings.setDetail((byte) 4, null);
                this.applyModeLabel((byte) 4, null, this.primaryItem);
                return true;
            }
            case R.id.set_mode_start_timer: {
                this.settings.setDetail((byte) 5, null);
                this.applyModeLabel((byte) 5, null, this.primaryItem);
                return true;
            }
            case R.id.set_mode_activity_act_start: {
                TextInputDialogFragment.newInstance(R.layout.fragment_edit_intent, R.string.mode_popup_hint, this.settings.getDetailType() == 2 ? this.settings.getDetailText() : null).show(this.getChildFragmentManager(), "x");
                return true;
            }
        }
        return false;
    }

    // Follows the same scheme as handlePrimaryMenu but writes the extra fields. The loader is
    // flagged non-primary, so its chooser opens under tag "w", and the text input uses tag "y".
    private boolean handleSecondaryMenu(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_mode_show_activity: {
                this.settings.setExtra((byte) 4, null);
                this.applyModeLabel((byte) 4, null, this.secondaryItem);
                return true;
            }
            case R.id.set_mode_start_timer: {
                this.settings.setExtra((byte) 5, null);
                this.applyModeLabel((byte) 5, null, this.secondaryItem);
                return true;
            }
            case R.id.set_mode_activity_act_start: {
                TextInputDialogFragment.newInstance(R.layout.fragment_edit_intent, R.string.mode_popup_hint, this.settings.getExtraType() == 2 ? this.settings.getExtraText() : null).show(this.getChildFragmentManager(), "y");
                return true;
            }
            case R.id.set_mode_start_timer_require: {
                this.settings.setExtra((byte) 9, null);
                this.applyModeLabel((byte) 9, null, this.secondaryItem);
                return true;
            }
            case R.id.set_mode_call_app: {
                InfoDialog.newInstance().show(this.getChildFragmentManager(), "t");
                this.appLoader = new AppListLoader(this.host.getReminderStore(), false);
                this.appLoader.execute(new Void[0]);
                return true;
            }
            case R.id.set_mode_fullscreen: {
                this.settings.setExtra((byte) 6, null);
                this.applyModeLabel((byte) 6, null, this.secondaryItem);
                return true;
            }
        }
        return false;
    }

    // Lets the user choose which kind of system sound list to open; handleRingtoneMenu launches
    // the picker.
    public void onRingtoneClicked(View view) {
        PopupMenu popup = new PopupMenu((Context) host, this.ringtoneItem.getValueView());
        popup.inflate(R.menu.sound_select);
        popup.setOnMenuItemClickListener((item) -> handleRingtoneMenu(item));
        popup.show();
    }

    protected void onRingtoneUriPicked(Uri uri) {
        if (uri != null) {
            String uriText = uri.toString();
            if (uriText.startsWith("content://")) {
                this.settings.setSoundUri(uriText);
                Ringtone ringtone = RingtoneManager.getRingtone(this.getContext(), uri);
                // As in the view setup: a sound that can't be opened shows the detail view and no title.
                this.ringtoneItem.getDetailView().setVisibility(ringtone != null ? 8 : 0);
                this.ringtoneItem.setValueText(ringtone != null ? ringtone.getTitle(this.getContext()) : "");
                if (ringtone != null) ringtone.stop();
                return;
            }
            this.settings.setSoundUri(null);
            this.ringtoneItem.getDetailView().setVisibility(0);
            this.ringtoneItem.setValueText("");
            return;
        }
        this.settings.setSoundUri(null);
        this.ringtoneItem.getDetailView().setVisibility(0);
        this.ringtoneItem.setValueText("");
    }

    protected void setStartTime(int minutes) {
        this.settings.setStartMinutes(minutes);
        this.startTimeText.setText(AppUtils.formatMinutes(this.getContext(), minutes));
    }

    // Each entry stores a widget action mode with no detail: synchronous 9, list 6, active 10,
    // consequential 4. modeItem is then labelled from the same table.
    private boolean handleModeMenu(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.repeat_synchronous_mode: {
                this.settings.setWidgetAction((byte) 9);
                this.applyModeLabel((byte) 9, null, this.modeItem);
                return true;
            }
            case R.id.repeat_list_mode: {
                this.settings.setWidgetAction((byte) 6);
                this.applyModeLabel((byte) 6, null, this.modeItem);
                return true;
            }
            case R.id.repeat_active_mode: {
                this.settings.setWidgetAction((byte) 10);
                this.applyModeLabel((byte) 10, null, this.modeItem);
                return true;
            }
            case R.id.repeat_consequential_mode: {
                this.settings.setWidgetAction((byte) 4);
                this.applyModeLabel((byte) 4, null, this.modeItem);
                return true;
            }
        }
        return false;
    }

    // Each entry stores a snooze value in minutes together with its label. onViewStateRestored
    // maps the same values back to these labels, and also shows 0 with the 5 label.
    private boolean handleIntervalMenu(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.interval_5_min: {
                this.intervalItem.setValueText(this.getString(R.string.limit5Hits));
                this.settings.setSnoozeMinutes(5);
                return true;
            }
            case R.id.interval_one_time: {
                this.intervalItem.setValueText(this.getString(R.string.limit1Hit));
                this.settings.setSnoozeMinutes(1);
                return true;
            }
            case R.id.interval_10_min: {
                this.intervalItem.setValueText(this.getString(R.string.limit10Hits));
                this.settings.setSnoozeMinutes(10);
                return true;
            }
            case R.id.interval_30_min: {
                this.intervalItem.setValueText(this.getString(R.string.limit30Hits));
                this.settings.setSnoozeMinutes(30);
                return true;
            }
            case R.id.interval_60_min: {
                this.intervalItem.setValueText(this.getString(R.string.limit60Hits));
                this.settings.setSnoozeMinutes(60);
                return true;
            }
            case R.id.interval_1440_min: {
                this.intervalItem.setValueText(this.getString(R.string.limit1440Hits));
                this.settings.setSnoozeMinutes(1440);
                return true;
            }
            case R.id.interval_15_min: {
                this.intervalItem.setValueText(this.getString(R.string.limit15Hits));
                this.settings.setSnoozeMinutes(15);
                return true;
            }
        }
        return false;
    }

    // Loads launcher apps sorted by label and opens the chooser dialog with them
    protected static class AppListLoader extends AsyncTask {
        /**
         * Weak, so a pending task doesn't keep the fragment alive. If the fragment has been
         * collected, get returns null, and the resulting exception is caught by the surrounding
         * try.
         */
        private WeakReference<MainFragment> contextRef;
        /**
         * Filled in parallel with resolveInfos, so index i of both arrays describes the same app,
         * in sorted order.
         */
        private CharSequence[] labels;
        private ResolveInfo[] resolveInfos;
        /**
         * Picks the chooser tag in deliverApps: "v" for the primary slot and "w" for the
         * secondary.
         */
        private boolean primary;

        AppListLoader(MainFragment fragment, boolean primary) {
            this.contextRef = new WeakReference<MainFragment>(fragment);
            this.primary = primary;
        }

        /**
         * Queries every activity that handles MAIN with the LAUNCHER category, sorts them by label
         * ignoring case, then copies labels and infos into the two arrays. Cancellation is checked
         * after each stage so a cancelled task stops early. Any exception is swallowed, and the
         * arrays may then stay null or be only partly filled.
         */
        protected Void loadApps(Void... params) {
            try {
                PackageManager packageManager = this.contextRef.get().getActivity().getPackageManager();
                if (this.isCancelled()) {
                    return null;
                }
                Intent launcherIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
                List<ResolveInfo> apps = packageManager.queryIntentActivities(launcherIntent, 0);
                if (this.isCancelled()) {
                    return null;
                }
                // The comparator loads both labels on every comparison.
                Collections.sort(apps, new Comparator<ResolveInfo>() {
                    @Override
                    public int compare(ResolveInfo first, ResolveInfo second) {
                        return first.loadLabel(packageManager).toString().compareToIgnoreCase(second.loadLabel(packageManager).toString());
                    }
                });
                if (this.isCancelled()) {
                    return null;
                }
                this.labels = new CharSequence[apps.size()];
                this.resolveInfos = new ResolveInfo[apps.size()];
                if (this.isCancelled()) {
                    return null;
                }
                int index = 0;
                while (index < apps.size()) {
                    this.labels[index] = apps.get(index).loadLabel(packageManager);
                    this.resolveInfos[index] = apps.get(index);
                    index += 1;
                }
                if (this.isCancelled()) {
                    return null;
                }
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Runs on the main thread after loadApps. The broadcast goes out before the cancellation
         * check, so appListReceiver can close the loading dialog even when no chooser is shown.
         * The chooser gets the two parallel arrays and a tag chosen by the primary flag.
         */
        protected void deliverApps(Void result) {
            try {
                MainFragment fragment = this.contextRef.get();
                LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(new Intent("appListReady"));
                if (this.isCancelled()) {
                    return;
                }
                AppChooserDialog.newInstance(resolveInfos, labels).show(fragment.findFragment().getChildFragmentManager(), this.primary ? "v" : "w");
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * execute is always called with an empty Void array, so the cast to Void[] holds.
         */
        @Override
        protected Void doInBackground(Object... params) {
            return this.loadApps((Void[]) params);
        }

        /**
         * AsyncTask calls this on the main thread, and only when the task was not cancelled.
         */
        @Override
        protected void onPostExecute(Object result) {
            this.deliverApps((Void) result);
        }
    }
}
