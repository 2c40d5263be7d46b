// Stand-in for the User Messaging Platform (consent SDK not served here). Consent is not required, so
// no consent form and no privacy options form has anything to show: each is dismissed at once,
// without error, on the main looper.
package f2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f_2 {
    private static c_2 consentInformation;

    private f_2() {
    }

    public interface OnConsentFormDismissedListener {
        void a(e_2 error);
    }

    /** getConsentInformation: one per app. */
    public static c_2 a(Context context) {
        if (consentInformation == null) consentInformation = new c_2();
        return consentInformation;
    }

    /** loadAndShowConsentFormIfRequired */
    public static void b(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(null));
    }

    /** showPrivacyOptionsForm */
    public static void c(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(null));
    }
}
