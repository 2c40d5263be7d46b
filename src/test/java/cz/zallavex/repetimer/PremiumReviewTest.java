package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.PremiumApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The review prompt, asked when leaving the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class PremiumReviewTest {

    private static final long DAY = 86400000L;

    private ActivityAlpha activity;

    /** Opens the settings from the list's menu and goes back; returns the time of leaving. */
    private long visitSettings() {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("e").isAdded());
        ShadowLog.clear();
        long now = System.currentTimeMillis();
        activity.onBackPressed();
        idle();
        return now;
    }

    /** Whether the Play review library was asked for the review flow since the last visit began. */
    private static boolean reviewAsked() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("requestInAppReview")) return true;
        }
        return false;
    }

    private static void assertDue(long from, long days) {
        long due = settings().getLong("review", -1);
        assertTrue("due " + due, due >= from + days * DAY && due <= System.currentTimeMillis() + days * DAY);
    }

    @Test
    public void reviewIsFirstDueThreeDaysAfterTheFirstCallThenEvery33Days() {
        reset();
        activity = start(new Intent()).get();

        long first = visitSettings();
        assertDue(first, 3);
        assertFalse(reviewAsked());
        long due = settings().getLong("review", -1);
        visitSettings();
        assertEquals(due, settings().getLong("review", -1));
        assertFalse(reviewAsked());

        // three days later (the stored time has passed)
        settings().edit().putLong("review", System.currentTimeMillis() - 1).apply();
        long asked = visitSettings();
        assertTrue(reviewAsked());
        assertDue(asked, 33);
    }
}
