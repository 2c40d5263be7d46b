// Stand-in for the User Messaging Platform's ConsentInformation (consent SDK not served here).
// Consent is not required: until an update has run nothing is known and ads may not be requested;
// an update finds that neither consent nor privacy options are required.
package f2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    private boolean updated;

    c_2() {
    }

    /** PrivacyOptionsRequirementStatus */
    public enum c_3 {
        NOT_REQUIRED, REQUIRED, UNKNOWN
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void a();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void a(e_2 error);
    }

    /** requestConsentInfoUpdate: answers on the main looper. */
    public void a(Activity activity, d_2 params, OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            updated = true;
            onSuccess.a();
        });
    }

    /** getPrivacyOptionsRequirementStatus */
    public c_3 b() {
        return updated ? c_3.NOT_REQUIRED : c_3.UNKNOWN;
    }

    /** canRequestAds */
    public boolean c() {
        return updated;
    }
}
