package ads.mobile.sdk.internal.util;

import android.content.Context;

/** Stand-in for an ad SDK's display helper. */
public class DisplayUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
