/*
 * A short-lived activity that turns a notification or shortcut intent into one action and then
 * finishes. With the unlock extra, it first asks the keyguard to dismiss. It then launches a
 * package, web address or external app named in the extras, or opens an item's detail or the home
 * screen. Without that extra, the id and act extras pick a stored item and an action code. The
 * code may reset the item before opening what its detail or extra text points to. A missing id,
 * code or item clears notifications instead.
 */
package cz.zallavex.repetimer;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityAction extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        if(i.getBooleanExtra("unlock", false)) {
            try {
                KeyguardManager keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
                // Any failure of the keyguard request is swallowed, so the launch below still
                // runs.
                keyguardManager.requestDismissKeyguard(ActivityAction.this, null);
            } catch(Exception ignored) {

            }
            if(i.hasExtra("action")) {
                if(i.hasExtra("package")) {
                    IntentLauncher.launchPackage(ActivityAction.this, i.getStringExtra("package"));
                } else if(i.hasExtra("web")) {
                    IntentLauncher.openWeb(ActivityAction.this, i.getStringExtra("web"));
                } else if(i.hasExtra("external") && i.getStringExtra("pkg_name") != null) {
                    // ext_short and ext_plus are forwarded only when both are present; otherwise
                    // the plain external-app launch is used.
                    if(i.hasExtra("ext_short") && i.hasExtra("ext_plus")) {
                        IntentLauncher.openExternalClickApp(ActivityAction.this, i.getLongExtra("ext_id", -1), i.getBooleanExtra("ext_short", true), i.getBooleanExtra("ext_plus", true));
                    } else {
                        IntentLauncher.openExternalApp(ActivityAction.this, i.getLongExtra("ext_id", -1));
                    }
                }
            } else {
                if(i.hasExtra("id")) {
                    IntentLauncher.openItemDetail(ActivityAction.this, i.getLongExtra("id", -1));
                } else if(i.hasExtra("home")) {
                    IntentLauncher.openHome(ActivityAction.this);
                }
            }
        } else {
            long itemId = i.getLongExtra("id", -1);
            byte action = i.getByteExtra("act", (byte)-1);
            // Either -1 default means the intent is incomplete, so only the notifications are
            // cleared.
            if(itemId == -1 || action == -1) {
                AppUtils.clearNotifications(ActivityAction.this);
            } else {
                RepItemStore reminderStore = new RepItemStore(this);
                RepeatSchedule item = reminderStore.getItem(itemId);
                if(item == null) {
                    // The store is closed on this early path as well as after the switch, so each
                    // opened store is closed once.
                    reminderStore.close();
                    AppUtils.clearNotifications(ActivityAction.this);
                } else {
                    switch(action) {
                        // Codes 7 and 9 reset the item before opening its detail text, codes 8 and
                        // 10 open the extra text without a reset, and codes 60 to 64 reset and
                        // open the external app with different flag pairs.
                        case 7:
                            IntentLauncher.resetItem(ActivityAction.this, reminderStore, item, true);
                            // Only the part before the first "<>" is used as the package name; for
                            // example, "a.b<>x" launches a.b.
                            IntentLauncher.launchPackage(ActivityAction.this, item.getDetailText().split("<>")[0]);
                            break;
                        case 8:
                            IntentLauncher.launchPackage(ActivityAction.this, item.getExtraText().split("<>")[0]);
                            break;
                        case 9:
                            IntentLauncher.resetItem(ActivityAction.this, reminderStore, item, true);
                            IntentLauncher.openWeb(ActivityAction.this, item.getDetailText());
                            break;
                        case 10:
                            IntentLauncher.openWeb(ActivityAction.this, item.getExtraText());
                            break;
                        case 60:
                            IntentLauncher.resetItem(ActivityAction.this, reminderStore, item, true);
                            IntentLauncher.openExternalApp(ActivityAction.this, item.getExternalId());
                            break;
                        case 61:
                            IntentLauncher.resetItem(ActivityAction.this, reminderStore, item, true);
                            IntentLauncher.openExternalClickApp(ActivityAction.this, item.getExternalId(), true, true);
                            break;
                        case 62:
                            IntentLauncher.resetItem(ActivityAction.this, reminderStore, item, true);
                            IntentLauncher.openExternalClickApp(ActivityAction.this, item.getExternalId(), true, false);
                            break;
                        case 63:
                            IntentLauncher.resetItem(ActivityAction.this, reminderStore, item, true);
                            IntentLauncher.openExternalClickApp(ActivityAction.this, item.getExternalId(), false, true);
                            break;
                        case 64:
                            IntentLauncher.resetItem(ActivityAction.this, reminderStore, item, true);
                            IntentLauncher.openExternalClickApp(ActivityAction.this, item.getExternalId(), false, false);
                            break;
                    }
                    reminderStore.close();
                }
            }
        }
        // Reached on every path, so the activity never stays on screen after dispatching.
        finish();
    }
}
