package com.ralrovik.wallet;

import android.content.Context;

/**
 * The device fingerprint (gid) of the anti-fraud collection. The fingerprint is issued by the
 * outside anti-fraud service, which is not part of this app, so no gid is known here.
 */
public class GidManager {
    private static GidManager instance;

    public static synchronized GidManager getInstance(Context context) {
        if (instance == null) {
            instance = new GidManager();
        }
        return instance;
    }

    /**
     * The fingerprint the service issued for this device: always "" here.
     */
    public String getGid(Context context) {
        return "";
    }
}
