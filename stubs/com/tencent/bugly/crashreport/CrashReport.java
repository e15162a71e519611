/*
 * Stand-in for Tencent Bugly's crash reporting (com.tencent.bugly.crashreport.CrashReport). The
 * served SDK (crashreport 4.1.9) cannot run on this host: on an uncaught exception it reports to
 * its outside servers and then ends the JVM. Written from its caller, AhmApplication. Reports
 * nothing: crashes go on to the platform's own handler.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

/** Crash reporting for the app. */
public class CrashReport {

    private CrashReport() {
    }

    /** Starts crash reporting under the given app id; this stand-in reports nowhere. */
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
