package com.ralrovik.wallet;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

/**
 * Takes the liveness licence manager and key. Fetching a licence is the outside licence server's
 * job, which is not part of this app: no licence is obtained here, so the manager's check keeps
 * refusing.
 */
public class LicenseHelper {

    public LicenseHelper(Context context) {
    }

    public void setLicenseManager(LivenessLicenseManager licenseManager) {
    }

    public void setLicenseKey(String licenseKey) {
    }
}
