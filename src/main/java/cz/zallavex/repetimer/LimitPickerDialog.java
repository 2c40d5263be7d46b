/*
 * Lets the user choose a whole-number limit from 2 to 9999 on a NumberPicker, starting from the
 * "limit" argument. OK reports code 1 and the listener reads the value through getLimitValue. The
 * current value is written back into the arguments on save, so a recreated dialog reopens on it.
 * Both buttons hide the soft keyboard, which the picker can open for typed input.
 */
package cz.zallavex.repetimer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.NumberPicker;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import base.BaseDialogFragment;

public class LimitPickerDialog extends BaseDialogFragment {

	private NumberPicker valuePicker;
    
    static LimitPickerDialog newInstance(int limit) {
        LimitPickerDialog dialog = new LimitPickerDialog();
        
        Bundle args = new Bundle();
        args.putInt("limit", limit);
        dialog.setArguments(args);
        return dialog;
    }
    
    public int getLimitValue() {
        return valuePicker.getValue();
    }

	/**
	 * Any exception, for instance from a null activity after detachment, is ignored so that
	 * closing the dialog goes on.
	 */
	private void hideKeyboard() {
		try {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(valuePicker.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        // Stored under "limit", which onCreateDialog reads, so a rebuilt dialog shows the current value.
        getArguments().putInt("limit", valuePicker.getValue());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	MaterialAlertDialogBuilder builder1 = new MaterialAlertDialogBuilder(getActivity());
    	
    	LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.limitpicker_dialog, null);

		final int limit = getArguments().getInt("limit");
       
        builder1
            .setView(view)
            .setTitle(R.string.choose_limit)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	// Clearing focus first commits a number typed into the picker's text field, so
                	// getLimitValue inside the callback sees the typed value.
                	valuePicker.clearFocus();
                	listener.onDialogResult((byte) 1, LimitPickerDialog.this);
            		hideKeyboard();
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
            		hideKeyboard();
                }
            });
        
        valuePicker = (NumberPicker) view.findViewById(R.id.limit_picker);
        valuePicker.setMaxValue(9999);
        valuePicker.setMinValue(2);
        // NumberPicker clamps a value outside the range, so with the bounds set just above, a
        // stored 1 shows as 2 and 12000 as 9999.
        valuePicker.setValue(limit);
        valuePicker.setWrapSelectorWheel(false);

        return builder1.create();
    }
}
