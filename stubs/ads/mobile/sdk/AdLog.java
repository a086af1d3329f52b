package ads.mobile.sdk;

import android.util.Log;

/** Stand-in for an ad SDK's logger: debug lines and up go to android.util.Log. */
public class AdLog {
    private final String tag;

    public AdLog(String tag) {
        this.tag = tag;
    }

    public static boolean isLoggable(int level) {
        return level >= Log.DEBUG;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }
}
