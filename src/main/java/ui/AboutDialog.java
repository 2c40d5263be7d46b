/*
 * Builds the about dialog. newInstance attaches an argument bundle to a new fragment, and
 * onCreateDialog builds a Material alert dialog from string resources, with a close button and a
 * neutral button wired to the listener inherited from BaseDialogFragment.
 */
package ui;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import base.BaseDialogFragment;
import cz.zallavex.repetimer.R;

/**
 * About the app. The privacy policy button reports result code 3 to listener; close reports
 * nothing.
 */
public class AboutDialog extends BaseDialogFragment {

    /**
     * Values in the arguments bundle are kept by the fragment framework and restored when the
     * dialog is recreated, which constructor fields are not.
     */
    public static AboutDialog newInstance(int choice) {
        AboutDialog dialog = new AboutDialog();
        Bundle args = new Bundle();
        args.putInt("choice", choice);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null click listener on the positive button only dismisses the dialog. The neutral
        // button passes this fragment along so the listener can tell which dialog answered.
        return new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_text)
                .setPositiveButton(R.string.close, null)
                .setNeutralButton(R.string.privacy_policy,
                        (d, which) -> listener.onDialogResult((byte) 3, AboutDialog.this))
                .create();
    }
}
