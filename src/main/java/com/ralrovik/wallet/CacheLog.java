/*
 * Wraps android.util.Log under the tag "Cache". Each method writes only when debugEnabled is true,
 * which starts false, and nothing here changes it.
 */
package com.ralrovik.wallet;

import android.util.Log;

public class CacheLog {

    private static boolean debugEnabled = false;
    private static String TAG = "Cache";

    public static void logInfo(String msg) {
        if (debugEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void logError(String msg) {
        if (debugEnabled) {
            Log.e(TAG, msg);
        }
    }

    public static void logWarning(String msg) {
        if (debugEnabled) {
            Log.w(TAG, msg);
        }
    }

}
