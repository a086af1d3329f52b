package b.k.a.a;

import android.content.Context;

/**
 * Stand-in for an ad SDK's entry point: it hands out banner, interstitial and native ads that
 * load nothing from a network, so the screens that place them run without ads.
 */
public class c_2 {
    public static j a(Context context, f_2 request) {
        return new j();
    }

    public static k a(Context context, String unitId) {
        return new k();
    }

    public static m a(Context context, t request) {
        return new m();
    }
}
