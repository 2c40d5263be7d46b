/*
 * Stores seven timers and an unpaid state, then starts ActivityAlpha as the widget's new-timer
 * request (alpha=1), which at the limit shows the RewardDialog "h" instead of the editor "c". Each
 * test clicks its watch-ad button and checks what the ad loading leaves: toasts, the dialog
 * removed or kept, and whether the new-timer editor opened. Both ad units answer no fill unless a
 * test serves an ad first.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.PremiumApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.purchase.AdLoader;
import app.purchase.RewardDialog;

/** The rewarded ad of the reward dialog for an eighth timer (ActivityAlpha's "h"). */
@RunWith(RobolectricTestRunner.class)
public class PremiumRewardTest {

    private ActivityAlpha activity;
    private FragmentManager fm;
    private RewardDialog reward;

    @Before
    public void setUp() {
        reset();
        // The state must be stored as unpaid before the start; with nothing stored the limit
        // dialog hides both the ad and the upgrade button.
        storedUnpaid();
        // Seven stored timers reach the limit, so the request for an eighth opens "h".
        timers(7);
        activity = start(new Intent().putExtra("alpha", 1)).get();
        fm = activity.getSupportFragmentManager();
        reward = (RewardDialog) fm.findFragmentByTag("h");
    }

    /** Whether the editor for a new timer is open. */
    private boolean newTimerEditorOpen() {
        // The same tag can hold an editor for an existing timer; isEdit false and no "id" argument
        // rule that case out.
        Fragment editor = fm.findFragmentByTag("c");
        return editor != null && editor.isAdded() && !editor.requireArguments().getBoolean("isEdit")
                && !editor.requireArguments().containsKey("id");
    }

    @Test
    public void noFillOnBothUnitsToastsAndKeepsTheLimit() {
        reward.watchAdButton.performClick();
        // The button disables itself and shows the loading text at once, before idle() lets the ad
        // requests answer.
        assertFalse(reward.watchAdButton.isEnabled());
        assertEquals(activity.getString(R.string.loading), reward.watchAdButton.getText().toString());
        idle();
        // consent asked (not required here), both ad units answered no fill
        assertTrue(activity.getRewardFragment().consentInfo.c());
        // Two toasts: the failure message first and the hint last, which is why showedToast finds
        // one and getTextOfLatestToast returns the other.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.adLoadFailed)));
        assertEquals(activity.getString(R.string.adLoadFailedHint), ShadowToast.getTextOfLatestToast());
        assertNull(fm.findFragmentByTag("h"));
        assertFalse(newTimerEditorOpen());
        assertFalse(AdLoader.getInstance().loading);
    }

    @Test
    public void theSecondUnitIsAskedWhenTheFirstHasNoFillAndNoConsentAsksNoAd() {
        // only the fallback unit has an ad: it is shown, no failure toast, the editor opens
        d1.c_2.serve(activity.getString(R.string.msg_no_rewarded));
        // The first unit has no fill, so the ad comes only from the second unit being asked.
        reward.watchAdButton.performClick();
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(fm.findFragmentByTag("h"));
        assertTrue(newTimerEditorOpen());
        assertNull(AdLoader.getInstance().interstitialAd);

        // stored privacy choices refuse the ad vendor: the dialog asks to review them, no ad is asked for
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("IABTCF_PurposeConsents", "1111111111")
                .putString("IABTCF_VendorConsents", "0").apply();
        // Cleared so the next activity cannot reuse the loader that already holds the served ad;
        // the check further down then shows that refused consent creates no loader at all.
        AdLoader.instance = null;
        // Preferences and the stored timers persist within the test, so this start meets the same
        // limit and unpaid state.
        ActivityAlpha again = start(new Intent().putExtra("alpha", 1)).get();
        RewardDialog refused = (RewardDialog) again.getSupportFragmentManager().findFragmentByTag("h");
        refused.watchAdButton.performClick();
        idle();
        // With consent refused, the dialog swaps the watch button for its no-connection group but
        // keeps the upgrade enabled and stays open.
        assertEquals(View.VISIBLE, refused.noConnectionGroup.getVisibility());
        assertEquals(View.GONE, refused.watchAdButton.getVisibility());
        assertTrue(refused.upgradeButton.isEnabled());
        assertNull(AdLoader.instance);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(refused.isAdded());
    }
}
