package adkit.mediation.ads.api;

/** Stand-in for an ad mediation SDK's empty interstitial callbacks. */
public class InterstitialListenerAdapter implements InterstitialListener {
    @Override
    public void onInterstitialLoaded() {
    }

    @Override
    public void onInterstitialFailed() {
    }
}
