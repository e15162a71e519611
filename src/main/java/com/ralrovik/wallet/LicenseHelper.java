package com.ralrovik.wallet;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

/**
 * Hands the liveness licence key to the licence manager. Fetching a licence is the outside
 * licence server's job, which is not part of this app: no licence is obtained here, so the
 * manager's check keeps refusing.
 */
public class LicenseHelper {
    private final Context context;
    private LivenessLicenseManager licenseManager;
    private String licenseKey;

    public LicenseHelper(Context context) {
        this.context = context;
    }

    public void setLicenseManager(LivenessLicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }
}
