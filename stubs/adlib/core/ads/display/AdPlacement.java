package adlib.core.ads.display;

/** Stand-in for an ad library's placement: nothing is fetched, so it never reports loaded. */
public class AdPlacement {
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
