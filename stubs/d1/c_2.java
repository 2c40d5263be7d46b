// Stand-in for the Mobile Ads SDK's RewardedAd (ads SDK not served here). No ad fills: a load answers
// "no fill" (code 3) unless a test's own call to serve(unitId) put an ad up for that unit. A served
// ad, once shown, is watched to the end: it reports shown, grants its reward, then is dismissed.
// Answers are delivered on the main looper.
package d1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import K0.b_2;
import K0.g_2;
import K0.l_2;
import K0.m_2;

public class c_2 {
    /** Ad units with an ad waiting, one entry per served ad. */
    private static final List<String> served = new ArrayList<>();

    private final String unitId;
    private l_2 callback;
    private boolean shown;

    private c_2(String unitId) {
        this.unitId = unitId;
    }

    public interface RewardListener {
        /** onUserEarnedReward */
        void a(d1.b_2 reward);
    }

    /** Test hook: the next load for this ad unit fills. */
    public static void serve(String unitId) {
        served.add(unitId);
    }

    /** Test hook: drops ads served and not yet loaded. */
    public static void reset() {
        served.clear();
    }

    /** load */
    public static void b(Context context, String unitId, g_2 request, d_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (served.remove(unitId)) loadCallback.b(new c_2(unitId));
            else loadCallback.a(new m_2(3, "No fill."));
        });
    }

    /** setFullScreenContentCallback */
    public void c(l_2 callback) {
        this.callback = callback;
    }

    /** show */
    public void d(Activity activity, RewardListener listener) {
        if (shown) {
            if (callback != null) callback.c(new b_2(4, "The ad has already been shown."));
            return;
        }
        shown = true;
        if (callback != null) callback.e();
        listener.a(new d1.b_2("reward", 1));
        if (callback != null) callback.b();
    }
}
