/*
 * Shows a dialog of purchasable products and hands the chosen product id to the host activity's
 * purchase manager. The host comes from the attached activity in onAttach. onCreateDialog then
 * binds the views and either fills them at once through updateViews or schedules pollTask, which
 * re-checks readiness until updateViews can run. updateViews picks either a single-product layout
 * or a three-card layout from the manager's state fields. Every buy handler launches the purchase
 * flow and then dismisses, and onDismiss cancels any pending poll.
 */
package app.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import base.BaseDialogFragment;
import base.DialogButtons;
import com.android.billingclient.api.ProductDetails;
import f2.e_2;
import f2.f_2;

/**
 * Dialog that lists the available products and starts their purchase.
 */
public class PurchaseDialogFragment extends BaseDialogFragment {

    /**
     * Cast from the attached activity in onAttach. Every later method reads the purchase manager
     * through it, so it must be set before onCreateDialog runs.
     */
    public PurchaseContract.PurchaseHost host;

    // ── Views ──────────────────────────────────────────────────────────────────
    public View   loadingView;
    public View        contentView;
    public View primaryContainer;
    public TextView  primaryTitle;
    public TextView    primaryPrice;
    public TextView                primaryDescription;
    public Button          primaryButton;
    public View  secondContainer;
    public TextView  secondTitle;
    public TextView    secondPrice;
    public TextView                secondDescription;
    public Button          secondButton;
    public TextView        helpLink;
    public View  thirdContainer;
    public TextView  thirdTitle;
    public TextView    thirdPrice;
    public TextView                thirdDescription;
    public Button          thirdButton;

    // ── State ──────────────────────────────────────────────────────────────────
    public boolean privacyOptionsRequired;
    /**
     * Built with no looper argument, so pollTask runs on the looper of the thread that created
     * this fragment. onDismiss removes any pending task from it.
     */
    public final Handler handler = new Handler();

    // Polls until the purchase manager is ready, then fills the views
    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // A manager that is not ready is checked again after 200 ms, and any exception retries
            // after 500 ms. Polling therefore goes on until updateViews runs or the dialog is
            // dismissed.
            try {
                if (host.getPurchaseManager().isPurchaseReady())
                    updateViews();
                else
                    handler.postDelayed(pollTask, 200);
            } catch (Exception ignored) {
                handler.postDelayed(pollTask, 500);
            }
        }
    };

    // ── onAttach / onCreateDialog ──────────────────────────────────────────────

    public static PurchaseDialogFragment newInstance(boolean privacyOptionsRequired) {
        // The flag travels in the arguments under "cmp", so it survives fragment recreation.
        // onCreateDialog reads it back with requireArguments, which throws if the fragment was
        // created without this factory.
        PurchaseDialogFragment frag = new PurchaseDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("cmp", privacyOptionsRequired);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // getActivity() is cast to the host contract, so an activity that does not implement
            // it fails here with a ClassCastException instead of later in a click handler.
            host = (PurchaseContract.PurchaseHost) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(host + "");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        Bundle args = requireArguments();
        // Read back from the key written by newInstance. A missing key reads as false, which hides
        // the help link in updateViews.
        privacyOptionsRequired = args.getBoolean("cmp");

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because AlertDialog supplies the container through setView
        // below.
        View dialogView = inflater.inflate(LayoutIds.layoutUpgradeDialog, null);

        loadingView      = dialogView.findViewById(DialogViewIds.loading);
        contentView      = dialogView.findViewById(DialogViewIds.content);

        primaryContainer = dialogView.findViewById(DialogViewIds.primaryContainer);
        secondContainer  = dialogView.findViewById(DialogViewIds.secondContainer);
        thirdContainer   = dialogView.findViewById(DialogViewIds.thirdContainer);

        primaryTitle        = dialogView.findViewById(DialogViewIds.primaryTitle);
        primaryPrice        = dialogView.findViewById(DialogViewIds.primaryPrice);
        primaryDescription  = dialogView.findViewById(DialogViewIds.primaryDescription);
        primaryButton       = dialogView.findViewById(DialogViewIds.primaryButton);

        secondTitle         = dialogView.findViewById(DialogViewIds.secondTitle);
        secondPrice         = dialogView.findViewById(DialogViewIds.secondPrice);
        secondDescription   = dialogView.findViewById(DialogViewIds.secondDescription);
        secondButton        = dialogView.findViewById(DialogViewIds.secondButton);
        helpLink            = dialogView.findViewById(DialogViewIds.helpLink);

        thirdTitle          = dialogView.findViewById(DialogViewIds.thirdTitle);
        thirdPrice          = dialogView.findViewById(DialogViewIds.thirdPrice);
        thirdDescription    = dialogView.findViewById(DialogViewIds.thirdDescription);
        thirdButton         = dialogView.findViewById(DialogViewIds.thirdButton);

        // If the manager is already ready, the views are filled before the dialog is built.
        // Otherwise they keep their inflated visibility until pollTask reaches updateViews, which
        // is the only place loadingView is hidden.
        try {
            if (host.getPurchaseManager().isPurchaseReady())
                updateViews();
            else
                handler.postDelayed(pollTask, 200);
        } catch (Exception e) {
            handler.postDelayed(pollTask, 500);
        }

        builder.setView(dialogView);
        // Cancel only dismisses and changes no purchase state.
        builder.setNegativeButton(DialogButtons.cancel,
                (dialog, which) -> onCancelClicked(dialog, which));

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops a pending pollTask so it cannot call updateViews on the views of a dismissed
        // dialog.
        handler.removeCallbacks(pollTask);
        super.onDismiss(dialog);
    }

    // ── Core UI builder ────────────────────────────────────────────────────────

    public final void updateViews() {
        // Touches views, so it must run on the UI thread; it is reached from onCreateDialog or
        // from pollTask. Example for the condition below: with hasExtraProduct true, firstState 1
        // and thirdState 2, the firstState != 0 test already makes it true. The single layout is
        // then shown even though thirdState is 2.
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        // Single product only when enabled and either it has a state of its own
        // or none of the other products is in state 1 or 2
        boolean showSingleProduct = host.getPurchaseManager().hasExtraProduct &&
                (!host.getPurchaseManager().hasExtraProduct
                        || host.getPurchaseManager().firstState != 0
                        || host.getPurchaseManager().thirdState != 1
                        && host.getPurchaseManager().thirdState != 2
                        && host.getPurchaseManager().timeState != 1
                        && host.getPurchaseManager().timeState != 2
                        && host.getPurchaseManager().dateState != 1
                        && host.getPurchaseManager().dateState != 2);

        // If single is enabled with state 0 and thirdState is 1, this is false, so the
        // card layout is used.
        if (showSingleProduct) {
            // Only the product whose id equals productIdQuaternary fills the primary card, and the
            // loop stops at the first match. If nothing matches, the card keeps its inflated
            // visibility and its button gets no listener.
            for (ProductDetails pd : (List<ProductDetails>) host.getPurchaseManager().productDetails) {
                final String pid = pd.d();
                if (pid.equals(host.getPurchaseManager().productIdQuaternary)) {
                    primaryContainer.setVisibility(View.VISIBLE);
                    primaryTitle.setText(pd.b());
                    primaryPrice.setText(pd.a());
                    primaryDescription.setText(pd.c().a());
                    // pid is captured as final so that the listener later launches the purchase
                    // for this exact product.
                    primaryButton.setOnClickListener(v -> onPrimaryBuy(pid, v));
                    break;
                }
            }

            // firstState 1 or 2 disables the button. A value outside 0 to 2 matches no case and
            // leaves the button as inflated.
            switch (host.getPurchaseManager().firstState) {
                case 2:
                    primaryButton.setText(Messages.pendingLabel);
                    primaryButton.setEnabled(false);
                    break;
                case 1:
                    primaryButton.setText(Messages.purchasedLabel);
                    primaryButton.setEnabled(false);
                    primaryDescription.setVisibility(View.GONE);
                    break;
                case 0:
                    primaryButton.setEnabled(true);
                    break;
            }
        } else {
            // Populate the product cards from the available product data
            for (ProductDetails pd : (List<ProductDetails>) host.getPurchaseManager().productDetails) {
                // Each product is compared against three ids. productIdSecondary fills the second
                // card, productIdPrimary fills the third card, and productIdTertiary fills the
                // primary card, whose button uses onExtraBuy. A product matching none of them is
                // skipped.
                final String pid = pd.d();
                if (pid.equals(host.getPurchaseManager().productIdSecondary)) {
                    secondContainer.setVisibility(View.VISIBLE);
                    secondTitle.setText(pd.b());
                    secondPrice.setText(pd.a());
                    secondDescription.setText(pd.c().a());
                    secondButton.setOnClickListener(v -> onSecondBuy(pid, v));

                } else if (pid.equals(host.getPurchaseManager().productIdPrimary)) {
                    thirdContainer.setVisibility(View.VISIBLE);
                    thirdTitle.setText(pd.b());
                    thirdPrice.setText(pd.a());
                    thirdDescription.setText(pd.c().a());
                    thirdButton.setOnClickListener(v -> onThirdBuy(pid, v));

                } else if (pid.equals(host.getPurchaseManager().productIdTertiary)) {
                    primaryContainer.setVisibility(View.VISIBLE);
                    primaryTitle.setText(pd.b());
                    try {
                        // Original price, struck through, from micros
                        primaryPrice.setPaintFlags(
                                primaryPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        // priceSum is in micros: 4990000 becomes "4.99", and 5000000 becomes
                        // "5.00", which the check below trims to "5". The strike-through flag is
                        // set before this, so it stays even when an exception falls back to the
                        // product's own price text.
                        String sale = new BigDecimal(host.getPurchaseManager().priceSum)
                                .divide(new BigDecimal("1000000"), 2, RoundingMode.HALF_UP)
                                .toString();
                        if (sale.endsWith(".00"))
                            primaryPrice.setText(sale.substring(0, sale.length() - 3));
                        else
                            primaryPrice.setText(sale);
                    } catch (Exception e) {
                        primaryPrice.setText(pd.a());
                    }
                    primaryDescription.setText(pd.c().a());
                    primaryButton.setOnClickListener(v -> onExtraBuy(pid, v));
                }
            }

            // Primary product state
            switch (host.getPurchaseManager().thirdState) {
                // thirdState 1 or 2 disables the primary button and hides the other two cards'
                // buttons and descriptions plus the help link. timeState and dateState are then
                // never consulted.
                case 2:
                    primaryButton.setText(Messages.pendingLabel);
                    primaryButton.setEnabled(false);
                    primaryPrice.setVisibility(View.GONE);
                    secondButton.setVisibility(View.GONE);
                    secondDescription.setVisibility(View.GONE);
                    helpLink.setVisibility(View.GONE);
                    thirdButton.setVisibility(View.GONE);
                    thirdDescription.setVisibility(View.GONE);
                    break;
                case 1:
                    primaryButton.setText(Messages.purchasedLabel);
                    primaryButton.setEnabled(false);
                    primaryDescription.setVisibility(View.GONE);
                    primaryPrice.setVisibility(View.GONE);
                    secondButton.setVisibility(View.GONE);
                    secondDescription.setVisibility(View.GONE);
                    helpLink.setVisibility(View.GONE);
                    thirdButton.setVisibility(View.GONE);
                    thirdDescription.setVisibility(View.GONE);
                    break;
                case 0:
                    primaryButton.setEnabled(true);

                    // Third product state (only applies when the primary product state is 0)
                    switch (host.getPurchaseManager().timeState) {
                        // timeState 1 or 2 hides the primary card and disables the third button.
                        // When hasExtraProduct is true and dateState is 0, the second card is
                        // hidden too.
                        case 2:
                            primaryContainer.setVisibility(View.GONE);
                            thirdButton.setText(Messages.pendingLabel);
                            thirdButton.setEnabled(false);
                            if (host.getPurchaseManager().hasExtraProduct && host.getPurchaseManager().dateState == 0)
                                secondContainer.setVisibility(View.GONE);
                            break;
                        case 1:
                            primaryContainer.setVisibility(View.GONE);
                            thirdButton.setText(Messages.purchasedLabel);
                            thirdButton.setEnabled(false);
                            thirdDescription.setVisibility(View.GONE);
                            if (host.getPurchaseManager().hasExtraProduct && host.getPurchaseManager().dateState == 0)
                                secondContainer.setVisibility(View.GONE);
                            break;
                        case 0:
                            thirdButton.setEnabled(true);
                            break;
                    }

                    // Second product state
                    switch (host.getPurchaseManager().dateState) {
                        // Runs after the timeState switch, so a dateState of 1 or 2 hides the
                        // primary card whatever timeState was.
                        case 2:
                            primaryContainer.setVisibility(View.GONE);
                            secondButton.setText(Messages.pendingLabel);
                            secondButton.setEnabled(false);
                            break;
                        case 1:
                            primaryContainer.setVisibility(View.GONE);
                            secondButton.setText(Messages.purchasedLabel);
                            secondButton.setEnabled(false);
                            secondDescription.setVisibility(View.GONE);
                            break;
                        case 0:
                            secondButton.setEnabled(true);
                            break;
                    }
                    break;
            }
        }

        // This runs last, so when privacyOptionsRequired is true it re-shows the help link that the
        // primary-state cases hid.
        if (privacyOptionsRequired) {
            // The listener is attached only here, so the help link reacts to clicks only when
            // privacyOptionsRequired came in as true.
            helpLink.setVisibility(View.VISIBLE);
            helpLink.setOnClickListener(v -> onHelpClicked(v));
        } else {
            helpLink.setVisibility(View.GONE);
        }
    }

    // ── Buy handlers ──────────────────────────────────────────────────────────

    private void onCancelClicked(DialogInterface dialog, int which) {
        // Like every buy handler, this ends in dismiss, which runs onDismiss and stops any
        // polling.
        dismiss();
    }

    private void onPrimaryBuy(String productId, View v) {
        // host is cast to Activity; this holds because it came from getActivity() in onAttach. The
        // dialog is dismissed right after launching, so it does not wait for the purchase result.
        host.getPurchaseManager().launchPurchaseFlow((Activity) host, productId);
        dismiss();
    }

    private void onSecondBuy(String productId, View v) {
        // Same launch-then-dismiss flow as onPrimaryBuy, bound to the second card.
        host.getPurchaseManager().launchPurchaseFlow((Activity) host, productId);
        dismiss();
    }

    private void onThirdBuy(String productId, View v) {
        // Same launch-then-dismiss flow, bound to the third card, which shows the productIdPrimary
        // product.
        host.getPurchaseManager().launchPurchaseFlow((Activity) host, productId);
        dismiss();
    }

    private void onExtraBuy(String productId, View v) {
        // Bound to the primary card in the card layout when a product matches productIdTertiary.
        host.getPurchaseManager().launchPurchaseFlow((Activity) host, productId);
        dismiss();
    }

    private void onHelpClicked(View v) {
        // The callback's result is forwarded unchanged to onPrivacyOptionsDismissed.
        f_2.c(getActivity(), result -> {
            onPrivacyOptionsDismissed(result);
        });
    }

    private void onPrivacyOptionsDismissed(e_2 r) {
        // A null result shows nothing, and any non-null result shows a toast through ConsentUtils.
        if (r != null) {
            ConsentUtils.showToast(getActivity(), "0xD1");
        }
    }
}
