// Stand-in for the Mobile Ads SDK's FullScreenContentCallback (ads SDK not served here).
package K0;

public abstract class l_2 {

    /** onAdDismissedFullScreenContent */
    public void b() {
    }

    /** onAdFailedToShowFullScreenContent */
    public void c(b_2 error) {
    }

    /** onAdShowedFullScreenContent */
    public void e() {
    }
}
