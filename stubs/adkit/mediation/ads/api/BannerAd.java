package adkit.mediation.ads.api;

import android.view.ViewGroup;

/** Stand-in for an ad mediation SDK's banner: it places nothing in its container. */
public class BannerAd {
    public void showIn(ViewGroup container) {
    }

    public void destroy() {
    }
}
