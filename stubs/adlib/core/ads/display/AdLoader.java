package adlib.core.ads.display;

import android.content.Context;

/** Stand-in for an ad library's loader: its placements never load, so nothing is shown. */
public class AdLoader {
    public static AdPlacement get(Context context, String placementId) {
        return new AdPlacement();
    }
}
