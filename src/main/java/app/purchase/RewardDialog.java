/*
 * Dialog that gates a feature behind watching an ad or upgrading, and runs the ad-consent steps
 * before an ad is requested. The ad variant shows both the watch-ad and upgrade buttons; the
 * upgrade variant hides both, leaving close. Choices reach the BaseDialogFragment listener as byte
 * codes: 1 for close, 2 for upgrade, 3 once an ad may be served. Pressing watch-ad disables the
 * controls and calls updateUi(true), which starts a consent request while consentInfo.c() is
 * false, and otherwise dispatches code 3 if basic consent exists. Tapping the notice or retry
 * re-checks consent status and then calls updateUi(false).
 */
package app.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import base.BaseDialogFragment;

import f2.c_2;
import f2.d_2;
import f2.e_2;
import f2.f_2;

public class RewardDialog extends BaseDialogFragment {
    public TextView adNoticeText;
    public Button upgradeButton;
    public Button watchAdButton;
    public Button retryButton;
    public Context context;
    /**
     * Either the parent fragment or the activity. It supplies the BaseRewardFragment whose
     * consentInfo the consent steps read.
     */
    public RewardUtils.RewardFragmentProvider listener;
    public Group adGroup;
    public Group noConnectionGroup;
    /**
     * Chooses between VISIBLE and INVISIBLE for adNoticeText in updateUi. It is set from
     * onCreateDialog, onConsentResult and updateUi.
     */
    public boolean adRequired = false;
    public TextView detailsText;


    /**
     * Puts the title and message resource ids and both flags into the arguments, which
     * onCreateDialog reads back.
     */
    public static RewardDialog newInstance(int heading, int text, boolean ad, boolean upgrade){
        var instance = new RewardDialog();
        Bundle args = new Bundle();
        args.putInt("title",heading);
        args.putInt("msg",text);
        args.putBoolean("ad",ad);
        args.putBoolean("up",upgrade);
        instance.setArguments(args);
        return instance;
    }
    public static RewardDialog newUpgradeInstance(int heading ){
        return newInstance(heading,Messages.upgradeMessage,false,false);
    }

    public static RewardDialog newAdInstance(int heading){
        return newInstance(heading,Messages.adRewardMessage,true,true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // The first non-null of the parent fragment and the activity becomes the listener.
            // Whichever is used must implement RewardFragmentProvider, or attaching throws with that
            // object named in the message.
            listener = (RewardUtils.RewardFragmentProvider) getParentFragment();
            if(listener == null){
                listener = (RewardUtils.RewardFragmentProvider) getActivity();
            }
        } catch (ClassCastException e) {
            throw new ClassCastException("RewardDialog interface missing " + (getParentFragment() == null ? getActivity() : getParentFragment()));
        }
    }

    /**
     * With an activity, consentInfo.a receives a fresh d_2 from d_2.a_2, a lambda that runs
     * requestConsent on the same activity, and onConsentError.
     */
    public final void startConsentRequest(FragmentActivity activity){
        if(activity!=null){
            FragmentActivity activityFinal = activity;
            listener.getRewardFragment().consentInfo.a(activity,
                    new d_2.a_2().a(),
                    () -> requestConsent(activityFinal),
                    this::onConsentError);
        } else {
            ConsentUtils.showToast(context,"0xA4");
        }
    }

    /**
     * Disables all four controls while f_2.c runs. onConsentStatusChecked then dismisses on error,
     * or calls updateUi(false), which re-enables them unless consentInfo.c() is false.
     */
    public final void checkConsentStatus(){
       if(getActivity()!=null){
           watchAdButton.setEnabled(false);
           upgradeButton.setEnabled(false);
           retryButton.setEnabled(false);
           adNoticeText.setEnabled(false);
           f_2.c(getActivity(),this::onConsentStatusChecked);
       }else{
           ConsentUtils.showToast(context,"0xA3");
       }
    }

    private void requestConsent(Activity activity){
     f_2.b(activity,this::onConsentResult);
    }

    public final void updateUi(boolean serveAd){
        // While consentInfo.c() is false the layout is left untouched; only a serve request goes
        // on to the consent request.
        if(!listener.getRewardFragment().consentInfo.c()){
            // getActivity() may be null, in which case startConsentRequest reports 0xA4.
            if(serveAd) startConsentRequest(getActivity());
                  return;
        }

             if(ConsentUtils.hasBasicConsent(context)){   // basic consent given
           if(!adRequired) adRequired = listener.getRewardFragment().consentInfo.b() == c_2.c_3.REQUIRED;  // consent just started requiring; does not reset back to not required
           // set ui for : button and ad info with consent
             adGroup.setVisibility(View.VISIBLE);
           watchAdButton.setVisibility(View.VISIBLE);
           noConnectionGroup.setVisibility(View.GONE);
           detailsText.setVisibility(View.GONE);
           if(adRequired) {
               adNoticeText.setVisibility(View.VISIBLE);
           }else {
               adNoticeText.setVisibility(View.INVISIBLE);
           }

           if(serveAd){
               // When getTag() is null, nothing is dispatched and the controls disabled by
               // onWatchAdClicked stay disabled.
               if(getTag()!=null){
                  super.listener.onDialogResult((byte)3,this);

               }
           } else {
               // Restores the label that onWatchAdClicked replaced with the loading text.
               watchAdButton.setText(Messages.watchAd);
               watchAdButton.setEnabled(true);
               upgradeButton.setEnabled(true);
               retryButton.setEnabled(true);
               adNoticeText.setEnabled(true);
           }

        }  // no basic consent
             else {
           // set ui for : reload button and ad info without consent
           adGroup.setVisibility(View.GONE);
           watchAdButton.setVisibility(View.GONE);
           adNoticeText.setVisibility(View.GONE);
           noConnectionGroup.setVisibility(View.VISIBLE);

           // Controls are re-enabled even if a watch-ad press disabled them, so retry stays
           // possible without consent.
           watchAdButton.setText(Messages.watchAd);
           watchAdButton.setEnabled(true);
           upgradeButton.setEnabled(true);
           retryButton.setEnabled(true);
           adNoticeText.setEnabled(true);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the context saved in onAttach, which runs before onCreateDialog.
        var builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(LayoutIds.layoutRewardDialog, null);
        upgradeButton = view.findViewById(DialogViewIds.upgradeButton);
        watchAdButton = view.findViewById(DialogViewIds.watchAdButton);
        adGroup = view.findViewById(DialogViewIds.adGroup);
        noConnectionGroup = view.findViewById(DialogViewIds.noConnectionGroup);
              adNoticeText = view.findViewById(DialogViewIds.adNoticeText);
        detailsText = view.findViewById(DialogViewIds.detailsText);
        retryButton = view.findViewById(DialogViewIds.retryButton);

        TextView title = view.findViewById(DialogViewIds.titleText);
        // The arguments hold resource ids, which getString resolves. A dialog created without
        // arguments throws from requireArguments.
        title.setText(getString(requireArguments().getInt("title")));

        TextView text = view.findViewById(DialogViewIds.messageText);
        text.setText(getString(requireArguments().getInt("msg")));

        if(requireArguments().getBoolean("ad")){
            // Checked once at creation, so the notice shows straight away when consent is already
            // required.
            if(listener.getRewardFragment().consentInfo.b() == c_2.c_3.REQUIRED){
                adNoticeText.setVisibility(View.VISIBLE);
                adRequired = true;
            }

            TextView adDetails = view.findViewById(DialogViewIds.adDetailsText);
           var fullText = getString(Messages.adDetails);
            var linkText = getString(Messages.adDetailsLink);
         // The link text must occur inside the full text. The span covers that occurrence; for
         // example, a match at index 40 of length 10 spans 40 to 50.
         var startIndexOfLink = fullText.indexOf(linkText);
           var details = new SpannableStringBuilder(fullText);
            details.setSpan(new ClickableSpan(){
                @Override
                public final void onClick(View widget){
                  // Tapping the link reveals detailsText and sets the same spanned text again.
                  detailsText.setVisibility(View.VISIBLE);
                  adDetails.setText(details);
                }
            },startIndexOfLink,startIndexOfLink + linkText.length(),33);
           adDetails.setText(details);
         adDetails.setMovementMethod(LinkMovementMethod.getInstance());

           adNoticeText.setOnClickListener(this::onNoticeClicked);

            retryButton.setOnClickListener(this::onRetryClicked);
            watchAdButton.setOnClickListener(this::onWatchAdClicked);
        } else {
            adNoticeText.setVisibility(View.GONE);
            watchAdButton.setVisibility(View.GONE);//don't show the view at all if no ad served
        }

        if(requireArguments().getBoolean("up")){
            upgradeButton.setOnClickListener(this::onUpgradeClicked);
        } else {
            upgradeButton.setVisibility(View.GONE);
        }

        // Close is wired in every variant, whatever the flags are.
        view.findViewById(DialogViewIds.closeButton).setOnClickListener(this::onCloseClicked);

       return builder.setView(view).create();
    }

    private void onCloseClicked(View view){
        super.listener.onDialogResult((byte) 1,this);
    }

    private void onUpgradeClicked(View view){
        super.listener.onDialogResult((byte)2,this);
    }

    /**
     * A failed consent info update shows the connection toast and closes the dialog.
     */
    private void onConsentError(e_2 error){
        RewardUtils.showConnectionToast(context);
      dismiss();
    }

    private void onWatchAdClicked(View view) {
        //set temporarily loading text and disable button to prevent multiple presses
        watchAdButton.setEnabled(false);
        upgradeButton.setEnabled(false);
        retryButton.setEnabled(false);
        adNoticeText.setEnabled(false);
        watchAdButton.setText(Messages.loading);
        updateUi(true);  // if has ad consent, load ad; if not have it, start consent request
    }

    private void onNoticeClicked(View view){
        checkConsentStatus();
    }

    /**
     * Does the same as tapping the notice: consent status is re-checked without serving an ad.
     */
    private void onRetryClicked(View view){
        checkConsentStatus();
    }

    /**
     * Runs when f_2.b reports back. On error it restores the controls that onWatchAdClicked
     * disabled and stops. Otherwise it refreshes adRequired and calls updateUi(true) again.
     */
    private void onConsentResult(e_2 error){
        if(error!=null){
            ConsentUtils.showToast(context,"0x0D");

            watchAdButton.setText(Messages.watchAd);
            watchAdButton.setEnabled(true);
            upgradeButton.setEnabled(true);
            retryButton.setEnabled(true);
            adNoticeText.setEnabled(true);
          return;
        }

        if(listener.getRewardFragment().consentInfo.b() == c_2.c_3.REQUIRED){
            adRequired = true;
        }

        updateUi(true);
    }

    /**
     * An error here closes the dialog, whereas onConsentResult keeps it open on error.
     */
    private void onConsentStatusChecked(e_2 error){
        if(error!=null){
            ConsentUtils.showToast(context,"0x0C");
          dismiss();
          return;
        }
        updateUi(false);
    }

}
