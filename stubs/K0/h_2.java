// Stand-in for the Mobile Ads SDK's AdSize (ads SDK not served here): an anchored adaptive banner
// size, the full width by a height in the standard 320x50 proportion, kept between 50 and 90 dp.
package K0;

import android.content.Context;

public class h_2 {
    private final int widthDp;
    private final int heightDp;

    private h_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** getCurrentOrientationAnchoredAdaptiveBannerAdSize */
    public static h_2 a(Context context, int widthDp) {
        return new h_2(widthDp, Math.max(50, Math.min(90, Math.round(widthDp * 50f / 320f))));
    }

    /** getHeightInPixels */
    public int c(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
