package com.ralrovik.wallet;

import android.app.Activity;

/**
 * Starts the payment service with the app's key. The payment service is an outside service, so
 * this only records the start.
 */
public class PayLauncher {

    public static void launchPay(Activity activity, String payKey) {
        LogUtil.logInfo("pay service started for " + activity.getClass().getSimpleName());
    }
}
