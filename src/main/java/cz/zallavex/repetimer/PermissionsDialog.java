/*
 * Shows one row each for exact alarms, notifications and full-screen, and for each one marked
 * missing in the arguments swaps in the denied text and icon and reveals a button that opens the
 * matching system settings screen. Each of those buttons starts that settings activity and then
 * reports code 3 to the listener. The dialog itself only gets a close button.
 */
package cz.zallavex.repetimer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import base.BaseDialogFragment;

public class PermissionsDialog extends BaseDialogFragment {

    /**
     * Each byte is a status. A value of 1 shows not allowed, and 2 shows denied for notifications
     * (a channel is off); any other value leaves that row as inflated.
     */
    static PermissionsDialog newInstance(byte permAlarming, byte permNotify, byte permFullScreen) {
        PermissionsDialog dialog = new PermissionsDialog();

        Bundle bundle = new Bundle();
        bundle.putByte("alarm", permAlarming);
        bundle.putByte("ntf", permNotify);
        bundle.putByte("full", permFullScreen);

        dialog.setArguments(bundle);
        return dialog;
    }

    private void onExactAlarmClick(View x) {
        // The package name comes from the listener cast to Context, so the listener must be a
        // Context or this throws ClassCastException.
        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + ((Context) listener).getPackageName()));
        startActivity(intent);

        listener.onDialogResult((byte) 3, this);
    }

    private void onNotificationClick(View x) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // This settings screen takes the package as an extra rather than as a package: URI.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
        startActivity(intent);

        listener.onDialogResult((byte) 3, this);
    }

    private void onFullScreenClick(View x) {
        // Same pattern as the exact-alarm action, for the full-screen intent settings screen.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, Uri.parse("package:" + ((Context) listener).getPackageName()));
        startActivity(intent);

        listener.onDialogResult((byte) 3, this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	MaterialAlertDialogBuilder builder1 = new MaterialAlertDialogBuilder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.perms_dialog, null);

        TextView alarming, ntf, full;
        Button exactAlarm, ntfPerm, fullPerm;

        alarming = view.findViewById(R.id.alarm_permission);
        ntf = view.findViewById(R.id.notification_permission);
        full = view.findViewById(R.id.fullscreen_permission);
        exactAlarm = view.findViewById(R.id.exact_alarm_action);
        ntfPerm = view.findViewById(R.id.notification_action);
        fullPerm = view.findViewById(R.id.fullscreen_action);

        // Missing keys read as 0, which matches no branch below, so that row keeps its inflated
        // state.
        byte alrm = getArguments().getByte("alarm", (byte) 0);
        byte ntfc = getArguments().getByte("ntf", (byte) 0);
        byte fulls = getArguments().getByte("full", (byte) 0);

        if (alrm == 1) {
            alarming.setText(R.string.permission_denied);
            alarming.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel, 0, 0, 0);

            // This button appears only when the permission is missing, and gets a click handler
            // only on API 31 and up, where this settings action exists.
            exactAlarm.setVisibility(View.VISIBLE);
        }

        if (ntfc == 1) {
            ntf.setText(R.string.permission_denied);
            ntf.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel, 0, 0, 0);

            ntfPerm.setVisibility(View.VISIBLE);
            // When notifications are off, full-screen is also shown as not allowed, but without
            // its own button.
            fulls = 1;
        } else if (ntfc == 2) {
            // Status 2 uses the same denied look but relabels the button to open settings, and
            // leaves full-screen to its own status.
            ntf.setText(R.string.permission_denied);
            ntf.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel, 0, 0, 0);

            ntfPerm.setText(R.string.open_settings);
            ntfPerm.setVisibility(View.VISIBLE);
        }

        // Example: ntf 1 with full 0 forces fulls to 1, so the full-screen row shows denied while
        // its button keeps its inflated visibility; ntf 0 with full 1 shows the row denied and
        // reveals its button.
        if (fulls == 1) {
            full.setText(R.string.permission_denied);
            full.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel, 0, 0, 0);

            // The full-screen button appears only when full-screen is missing by its own status.
            if (ntfc != 1) {
                fullPerm.setVisibility(View.VISIBLE);
            }
        }

        if (Build.VERSION.SDK_INT >= 31) {
            exactAlarm.setOnClickListener(this::onExactAlarmClick);
        }

        // Attached whatever the status; a click can only reach them once the button is visible.
        ntfPerm.setOnClickListener(this::onNotificationClick);
        fullPerm.setOnClickListener(this::onFullScreenClick);

        // A null click listener just closes the dialog without reporting to the listener.
        builder1.setNegativeButton(R.string.close, null);
        builder1.setView(view);

        return builder1.create();
    }
    
}
