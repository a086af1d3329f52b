package adkit.mediation.ads.api;

/**
 * Stand-in for an ad mediation SDK's interstitial. There is no network: a load completes at once
 * and reports loaded, and showing it displays nothing.
 */
public class InterstitialAd {
    private InterstitialListener listener;
    private boolean loaded;

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onInterstitialLoaded();
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
