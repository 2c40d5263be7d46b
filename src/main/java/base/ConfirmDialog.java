package base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Message dialog with up to three buttons. The positive, negative and neutral buttons report
 * result codes 1, 2 and 3 to listener; cancelling it (back or a touch outside) reports 4.
 */
public class ConfirmDialog extends BaseDialogFragment {

    /**
     * choice is kept for the receiver and read back with getChoice. positive, negative and neutral
     * are string ids of the button labels (see DialogButtons); -1 leaves that button out.
     */
    public static ConfirmDialog newInstance(int choice, String message, int positive, int negative, int neutral) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putInt("choice", choice);
        args.putString("message", message);
        args.putInt("positive", positive);
        args.putInt("negative", negative);
        args.putInt("neutral", neutral);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The same with the message given as a string id.
     */
    public static ConfirmDialog newInstance(int choice, int messageId, int positive, int negative, int neutral) {
        ConfirmDialog dialog = newInstance(choice, (String) null, positive, negative, neutral);
        dialog.requireArguments().putInt("messageId", messageId);
        return dialog;
    }

    public int getChoice() {
        return requireArguments().getInt("choice");
    }

    private void report(byte result) {
        if (listener != null) listener.onDialogResult(result, this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String message = args.getString("message");
        if (message == null) message = getString(args.getInt("messageId"));

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setMessage(message);
        if (args.getInt("positive") != -1)
            builder.setPositiveButton(args.getInt("positive"), (d, which) -> report((byte) 1));
        if (args.getInt("negative") != -1)
            builder.setNegativeButton(args.getInt("negative"), (d, which) -> report((byte) 2));
        if (args.getInt("neutral") != -1)
            builder.setNeutralButton(args.getInt("neutral"), (d, which) -> report((byte) 3));
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        report((byte) 4);
    }
}
