// Stand-in for the Mobile Ads SDK's AdMobAdapter (ads SDK not served here): only its class is used,
// as the key of the extras bundle of an ad request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
