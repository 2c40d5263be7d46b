/*
 * Shows a non-cancelable dialog with an HTML-formatted, scrollable message and a checkbox.
 * Pressing its single button reports result code 1 to the listener, which can then read the
 * checkbox through isChecked, using the reference captured when onCreateDialog inflates the
 * layout.
 */
package cz.zallavex.repetimer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import base.BaseDialogFragment;

public class CheckboxInfoDialog extends BaseDialogFragment {

	private CheckBox checkBox;
	
	static CheckboxInfoDialog newInstance() {
	    return new CheckboxInfoDialog();
    }

	/**
	 * Valid only after onCreateDialog has inflated the layout; before that checkBox is null.
	 */
	boolean isChecked() {
		return checkBox.isChecked();
	}

	private void onPositiveClick(DialogInterface d, int which) {
        listener.onDialogResult((byte) 1, this);
    }

    @SuppressWarnings("deprecation")
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	LayoutInflater inflater = getActivity().getLayoutInflater();
		View custom = inflater.inflate(R.layout.dialog_checkbox, null);
		
		checkBox = (CheckBox) custom.findViewById(R.id.checkbox);
		TextView textView = (TextView) custom.findViewById(R.id.custom_message);
		
		// The string resource is parsed as HTML so its markup is rendered; the one-argument
		// fromHtml is deprecated, hence the suppressed warning.
		textView.setText(Html.fromHtml(getString(R.string.play_silent_text)));
		
		// Lets a message longer than the visible area scroll inside the TextView.
		textView.setMovementMethod(new ScrollingMovementMethod());
		
        MaterialAlertDialogBuilder builder1 = new MaterialAlertDialogBuilder(getActivity());
        builder1
        	.setView(custom)
            .setPositiveButton(R.string.done, this::onPositiveClick);
        
        // With cancel disabled, back presses and outside taps do not close the dialog, so the done
        // button is how it closes and reaches the listener.
        setCancelable(false);
        return builder1.create();
    }
}
