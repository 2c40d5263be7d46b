/*
 * Keeps one retained fragment's state across configuration changes: three reminder schedules, a
 * first-run flag and the purchase contract created in onCreate. getDefaultReminder builds the
 * default schedule once from the "Defaults" preferences and caches it. requestReviewIfDue keeps
 * the next review date in the preferences passed in, and asks for an in-app review only when that
 * date has passed. Both of these methods and findFragment call getActivity, so they expect the
 * fragment to be attached.
 */
package cz.zallavex.repetimer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import com.google.android.gms.tasks.Task;

import app.purchase.BaseRewardFragment;
import app.purchase.PurchaseContract;

public class MainFragment extends BaseRewardFragment {
    /**
     * Cache for getDefaultReminder; it stays null until the first call, and setting it back to
     * null makes the next call rebuild it from preferences.
     */
    public RepeatSchedule defaultReminder;
    public RepeatSchedule lastReminder;
    public RepeatSchedule pendingReminder;

    private boolean firstRun = true;

    /**
     * Returns true on the first call and false on every later call. Retaining the instance keeps
     * this answer across activity recreation.
     */
    boolean consumeFirstRun() {
        final boolean result = firstRun;
        firstRun = false;
        return result;
    }

    /**
     * Looks up tag "c" before "d". A lookup exception or a fragment not added both yield null.
     */
    Fragment findFragment() {
        Fragment fragment = null;
        try {
            fragment = getActivity().getSupportFragmentManager().findFragmentByTag("c");
            if (fragment == null) fragment = getActivity().getSupportFragmentManager().findFragmentByTag("d");
        } catch (Exception ignored) { }

        // A fragment that was found but is not added counts the same as one that was not found.
        if (fragment == null || !fragment.isAdded()) return null;
        else return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the reminder fields, firstRun and adManager when the
        // activity is recreated, so they are not reset.
        setRetainInstance(true);
        adManager = new PurchaseContract(getActivity(), "LICENSE_KEY_PART_1_PLACEHOLDER",
                "LICENSE_KEY_PART_2_PLACEHOLDER");
    }

    public RepeatSchedule getDefaultReminder() {
        // The schedule is built only once, so later edits to "Defaults" show up only after
        // defaultReminder is cleared.
        if (defaultReminder == null) {
            final SharedPreferences sp = getActivity().getSharedPreferences("Defaults", Context.MODE_PRIVATE);
            // Each preference falls back to the default given in its call. For example, an empty
            // file gives recAmount 1, recScale 2 and snooze_value 5. A stored timeLock of true
            // becomes 0 and false becomes -1. The default for secondary_action comes from
            // AppUtils.migrateSecondaryAction.
            defaultReminder = new RepeatSchedule(-1L,  false,  getString(R.string.default_timer_title), -1L, sp.getInt("recAmount", 1), (byte) sp.getInt("recScale", 2), sp.getBoolean("sound", true), sp.getString("melody", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()), sp.getBoolean("sys_alarm", false), (byte) sp.getInt("color", 2), sp.getBoolean("vibrate", true), sp.getBoolean("insistent", false), (byte) sp.getInt("persistent", -1), (byte) sp.getInt("primary_action", 0), sp.getString("primary_action_detail", null), 0, sp.getInt("recSecondary", 0), sp.getInt("limit", 0), 0, (byte) sp.getInt("bnd_day", 127), sp.getInt("bnd_from", 0), sp.getInt("bnd_to", 1439), sp.getBoolean("timeLock", false) ? 0 : -1, sp.getBoolean("pending", false), (byte) sp.getInt("secondary_action", AppUtils.migrateSecondaryAction(getActivity())), sp.getString("secondary_action_detail", null), -1L, sp.getInt("snooze_value", 5), false, sp.getBoolean("widget_hide", false), (byte) sp.getInt("widget_action", 6), (byte) 0, (long) 0, null);
        }
        return defaultReminder;
    }

    private void handleReviewResult(final ReviewManager reviewManager, final Task<ReviewInfo> task) {
        // When the review info request fails, nothing is shown and no error is reported.
        if (task.isSuccessful()) {
            final ReviewInfo reviewInfo = task.getResult();
            reviewManager.launchReviewFlow(getActivity(), reviewInfo);
        }
    }

    // first asks three days after the first call, then again every 33 days
    void requestReviewIfDue(final Context context, final SharedPreferences sharedPrefs) {
        // Any exception from the preferences or the review API is swallowed, so the caller never
        // sees a failure.
        try {
            // -1 means no date is stored yet; that first call only records the first due date and
            // shows nothing.
            final long review = sharedPrefs.getLong("review", -1L);
            if (review == -1L) {
                sharedPrefs.edit().putLong("review", System.currentTimeMillis() + 259200000L).apply();
            } else if (System.currentTimeMillis() > review) {
                // The next date is saved before the request starts. A request that fails or is
                // never shown therefore waits for the next period and is not retried on every
                // call.
                sharedPrefs.edit().putLong("review", System.currentTimeMillis() + 2851200000L).apply();
                final ReviewManager reviewManager = ReviewManagerFactory.create(context);
                final Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                // The listener runs later, so handleReviewResult reads getActivity only when the
                // task completes.
                request.addOnCompleteListener(result -> handleReviewResult(reviewManager, result));
            }
        } catch (final Exception ignored) { }
    }
}
