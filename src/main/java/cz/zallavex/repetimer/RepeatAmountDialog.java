/*
 * Builds a repeat interval from three NumberPickers: an amount from 1 to 99, a unit at scale
 * positions 0 to 5, and a secondary value whose upper bound depends on the unit. Changing the
 * amount re-plurals the unit labels, changing the unit resets the secondary bound and its caption,
 * and changing the secondary value updates the caption. OK reports code 1 and the listener reads
 * the three getters. On save the current values go back into the arguments, so a recreated dialog
 * restores them.
 */
package cz.zallavex.repetimer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import base.BaseDialogFragment;

public class RepeatAmountDialog extends BaseDialogFragment {

    private NumberPicker amountPicker, scalePicker, secondaryPicker;

    /**
     * Upper bound for the secondary picker per scale position, e.g. position 2 allows 0 to 23; any
     * other position returns 0, which leaves only the value 0.
     */
    private int getMaxSecondaryValue(int scale) {
	    switch (scale) {
            case 0: return 59;
            case 1: return 59;
            case 2: return 23;
            case 3: return 6;
            case 4: return 3;
            case 5: return 11;
            default: return 0;
        }
    }

    /**
     * Caption beside the secondary picker: the scale position picks the plural resource, position
     * 0 scale_second up to 5 scale_month, and amount picks its quantity form; an unknown position
     * gives an empty caption.
     */
    private String getScaleLabel(int scale, int amount) {
        switch (scale) {
            case 0: return getResources().getQuantityString(R.plurals.scale_second, amount);
            case 1: return getResources().getQuantityString(R.plurals.scale_minute, amount);
            case 2: return getResources().getQuantityString(R.plurals.scale_hour, amount);
            case 3: return getResources().getQuantityString(R.plurals.scale_day, amount);
            case 4: return getResources().getQuantityString(R.plurals.scale_week, amount);
            case 5: return getResources().getQuantityString(R.plurals.scale_month, amount);
            default: return "";
        }
    }

    /**
     * Labels for scale positions 0 to 5, minute up to year, in the quantity form for the given
     * amount; the order of the array is the order of the positions.
     */
    private String[] getScaleLabels(int amount) {
        final Resources resources = getResources();

        return new String[] {
                resources.getQuantityString(R.plurals.scale_minute, amount),
                resources.getQuantityString(R.plurals.scale_hour, amount),
                resources.getQuantityString(R.plurals.scale_day, amount),
                resources.getQuantityString(R.plurals.scale_week, amount),
                resources.getQuantityString(R.plurals.scale_month, amount),
                resources.getQuantityString(R.plurals.scale_year, amount)
        };
    }

	static RepeatAmountDialog newInstance(int amount, int scale, int secondary) {
	    RepeatAmountDialog dialog = new RepeatAmountDialog();
        Bundle args = new Bundle();
        args.putInt("amount", amount);
        args.putInt("scale", scale);
        args.putInt("secondary", secondary);
        dialog.setArguments(args);
        return dialog;
    }

    int getAmountValue() {
	    return amountPicker.getValue();
    }

	/**
	 * The cast keeps the value because the scale picker's range is 0 to 5.
	 */
	byte getScaleValue() {
		return (byte) scalePicker.getValue();
	}

    int getSecondaryValue() {
        return secondaryPicker.getValue();
    }

	/**
	 * Current values are written under the keys that onCreateDialog reads back, so a rebuilt dialog starts
	 * from them instead of the initial ones.
	 */
	@Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

        Bundle arguments = getArguments();
		arguments.putInt("amount", amountPicker.getValue());
		arguments.putInt("scale", scalePicker.getValue());
        arguments.putInt("secondary", secondaryPicker.getValue());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {        
    	MaterialAlertDialogBuilder builder1 = new MaterialAlertDialogBuilder(getActivity());
    	
    	LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.pickerconf_dialog, null);
       
        builder1.setView(view)
                .setTitle(R.string.choose_amount)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogResult((byte) 1, RepeatAmountDialog.this);
                    }
                })
                .setNegativeButton(R.string.cancel, null);

        amountPicker = (NumberPicker) view.findViewById(R.id.amount_picker);
        scalePicker = (NumberPicker) view.findViewById(R.id.scale_picker);
        secondaryPicker = (NumberPicker) view.findViewById(R.id.recurrence_second_picker);
        final TextView textView = (TextView) view.findViewById(R.id.scale_text);

        amountPicker.setMaxValue(99);
        amountPicker.setMinValue(1);
        amountPicker.setValue(getArguments().getInt("amount"));
        amountPicker.setWrapSelectorWheel(false);
        amountPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // i1 is the new amount; only the labels change and the selected scale position
                // stays.
                scalePicker.setDisplayedValues(getScaleLabels(i1)); //Update to plural
            }
        });

        // The six labels match the 0 to 5 range set on the next lines, one label per position.
        scalePicker.setDisplayedValues(getScaleLabels(amountPicker.getValue()));
        scalePicker.setMaxValue(5);
        scalePicker.setMinValue(0);
        scalePicker.setValue(getArguments().getInt("scale"));
        // Units wrap around while the amount does not, so scrolling past the last unit returns to
        // the first.
        scalePicker.setWrapSelectorWheel(true);
        scalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Shrinking the bound clamps the current secondary value, e.g. 45 becomes 23 when
                // moving to position 2, and the caption is then built from the clamped value.
                secondaryPicker.setMaxValue(getMaxSecondaryValue(newVal));
                textView.setText(getScaleLabel(newVal, secondaryPicker.getValue()));
            }
        });

        secondaryPicker.setMinValue(0);
        // The bound comes from the restored scale before the value is set, so a stored secondary
        // within that scale's bound is kept.
        secondaryPicker.setMaxValue(getMaxSecondaryValue(scalePicker.getValue()));
        secondaryPicker.setValue(getArguments().getInt("secondary"));
        secondaryPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // The caption uses the secondary value itself as the plural count.
                textView.setText(getScaleLabel(scalePicker.getValue(), newVal));
            }
        });
        // Initial caption, since the value listeners fire only on later changes.
        textView.setText(getScaleLabel(scalePicker.getValue(), secondaryPicker.getValue()));

        return builder1.create();  
    }
}
