/*
 * Lets the user pick a date and a time on two tabs of a custom layout, and reports the choice to
 * the listener, which reads it back as epoch milliseconds through getSelectedTimeMillis.
 * onCreateView inflates the layout, seeds both pickers from the "time" argument and wires the tabs
 * and three buttons. onSaveInstanceState and onViewStateRestored carry the picker values and the
 * selected tab across recreation. The positive button sends code 1 and the settings button code 3,
 * each then dismissing; cancel only dismisses.
 */
package cz.zallavex.repetimer;

import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;

import base.BaseDialogFragment;

public class DateTimePickerDialog extends BaseDialogFragment {

	private TabLayout tabLayout;
    private DatePicker datePicker;
    private TimePicker timePicker;

    /**
     * rec_time is epoch milliseconds, or -1 to leave the pickers at their own defaults; is_oneshot
     * only changes the settings button's caption.
     */
    static DateTimePickerDialog newInstance(long rec_time, boolean is_oneshot) {
        DateTimePickerDialog dialog = new DateTimePickerDialog();
        Bundle args = new Bundle();
        args.putLong("time", rec_time);
        args.putBoolean("oneshot", is_oneshot);
        dialog.setArguments(args);
        return dialog;
    }
    
    public long getSelectedTimeMillis() {
    	Calendar cal = Calendar.getInstance();
        // Clearing first zeroes seconds and milliseconds, so the result lands exactly on the
        // chosen minute in the default time zone; DatePicker's month is zero-based like
        // Calendar's, so it passes through unchanged.
        cal.clear();
        cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute());

        return cal.getTimeInMillis();
    }

    private void onSettingsClick(View v) {
        listener.onDialogResult((byte) 3, this);
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

	/**
	 * Position 0 shows the time picker and any other position shows the date picker, so exactly
	 * one of the two is visible.
	 */
	private void selectPickerForTab(int position) {
		if (position == 0) {
			datePicker.setVisibility(View.GONE);
			timePicker.setVisibility(View.VISIBLE);
		} else {
			datePicker.setVisibility(View.VISIBLE);
			timePicker.setVisibility(View.GONE);
		}
	}

    private void onPositiveClick(View v) {
        listener.onDialogResult((byte) 1, this);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View layout = inflater.inflate(R.layout.picker_dialog, null);
        tabLayout = (TabLayout) layout.findViewById(R.id.tab_layout);
        timePicker = (TimePicker) layout.findViewById(R.id.datetime_time_picker);
        // The pickers' own state saving is turned off. Their values are saved under the "my*" keys
        // in onSaveInstanceState and put back in onViewStateRestored instead.
        timePicker.setSaveFromParentEnabled(false);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        datePicker = (DatePicker) layout.findViewById(R.id.datetime_date_picker);
        datePicker.setSaveFromParentEnabled(false);

		// Starts on the time picker; a saved tab, if any, is applied later in onViewStateRestored.
		selectPickerForTab(0);

        long rec_time = getArguments().getLong("time");

        // -1 means no preset; otherwise the milliseconds are split in the default time zone into
        // date fields and hour and minute.
        if (rec_time != -1) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(rec_time);

            datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH), null);
            timePicker.setHour(cal.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(cal.get(Calendar.MINUTE));
        }

		// Only selection needs handling, because selectPickerForTab sets the visibility of both
		// pickers each time.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				selectPickerForTab(tab.getPosition());
			}
		});

        layout.findViewById(R.id.button_positive).setOnClickListener(this::onPositiveClick);
        layout.findViewById(R.id.button_settings).setOnClickListener(this::onSettingsClick);
        layout.findViewById(R.id.button_cancel).setOnClickListener(this::onCancelClick);

        // For one-shot items the settings button is relabelled; its click still reports code 3.
        if (getArguments().getBoolean("oneshot")) {
            ((TextView) layout.findViewById(R.id.button_settings)).setText(R.string.oneshot_caps);
        }

        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("myYear", datePicker.getYear());
        savedInstanceState.putInt("myMonth", datePicker.getMonth());
        savedInstanceState.putInt("myDay", datePicker.getDayOfMonth());
        savedInstanceState.putInt("myHour", timePicker.getHour());
        savedInstanceState.putInt("myMinute", timePicker.getMinute());
        // The tab position is saved with the values so the same picker is visible after restore.
        savedInstanceState.putInt("tab", tabLayout.getSelectedTabPosition());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Null on first creation, in which case the values seeded from the arguments in
        // onCreateView stay.
        if (savedInstanceState != null) {
            datePicker.init(savedInstanceState.getInt("myYear"), savedInstanceState.getInt("myMonth"),
                    savedInstanceState.getInt("myDay"), null);

            timePicker.setHour(savedInstanceState.getInt("myHour"));
            timePicker.setMinute(savedInstanceState.getInt("myMinute"));

            int selectedTab = savedInstanceState.getInt("tab");
            // Visibility is set directly as well, because if the restored tab is already selected,
            // selectTab only fires onTabReselected, which does nothing here.
            selectPickerForTab(selectedTab);
            tabLayout.selectTab(tabLayout.getTabAt(selectedTab));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The content comes from onCreateView, so the default dialog only loses its title bar;
        // requestFeature has to run before the content is set, which is why it happens here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
