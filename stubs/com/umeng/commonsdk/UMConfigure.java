package com.umeng.commonsdk;

import android.content.Context;

/** Stand-in for an analytics SDK's set-up: there is no server to register with. */
public class UMConfigure {
    /**
     * init does nothing here, whereas the real call starts the SDK.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
