/*
 * Reads the host app's package name and reporting settings from its manifest meta-data. The
 * constructor looks up ApplicationInfo once. Each reader then returns the current SdkConfig value
 * when that lookup failed, when there is no meta-data, or when the key is absent.
 * EventReporter.fillAppInfo writes the results back into SdkConfig, so these keys override the
 * defaults in the app.
 */
package com.ralrovik.wallet;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reader for AndroidManifest.xml and $application-metadata
 */
public class ManifestReader {
    private ApplicationInfo applicationInfo;

    /**
     * applicationInfo stays null if the PackageManager is null or the package lookup throws. Every
     * reader checks for that null.
     */
    public ManifestReader(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            applicationInfo = null;
            try {
                String packageName = context.getPackageName();
                applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public int readSessionTimeoutMillis() {
        int sessionTimeoutMillis = SdkConfig.getInstance().getSessionTimeoutMillis();
        if (this.applicationInfo != null && this.applicationInfo.metaData != null) {
            // Bundle.getInt gives the default when the key is missing or holds a non-int value, so
            // a string value in the manifest is ignored.
            sessionTimeoutMillis = this.applicationInfo.metaData
                    .getInt("BR_SESSION_TIMEOUT_MILLIS", SdkConfig
                            .getInstance().getSessionTimeoutMillis());
        }
        return sessionTimeoutMillis;
    }

    public int readReportPolicy() {
        int reportPolicy = SdkConfig.getInstance().getReportPolicy();
        if (this.applicationInfo != null && this.applicationInfo.metaData != null) {
            reportPolicy = this.applicationInfo.metaData.getInt("BR_REPORT_POLICY",
                    SdkConfig.getInstance().getReportPolicy());
        }
        return reportPolicy;
    }

    public int readReportIntervalMillis() {
        int reportIntervalMillis = SdkConfig.getInstance().getReportIntervalMillis();
        if (this.applicationInfo != null && this.applicationInfo.metaData != null) {
            reportIntervalMillis = this.applicationInfo.metaData.getInt("BR_REPORT_INTERVAL_MILLIS",
                    SdkConfig.getInstance().getReportIntervalMillis());
        }
        return reportIntervalMillis;
    }

    public String readPackageName() {
        // Returns "" rather than null when the lookup failed.
        return this.applicationInfo != null ? this.applicationInfo.packageName : "";
    }
}
