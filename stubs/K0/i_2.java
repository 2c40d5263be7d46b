// Stand-in for the Mobile Ads SDK's AdView (ads SDK not served here): a banner view that never
// loads an ad, so pausing and resuming it have nothing to act on.
package K0;

import android.content.Context;
import android.widget.FrameLayout;

public class i_2 extends FrameLayout {

    public i_2(Context context) {
        super(context);
    }

    /** pause */
    public void a() {
    }

    /** resume */
    public void c() {
    }

    /** destroy */
    public void d() {
        removeAllViews();
    }
}
