package cz.zallavex.repetimer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.purchase.AdLoader;

/** Helper of the premium tests (not a test): stand-ins emptied, timers stored, the main screen started. */
final class PremiumApp {

    private PremiumApp() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The "Settings" preferences, where the purchase states and the review schedule are kept. */
    static SharedPreferences settings() {
        return app().getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    /** No products, purchases or served ads, no ad loader left from another test; the intro was seen. */
    static void reset() {
        BillingClient.reset();
        d1.c_2.reset();
        AdLoader.instance = null;
        settings().edit().putBoolean("main_intro", false).apply();
    }

    /** What an earlier start stores once billing answered with no purchases: unpaid. */
    static void storedUnpaid() {
        settings().edit().putString("date_separator", " ").putString("time_separator", "\u02f8").apply();
    }

    /** Stores n timers: countdowns of 5 minutes, not started. */
    static void timers(int n) {
        RepItemStore store = new RepItemStore(app());
        for (int i = 0; i < n; i++) {
            store.insertItem(new RepeatSchedule(-1L, true, "Timer " + i, -1L, 5, (byte) 0, true, null, false,
                    (byte) 2, true, false, (byte) -1, (byte) 0, null, 0, 0, 0, 0, (byte) 127, 0, 1439, -1,
                    true, (byte) 0, null, -1L, 5, false, false, (byte) 6, (byte) 0, 0L, null));
        }
        store.close();
    }

    /** Starts ActivityAlpha with these extras, as the launcher or the widget would, and lets billing answer. */
    static ActivityController<ActivityAlpha> start(Intent extras) {
        ActivityController<ActivityAlpha> c = Robolectric.buildActivity(ActivityAlpha.class,
                new Intent(app(), ActivityAlpha.class).putExtras(extras)).setup();
        idle();
        return c;
    }

    static ViewGroup root(android.app.Activity activity) {
        return activity.findViewById(R.id.rootLayout);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
