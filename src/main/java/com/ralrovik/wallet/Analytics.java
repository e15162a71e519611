package com.ralrovik.wallet;

import android.content.Context;

import java.util.Locale;
import java.util.Random;

/**
 * Identifiers of the liveness check: the licence key it asks the licence manager with, and the
 * serial number of one check.
 */
public class Analytics {
    private static final Random RANDOM = new Random();

    /**
     * The liveness licence key (a placeholder, like the app's other service keys).
     */
    public static String getLicenseKey(Context context) {
        return "YOUR_LICENSE_KEY";
    }

    /**
     * A serial number for one check: the start time in milliseconds and six random digits.
     */
    public static String createRequestId(long timeMillis) {
        return timeMillis + String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
    }
}
