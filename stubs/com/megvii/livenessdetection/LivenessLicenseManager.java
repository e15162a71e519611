/*
 * Stand-in for the licence manager of Megvii's liveness detection SDK
 * (com.megvii.livenessdetection), which no registry here serves. Written from its caller,
 * LicenseTask. It stands for the licence server, and it grants no licence: every check is refused.
 */
package com.megvii.livenessdetection;

import android.content.Context;

/** Tells whether this device holds a licence for liveness detection. */
public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /** The licence's expiry time when one is held, 0 when none is. No licence is ever held here. */
    public long A() {
        return 0;
    }
}
