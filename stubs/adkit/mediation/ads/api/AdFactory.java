package adkit.mediation.ads.api;

import android.content.Context;

/** Stand-in for an ad mediation SDK's factory: each call hands out a new, unloaded ad. */
public class AdFactory {
    public static InterstitialAd getInterstitial(Context context, String unitId) {
        return new InterstitialAd();
    }

    public static BannerAd getBanner(Context context, BannerConfig config) {
        return new BannerAd();
    }
}
