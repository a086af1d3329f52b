package ads.mobile.sdk;

/** Stand-in for an ad SDK's holder of one loaded ad. */
public class AdHolder {
    private final Object ad;

    public AdHolder(Object ad) {
        this.ad = ad;
    }

    public Object getAd() {
        return ad;
    }
}
