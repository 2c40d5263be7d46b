/*
 * Base activity that shows a bottom image banner, picked at random from four logo and link pairs,
 * until a purchase is granted. Its decisions read the rewardFragment field, which must be set
 * before onStart because onStart and onResume dereference it. On resume, purchases are re-queried
 * while the fragment's adManager is connected. On start, showBanner adds the banner only when
 * timeState is 0 and the fragment is not attached. onPurchaseGranted removes the ad view, padding
 * and banner, and showPremiumDialog opens the purchase dialog or a connection-problem dialog.
 */
package app.purchase;

import K0.h_2;
import K0.i_2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import base.ConfirmDialog;
import base.DialogButtons;
import cz.zallavex.core.monetization.AdObserver;

import f2.c_2;

public abstract class BaseRewardActivity extends AppCompatActivity implements PurchaseContract.PurchaseHost {
    public BaseRewardFragment rewardFragment;
    public final AtomicBoolean started = new AtomicBoolean(true);
    /**
     * Stays null unless a subclass assigns it; each ad method here checks for null before using
     * it.
     */
    public i_2 adView = null;
    @Override
    public void onPurchaseGranted(){
        if(adView!=null){
            adView.c();adView.setVisibility(View.GONE);adView.a();adView = null;
        }
        // Removes the bottom padding that showBanner reserved for the banner.
        findViewById(DialogViewIds.contentLayout).setPadding(0,0,0,0);
        try {
            var rootLayout = (RelativeLayout) findViewById(DialogViewIds.rootLayout);
            // Case 4 falls through into case 3. With four children, index 3 and then index 2 are
            // removed; with three, only index 2, which is the banner showBanner appended to a
            // two-child layout. Any other count leaves the layout as it is.
            switch (rootLayout.getChildCount()) {
                case 4: {
                    rootLayout.removeViewAt(3);
                }
                case 3: {
                    rootLayout.removeViewAt(2);
                    break;
                }
                default: return;
            }
        } catch (Exception ignored) {}
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pauses, resumes and destroys the ad view along with the activity.
        getLifecycle().addObserver(new AdObserver());
    }
    @Override
    public void onResume() {
        super.onResume();
        // Purchases are re-queried on every resume, but only while connected and not attached.
        if (rewardFragment.adManager.connected && !rewardFragment.attached) {
            rewardFragment.adManager.queryInAppPurchases();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showBanner();
    }
    public void pauseAds(){
      if(adView!=null) adView.a();
    }
    public void resumeAds(){
        if(adView!=null) adView.c();
    }
    public void destroyAds() {
        if(adView!=null) adView.d();
    }
    public void showBanner(){
        //only load banner if no banner is being displayed
        if (rewardFragment.adManager.timeState != 0 || rewardFragment.attached) return;
        var rootLayout = (RelativeLayout) findViewById(DialogViewIds.rootLayout);
        // Two children means no banner has been added yet. Adding one makes three, so repeated
        // onStart calls add the banner only once.
        if (rootLayout.getChildCount() != 2) return;

        var metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Converts the screen width to dp; for example, 1080 pixels at density 2.75 gives 392. The
        // height derived from that width is reserved as bottom padding on the content.
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        int adHeight =  h_2.a(this,adWidth).c(this);
        this.findViewById(DialogViewIds.contentLayout).setPadding(0,0,0,adHeight);

        var imageView = new ImageView(this);
        var layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, adHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageView.setLayoutParams(layoutParams);
        imageView.setTranslationZ(0);
        imageView.setTag("banner");

        int[] links = new int[4];
        int[] logoIds = new int[4];
        logoIds[0] = LogoIds.logoIdFirst; links[0] = Messages.bannerLinkFirst;
        logoIds[1] = LogoIds.logoIdSecond; links[1] = Messages.bannerLinkSecond;
        logoIds[2] = LogoIds.logoIdThird; links[2] = Messages.bannerLinkThird;
        logoIds[3] = LogoIds.logoIdFourth;links[3] = Messages.bannerLinkFourth;

        String packageName = this.getPackageName();

        // replace the current app's own entry with the first one
        int l = -1;
        // For the three listed package names, l becomes 0, 1 or 2; any other package keeps -1 and
        // the arrays stay unchanged.
        switch(packageName){
            case "com.example.clickrtrackr":l=0;break;
            case "com.example.jot":l=1;break;
            case "com.example.repetimer.free":l=2;
        }
        // Overwrites slot l+1 with the first logo and link. For example, l=1 leaves the first
        // entry in both slot 0 and slot 2.
        switch(l){
            case 0:logoIds[1] = LogoIds.logoIdFirst ; links[1] = Messages.bannerLinkFirst;break;
            case 1:logoIds[2] = LogoIds.logoIdFirst ; links[2] = Messages.bannerLinkFirst;break;
            case 2:logoIds[3] = LogoIds.logoIdFirst ; links[3] = Messages.bannerLinkFirst;
        }

        // index is fixed when the listener is created, so a click opens the link that matches the
        // logo shown.
        var index = new Random().nextInt(4);
        imageView.setImageResource(logoIds[index]);
        imageView.setOnClickListener(target -> openBannerLink(links,index,target));

        rootLayout.addView(imageView);
    }
    private void openBannerLink(int[] links, int index, View view){
        // If no app handles the view intent, the exception is swallowed and the click does
        // nothing.
        var uri = Uri.parse(getString(links[index]));
        var intent = new Intent(Intent.ACTION_VIEW,uri);
        try{
            startActivity(intent);
        } catch(ActivityNotFoundException ignored){}
    }

    public void showPremiumDialog() {
        // Product details are queried before the dialog opens. The dialog's flag is true when the
        // consent status equals c_2.c_3.REQUIRED.
        if (rewardFragment.adManager.connected)  {
            rewardFragment.adManager.queryProductDetails();
            PurchaseDialogFragment.newInstance(rewardFragment.consentInfo.b() == c_2.c_3.REQUIRED).show(getSupportFragmentManager(), "premium");
        } else {
            ConfirmDialog.newInstance(0, Messages.inappConnectionProblem,DialogButtons.ok,-1,-1)
                    .show(getSupportFragmentManager(), "inappConnectionProblem");
        }
    }



}
