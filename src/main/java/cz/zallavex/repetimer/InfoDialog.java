/*
 * Shows a fixed message from R.string.next_occurrence with only a cancel button, which reports
 * code 2 to the listener. Back presses and outside taps are both disabled, so that button is how
 * the dialog closes and how the listener hears of it.
 */
package cz.zallavex.repetimer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import base.BaseDialogFragment;

public class InfoDialog extends BaseDialogFragment {
	
	static InfoDialog newInstance() {
	    return new InfoDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {    
    	MaterialAlertDialogBuilder builder1 = new MaterialAlertDialogBuilder(getActivity());
    	
    	LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.infodialog_layout, null);

		TextView textView = view.findViewById(R.id.text_info);
		textView.setText(R.string.next_occurrence);
       
        builder1
            .setView(view)
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	listener.onDialogResult((byte) 2, InfoDialog.this);
                }
            });

        Dialog dialog = builder1.create();
        // Outside taps are blocked on the dialog itself and back presses through the fragment's
        // setCancelable, so neither path closes it without the listener being told.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }
}
