/*
 * Shows a list of application names, and when one is tapped records its position and reports
 * result code 1 to the inherited listener, which then reads the choice through getSelectedAppInfo.
 * The ResolveInfo array and the names array sit side by side in the arguments bundle, so one
 * tapped position indexes both, and they must match in length and order.
 */
package cz.zallavex.repetimer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import base.BaseDialogFragment;

public class AppChooserDialog extends BaseDialogFragment {

    /**
     * Position of the tapped row; it stays 0 until a row is tapped.
     */
    private int selectedIndex;

    static AppChooserDialog newInstance(ResolveInfo[] applications, CharSequence[] names) {
        AppChooserDialog dialog = new AppChooserDialog();
        Bundle args = new Bundle();
        args.putParcelableArray("apps", applications);
        args.putCharSequenceArray("names", names);
        dialog.setArguments(args);
        return dialog;
    }

	//Public method for exposing result value
	public String getSelectedAppInfo() {
        Parcelable[] applications = getArguments().getParcelableArray("apps");
	    ResolveInfo selectedApp = (ResolveInfo) applications[selectedIndex];

	    // Joins the package name and the label with the literal separator "<><>". The label is
	    // loaded through the package manager at call time, so the fragment must still be attached
	    // to an activity.
	    return selectedApp.activityInfo.packageName + "<><>" + selectedApp.loadLabel(getActivity().getPackageManager());
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder1 = new MaterialAlertDialogBuilder(getActivity());
        builder1.setTitle(R.string.select_app)
                .setItems(getArguments().getCharSequenceArray("names"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                        // The index is stored before notifying so the listener can call
                        // getSelectedAppInfo from inside this callback.
                        listener.onDialogResult((byte) 1, AppChooserDialog.this);
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        
        return builder1.create();
    }
}
