// Stand-in for the Mobile Ads SDK's RewardedAdLoadCallback (ads SDK not served here).
package d1;

import K0.m_2;

public abstract class d_2 {

    /** onAdFailedToLoad */
    public void a(m_2 error) {
    }

    /** onAdLoaded: the loaded c_2. */
    public void b(Object ad) {
    }
}
