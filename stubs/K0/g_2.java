// Stand-in for the Mobile Ads SDK's AdRequest (ads SDK not served here): carries the extras bundles
// given per mediation adapter.
package K0;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class g_2 {
    private final Map<Class<?>, Bundle> networkExtras;

    private g_2(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    /** AdRequest.Builder */
    public static class a_2 {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        /** addNetworkExtrasBundle */
        public a_2 b(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        /** build */
        public g_2 g() {
            return new g_2(new HashMap<>(networkExtras));
        }
    }
}
