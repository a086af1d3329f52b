package b.k.a.a;

/** Stand-in for an ad SDK's interstitial: loading fetches nothing. */
public class k {
    public void loadAd() {
    }
}
