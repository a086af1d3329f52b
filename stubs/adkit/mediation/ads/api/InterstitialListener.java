package adkit.mediation.ads.api;

/** Stand-in for an ad mediation SDK's interstitial callbacks. */
public interface InterstitialListener {
    void onInterstitialLoaded();

    void onInterstitialFailed();
}
