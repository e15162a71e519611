/*
 * Stand-in for TalkingData's analytics SDK (com.tendcloud.tenddata.TCAgent), which no registry
 * here serves. Written from its callers (AhmApplication, StatHelper, WelcomePresenter). Sends
 * nothing anywhere: what it is told only goes to the log while LOG_ON is set.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/** Records events and page views. */
public class TCAgent {

    /** Whether what it is told is written to the log. */
    public static boolean LOG_ON = true;

    private TCAgent() {
    }

    public static void init(Context context) {
        record("init");
    }

    public static void setReportUncaughtExceptions(boolean report) {
        record("reportUncaughtExceptions:" + report);
    }

    /** An id of this installation, the same on every call. */
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.tendcloud.tenddata", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public static void onEvent(Context context, String eventId) {
        record("event:" + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("event:" + eventId + ":" + label);
    }

    public static void onPageStart(Context context, String pageName) {
        record("pageStart:" + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("pageEnd:" + pageName);
    }

    private static void record(String entry) {
        if (LOG_ON) {
            Log.d("TCAgent", entry);
        }
    }
}
