package com.ralrovik.k12.common.model.helper;

import android.content.Context;

import com.ralrovik.wallet.LogUtil;

/**
 * Anti-fraud report after a login (type 2) or a registration (type 1). The device collector it
 * would feed is an outside service, so the report is only logged here.
 */
public class FraudHelper {
    private final Context context;

    public FraudHelper(Context context) {
        this.context = context;
    }

    public void reportFraud(int type) {
        LogUtil.logInfo("fraud report type " + type + " from " + context.getPackageName());
    }
}
