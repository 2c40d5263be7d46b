package base;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's dialogs. On attach, listener is the parent fragment when it implements
 * DialogResultListener (dialogs shown with a fragment's child fragment manager), else the activity
 * when it does; otherwise it stays null.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Receives a dialog's result code together with the dialog, so the receiver can tell dialogs
     * apart by class and tag and read their values.
     */
    public interface DialogResultListener {
        void onDialogResult(byte result, DialogFragment dialog);
    }

    protected DialogResultListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent instanceof DialogResultListener) {
            listener = (DialogResultListener) parent;
        } else if (context instanceof DialogResultListener) {
            listener = (DialogResultListener) context;
        }
    }
}
