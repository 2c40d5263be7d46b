/*
 * Loads and shows one interstitial ad at a time through the AdLoader that getInstance shares.
 * loadAdWithText stores the dialog that is waiting for the ad. If an ad is already loaded it is
 * shown through showAd; otherwise one load starts, guarded by the loading flag. A failed load with
 * error code 3 or 9 is retried once with the second unit id. showAd wires the ad's callbacks,
 * which close the stored dialog and report to the AdHost: the fragment when one is passed,
 * otherwise the activity.
 */
package app.purchase;

import K0.g_2;
import K0.l_2;
import K0.m_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.ads.mediation.admob.AdMobAdapter;

import d1.b_2;
import d1.c_2;
import d1.d_2;

public class AdLoader {
    /**
     * Shared by getInstance and created lazily there without any locking.
     */
    public static AdLoader instance = null;
    /**
     * True from the start of a load until its success or failure callback runs. While it is true,
     * another loadAdWithText call only replaces adFragment and starts nothing new.
     */
    public boolean loading = false;
    /**
     * The dialog waiting for the ad; its tag is the id handed to the host. It must be non-null
     * when showAd runs, because showAd reads the tag first.
     */
    public DialogFragment adFragment = null;
    /**
     * Holds a loaded ad until the e callback in showAd clears it. While it is set, loadAdWithText
     * shows this ad instead of loading another.
     */
    public c_2 interstitialAd = null;

    /**
     * Runs from the listener passed to interstitialAd.d. It reports code 1 through onRewardEarned,
     * then calls onAdError with the same id, then closes the dialog.
     */
    private void handleAdCallback(AdHost host, String unitId, b_2 rewardItem) {
        host.onRewardEarned(unitId, (byte) 1);
        host.onAdError(unitId);
        dismissFragment();
    }

    public final void dismissFragment() {
        if (adFragment != null) {
            adFragment.dismiss();
              adFragment = null;
           }
    }
    public final void showAd(AdHost host, Activity activity) {
        // Read before any callback can fire, so the callbacks still have the id after
        // dismissFragment clears adFragment.
        var unitId = adFragment.getTag();
        interstitialAd.c(new l_2() {
            @Override
            public final void c(K0.b_2 error) {
                dismissFragment();
                RewardUtils.showConnectionToast(activity);
            }

            @Override
            public final void b() {
                dismissFragment();
               // This path reports code 0, while handleAdCallback reports 1, so the host sees
               // different codes for the two paths.
               host.onRewardEarned(unitId, (byte) 0);
                host.onAdOpened(unitId);
            }

            @Override
            public final void e() {
                dismissFragment();
                AdLoader.this.interstitialAd = null;
            }
        });
        interstitialAd.d(activity, rewardItem -> handleAdCallback(host, unitId, rewardItem));
    }
    public void loadAd(Activity activity, Fragment fragment, DialogFragment adFragment, int audioId, int text){
        // Resolves both string resources and passes them on as the primary and fallback unit ids.
        loadAdWithText(activity,fragment,adFragment,activity.getString(audioId),activity.getString(text));
    }

    public void loadAdWithText(Activity activity, Fragment fragment, DialogFragment adFragment, String audioAdId, String textAdId) {

        this.adFragment = adFragment;
        // The fragment is used when it is non-null. Whichever object is used must implement
        // AdHost, or the cast throws ClassCastException.
        var adHost = fragment == null ? (AdHost) activity : (AdHost) fragment;
        if (interstitialAd != null) {
            showAd(adHost,activity);
        } else if (!loading) {
            loading = true;
            g_2 adRequest;
            // Without full consent, a bundle with npa set to "1" is attached for the AdMob
            // adapter.
            if (ConsentUtils.hasFullConsent(adHost.getContext())) {
                adRequest = new g_2.a_2()
                        .g();
            } else {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new g_2.a_2()
                        .b(AdMobAdapter.class, extras)
                        .g();
            }

            // Only the first unit id is loaded here; textAdId is kept for the failure callback.
            c_2.b(activity, audioAdId, adRequest, new d_2() {
                @Override
                public final void a(m_2 error) {
                    try {
                        // Cleared before any retry, because loadAdWithText starts a load only
                        // while loading is false.
                        AdLoader.this.loading = false;
                        AdLoader.this.interstitialAd = null;
                        int errorCode = error.a();
                        boolean notifyFailure = true;
                        // fall back to the second ad unit on these error codes
                        if (errorCode == 3 || errorCode == 9) {
                            if (textAdId != null) {
                                // The retry passes null as its fallback. A second failure with
                                // code 3 or 9 therefore ends in the toast and dismissal instead of
                                // retrying again.
                                loadAdWithText(activity, fragment, adFragment, textAdId, null);
                                notifyFailure = false;
                            }
                        }
                        if (notifyFailure) {
                            RewardUtils.showConnectionToast(activity);
                            dismissFragment();
                        }
                    } catch (Exception ignored) {}
                }

                @Override
                public final void b(Object val) {
                    c_2 ad = (c_2) val;
                    try {
                        AdLoader.this.loading = false;
                        AdLoader.this.interstitialAd = ad;
                        // The ad is shown at once only if the waiting dialog is still added.
                        // Otherwise it stays in interstitialAd for the next loadAdWithText call.
                        if (AdLoader.this.adFragment != null && AdLoader.this.adFragment.isAdded()) {
                            AdLoader.this.showAd(adHost,activity);
                        }
                    } catch (Exception ignored) {}
                }
            });
        }
    }

    public static AdLoader getInstance(){
        if(instance==null){
            instance = new AdLoader();
        }
        return instance;
    }
    /**
     * Implemented by the fragment or activity given to loadAdWithText; the two default methods let
     * a host ignore those events.
     */
    public interface AdHost{
        Context getContext();
        void onAdError(String id);
        default void onAdOpened(String id) {}

        default void onRewardEarned(String id, byte code) {}
    }
}
