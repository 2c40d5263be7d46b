/*
 * Drives ActivityAlpha's purchase menu item through a dropped and restored billing connection.
 * While disconnected the item opens the "inappConnectionProblem" ConfirmDialog and no "premium"
 * fragment. Once reconnected it opens the PurchaseDialogFragment, filled from the products
 * registered on BillingClient after the reconnect. A buy click whose flow returns no purchase must
 * leave both the in-memory and the stored state unpaid.
 */
package cz.zallavex.repetimer;

import static cz.zallavex.repetimer.PremiumApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.purchase.PurchaseContract;
import app.purchase.PurchaseDialogFragment;
import app.purchase.RewardUtils;
import base.ConfirmDialog;

/** The premium dialog from the list's menu. */
@RunWith(RobolectricTestRunner.class)
public class PremiumDialogTest {

    @Before
    public void setUp() {
        // Runs before each test, because BillingClient's product and purchase lists and
        // AdLoader.instance are static and would otherwise carry over between tests in the same
        // process.
        reset();
    }

    @Test
    public void premiumDialogListsTheProductsOnlyWhileConnectedAndBuyingStaysUnpaid() {
        ActivityAlpha activity = start(new Intent()).get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // The activity's own PurchaseContract is kept so the listener call and the later reads of
        // connected and dateState all act on the object the screens use.
        PurchaseContract billing = activity.getPurchaseManager();

        // the billing service drops: the menu's purchase item shows the connection problem instead
        billing.billingListener.b();
        // clickMenuItem goes through the activity's options-item handler, and idle() then runs the
        // posted fragment transaction so findFragmentByTag sees the dialog.
        shadowOf(activity).clickMenuItem(R.id.action_purchase);
        idle();
        assertNull(fm.findFragmentByTag("premium"));
        ConfirmDialog problem = (ConfirmDialog) fm.findFragmentByTag("inappConnectionProblem");
        assertEquals(activity.getString(R.string.inappConnectionProblem),
                ((TextView) problem.requireDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) problem.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's dismissal is committed on the main looper, so the tag is only gone after
        // idle().
        idle();
        assertNull(fm.findFragmentByTag("inappConnectionProblem"));

        // it reconnects 5 s later; the store offers the three products
        idleFor(5000);
        // idleFor(5000) moves the looper's clock forward and runs the reconnect posted that far
        // ahead, which idle() alone would leave pending.
        assertTrue(billing.connected);
        BillingClient.addProductDetails(new ProductDetails("remove_ads", "No banner", "$1.99", "Hides the banner", 1990000));
        BillingClient.addProductDetails(new ProductDetails("unlimited_timers", "Unlimited timers", "$2.99", "More than 7 timers", 2990000));
        BillingClient.addProductDetails(new ProductDetails("premium_bundle", "Full version", "$3.99", "Both together", 3990000));
        shadowOf(activity).clickMenuItem(R.id.action_purchase);
        // idleFor(200) also runs tasks posted up to 200 ms ahead, not only those already due.
        idleFor(200);
        PurchaseDialogFragment dialog = (PurchaseDialogFragment) fm.findFragmentByTag("premium");
        // Loading hidden and content shown means the product query answered before the fields
        // below are read.
        assertEquals(View.GONE, dialog.loadingView.getVisibility());
        assertEquals(View.VISIBLE, dialog.contentView.getVisibility());
        // the bundle on top, its price struck through: both single products together
        assertEquals(View.VISIBLE, dialog.primaryContainer.getVisibility());
        assertEquals("Full version", dialog.primaryTitle.getText().toString());
        // 4.98 is 1.99 + 2.99, the two single prices summed; unlike "$2.99" copied from the store,
        // this string carries no currency sign.
        assertEquals("4.98", dialog.primaryPrice.getText().toString());
        assertTrue((dialog.primaryPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Unlimited timers", dialog.secondTitle.getText().toString());
        assertEquals("$2.99", dialog.secondPrice.getText().toString());
        assertEquals("More than 7 timers", dialog.secondDescription.getText().toString());
        assertEquals("No banner", dialog.thirdTitle.getText().toString());
        assertEquals("$1.99", dialog.thirdPrice.getText().toString());
        assertTrue(dialog.primaryButton.isEnabled() && dialog.secondButton.isEnabled() && dialog.thirdButton.isEnabled());
        assertEquals(View.GONE, dialog.helpLink.getVisibility());

        // buying: the store's flow ends without a purchase, the dialog closes, the state stays unpaid
        dialog.secondButton.performClick();
        // idle() delivers the flow's result; with no purchase added to BillingClient the flow ends
        // empty.
        idle();
        assertNull(fm.findFragmentByTag("premium"));
        // dateState 0 and the " " separator are the unpaid state; setUp stored no separator, so "
        // " was written by this start after billing answered with no purchases.
        assertEquals(0, billing.dateState);
        assertFalse(RewardUtils.isPremium(billing));
        assertEquals(" ", settings().getString("date_separator", null));
    }
}
