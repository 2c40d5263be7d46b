package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.PremiumApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.purchase.PurchaseContract;
import app.purchase.RewardDialog;

/** The unpaid state, the timer limit, the banner, a purchase that fails its check. */
@RunWith(RobolectricTestRunner.class)
public class PremiumUnpaidTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void unpaidStateGatesTheEighthTimerShowsTheBannerAndABadSignatureStaysUnpaid() throws Exception {
        timers(6);
        // the widget's "new timer" (alpha=1) with six timers: the editor for the seventh opens
        ActivityAlpha first = start(new Intent().putExtra("alpha", 1)).get();
        assertNotNull(first.getSupportFragmentManager().findFragmentByTag("c"));
        assertNull(first.getSupportFragmentManager().findFragmentByTag("h"));
        // billing answered with no purchases: stored unpaid for the limit (" ") and the banner (raised colon)
        assertEquals(" ", settings().getString("date_separator", null));
        assertEquals("\u02f8", settings().getString("time_separator", null));
        // the state was still unknown when this screen started: no banner on it
        assertEquals(2, root(first).getChildCount());

        timers(1);
        ActivityController<ActivityAlpha> later = start(new Intent());
        ActivityAlpha activity = later.get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // a later start shows the banner for the unpaid state, the content padded above it
        ViewGroup root = root(activity);
        assertEquals(3, root.getChildCount());
        ImageView banner = (ImageView) root.getChildAt(2);
        assertEquals("banner", banner.getTag());
        assertEquals(banner.getLayoutParams().height, activity.findViewById(R.id.contentLayout).getPaddingBottom());
        banner.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market", link.getData().getScheme());

        // the list's add button with seven timers: the reward dialog (ad or upgrade) instead of the editor
        Fragment list = fm.findFragmentByTag("b");
        list.requireView().findViewById(R.id.fab).performClick();
        idle();
        RewardDialog gate = (RewardDialog) list.getChildFragmentManager().findFragmentByTag("i");
        assertEquals(View.VISIBLE, gate.watchAdButton.getVisibility());
        assertEquals(View.VISIBLE, gate.upgradeButton.getVisibility());
        assertNull(fm.findFragmentByTag("c"));
        gate.dismiss();

        // the account shows a bundle purchase whose signature fails: the re-query on resume keeps it unpaid
        BillingClient.addPurchase(new Purchase("{\"productId\":\"premium_bundle\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-1\",\"acknowledged\":true}",
                Base64.encodeToString("not the store's signature".getBytes(), Base64.NO_WRAP)));
        later.pause().resume();
        idle();
        PurchaseContract billing = activity.getPurchaseManager();
        assertEquals(0, billing.dateState);
        assertEquals(0, billing.timeState);
        assertEquals(0, billing.thirdState);
        assertEquals(" ", settings().getString("date_separator", null));
        assertEquals(3, root.getChildCount());

        // the widget's "new timer" now: the reward dialog with the ad, no editor
        later.newIntent(new Intent(app(), ActivityAlpha.class).putExtra("alpha", 1));
        idle();
        RewardDialog reward = (RewardDialog) fm.findFragmentByTag("h");
        assertEquals(View.VISIBLE, reward.watchAdButton.getVisibility());
        assertNull(fm.findFragmentByTag("c"));

        // the widget's settings screen keeps the banner away (attached) even unpaid
        ActivityConfig config = Robolectric.buildActivity(ActivityConfig.class, new Intent(app(), ActivityConfig.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup().get();
        idle();
        assertEquals(0, config.getPurchaseManager().timeState);
        assertEquals(2, root(config).getChildCount());
    }

    @Test
    public void limitBeforeBillingAnsweredOffersNoAdAndAStoredPaidStateIsCheckedAgain() {
        timers(7);
        // first start ever, nothing stored yet: the limit's dialog has neither ad nor upgrade
        ActivityAlpha fresh = start(new Intent().putExtra("alpha", 1)).get();
        RewardDialog unknown = (RewardDialog) fresh.getSupportFragmentManager().findFragmentByTag("h");
        assertEquals(View.GONE, unknown.watchAdButton.getVisibility());
        assertEquals(View.GONE, unknown.upgradeButton.getVisibility());
        assertNull(fresh.getSupportFragmentManager().findFragmentByTag("c"));

        // a stored paid state with no purchase behind it: once billing answers with no purchases,
        // the stored state turns unpaid and the limit is back
        settings().edit().putString("date_separator", "\u00a0").putString("time_separator", ":").apply();
        ActivityController<ActivityAlpha> c = start(new Intent().putExtra("alpha", 1));
        FragmentManager fm = c.get().getSupportFragmentManager();
        assertEquals(0, c.get().getPurchaseManager().dateState);
        assertEquals(" ", settings().getString("date_separator", null));
        assertEquals("\u02f8", settings().getString("time_separator", null));
        c.newIntent(new Intent(app(), ActivityAlpha.class).putExtra("alpha", 1));
        idle();
        assertNotNull(fm.findFragmentByTag("h"));
    }
}
