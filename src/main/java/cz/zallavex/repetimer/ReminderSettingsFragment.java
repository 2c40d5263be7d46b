/*
 * Edits the default reminder, which onCreate loads from the host's reminder store into the
 * inherited settings screen, and adds a switch that sets its time of day to 0 (on) or -1 (off).
 * onResume may open a non-cancelable RewardDialog, depending on the purchase manager's dateState.
 * That dialog's button comes back through onDialogResult: both handled buttons pop this screen off
 * the back stack, and one also opens the premium dialog. onPause has two branches. If a dialog is
 * pending, it only dismisses it and skips saving. Otherwise, when the fragment is being removed,
 * it writes every reminder field to the inherited preferences.
 */
package cz.zallavex.repetimer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import cz.zallavex.core.base.RDQSwitchItem;

import app.purchase.RewardDialog;
import app.purchase.BaseRewardFragment;
import app.purchase.RewardUtils;

public class ReminderSettingsFragment extends RepeatSettingsFragment implements RewardUtils.RewardFragmentProvider
{
    private RDQSwitchItem switchItem;
    
    private RewardDialog pendingDialog = null;

    /**
     * The switch id is ignored; only the checked state matters.
     */
    private void onSwitchCheckChanged(int id, boolean isChecked)
    {
        applyReminderState(isChecked);
    }
    
    /**
     * Encodes the switch as time of day: 0 when on and -1 when off. onViewStateRestored and the
     * "timeLock" save in onPause decode the same values.
     */
    private void applyReminderState(boolean show)
    {
        settings.setTimeOfDay((show) ? 0 : -1);
    }
    
    /**
     * Button 1 only leaves this screen. Button 2 leaves it and then opens the premium dialog. Any
     * other value does nothing, so the fragment stays where it is.
     */
    private void handleDialogAction(int button, DialogFragment dialog)
    {
        if (button == 1)
        {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        else if (button == 2)
        {
            getActivity().getSupportFragmentManager().popBackStack();
            host.showPremiumDialog();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate returns, so settings points at the default reminder for
        // every later lifecycle method of this class.
        settings = host.getReminderStore().getDefaultReminder();       
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The parent's return value is discarded. This method relies on the inherited rootView,
        // which it returns at the end.
        super.onCreateView(inflater, container, savedInstanceState);
        
        host.setToolbar(getString(R.string.task_mode_reminder), true, true, 0);
        
        switchItem = rootView.findViewById(R.id.item_reminder_switch);
        // Forces the switch onto the screen, whatever visibility the layout gives it.
        switchItem.setVisibility(View.VISIBLE);
        switchItem.setCheckListener((id, isChecked)->ReminderSettingsFragment.this.onSwitchCheckChanged(id, isChecked));
        
        LinearLayout content = rootView.findViewById(R.id.linearLayout);
        // Only the bottom padding is cleared. The relative branch keeps start and end padding
        // correct in right-to-left layouts.
        if (content.isPaddingRelative())
            content.setPaddingRelative(content.getPaddingStart(), content.getPaddingTop(), content.getPaddingEnd(), 0);
        else
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), 0);
        
        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        
        // After a dialog was shown, this pause only dismisses it, and nothing is saved even if the
        // fragment is being removed.
        if (pendingDialog != null)
        {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
        else if (isRemoving())
        {
            // Saving happens only when the fragment is leaving, not on every pause. apply() writes
            // in the background.
            SharedPreferences.Editor editor = prefs.edit();

            editor.putBoolean("timeLock", (settings.getTimeOfDay() == 0));
            editor.putInt("recAmount",settings.getRecurrenceAmount());
            editor.putInt("recScale",settings.getUnit());
            editor.putInt("recSecondary",settings.getAmount());

            // The limit is encoded from the radio and the switch. With repeat checked and the
            // limit switch on, it saves defaultLimit (for example 5). With repeat checked and the
            // switch off, it saves 0. With repeat not checked, it saves 1.
            if (repeatRadio.isChecked())
            {
                if (limitSwitch.isChecked())
                    editor.putInt("limit", defaultLimit);
                else
                    editor.putInt("limit", 0);
            }
            else
                editor.putInt("limit", 1);

            editor.putInt("defLimit", defaultLimit);
            editor.putBoolean("defLimitActive", defaultLimitActive);

            editor.putBoolean("sound", settings.isSoundEnabled());
            editor.putBoolean("vibrate", settings.isNotifyVibrate());
            editor.putBoolean("insistent", settings.isAlarmMode());
            editor.putBoolean("sys_alarm", settings.isSysAlarm());
            editor.putInt("persistent", settings.getPin());
            editor.putString("melody", settings.getSoundUri());
            editor.putInt("color", settings.getColorCode());

            editor.putInt("bnd_day", settings.getDayMask());
            editor.putInt("bnd_from", settings.getStartMinutes());
            editor.putInt("bnd_to", settings.getEndMinutes());

            editor.putInt("primary_action", settings.getDetailType());
            editor.putString("primary_action_detail", settings.getDetailText());
            editor.putBoolean("pending", settings.isPending());
            editor.putInt("secondary_action", settings.getExtraType());
            editor.putString("secondary_action_detail", settings.getExtraText());
            editor.putInt("snooze_value", settings.getSnoozeMinutes());
            editor.putBoolean("widget_hide", settings.isWidgetHidden());
            editor.putInt("widget_action", settings.getWidgetAction());

            editor.apply();
        }
    }

    /**
     * Inverts the flag before passing it on, so setPrimaryAllowed(true) calls the parent with
     * false. The parent's result is returned unchanged.
     */
    @Override
    protected boolean setPrimaryAllowed(boolean enable)
    {
        return super.setPrimaryAllowed(!enable);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        // State 0 gets the upgrade message dialog and -1 gets the upgrade instance; other states
        // show nothing. The dialog is kept so onPause can handle it and skip saving.
        if (host.getPurchaseManager().dateState == 0)
        {
            pendingDialog = RewardDialog.newInstance(R.string.task_mode_reminder, R.string.pro_alarm_upgrade_message, false, true);
            // Back and outside taps cannot close it; only its buttons or onPause do.
            pendingDialog.setCancelable(false);
            pendingDialog.show(getChildFragmentManager(), "g");
        }
        else if (host.getPurchaseManager().dateState == -1)
        {
            pendingDialog = RewardDialog.newUpgradeInstance(R.string.task_mode_reminder);
            pendingDialog.setCancelable(false);
            pendingDialog.show(getChildFragmentManager(), "g");
        }
    }

    @Override
    public BaseRewardFragment getRewardFragment()
    {
        // Satisfies RewardUtils.RewardFragmentProvider by passing through the host's fragment.
        return host.getRewardFragment();
    }
    
    @Override
    public void onViewStateRestored(Bundle state)
    {
        super.onViewStateRestored(state);
        // This runs after the parent restores view state, so the switch always reflects settings
        // rather than any saved checked state.
        switchItem.setChecked(settings.getTimeOfDay() != -1);
    }

    @Override
    public void onDialogResult(byte button, DialogFragment dialog)
    {
        // RewardDialog results go to handleDialogAction, with the byte widened to int; every other
        // dialog falls through to the parent.
        if (dialog instanceof RewardDialog)
        {
            handleDialogAction(button, dialog);
        }
        else
        {
            super.onDialogResult(button, dialog);
        }
    }
}
