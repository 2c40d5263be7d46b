/*
 * Forwards pause, resume and destroy lifecycle events to the owning BaseRewardActivity's ad
 * methods; each callback casts the owner, so it may only observe such an activity.
 */
package cz.zallavex.core.monetization;

import app.purchase.BaseRewardActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class AdObserver implements DefaultLifecycleObserver {

    @Override
    public void onPause(LifecycleOwner owner) {
        ((BaseRewardActivity)owner).pauseAds();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        ((BaseRewardActivity)owner).resumeAds();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        ((BaseRewardActivity)owner).destroyAds();
    }
}
