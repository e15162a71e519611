package com.ralrovik.wallet;

import android.content.Context;

import org.json.JSONObject;

/**
 * Adds the anti-fraud service's own extra fields to an event. Those fields belong to the outside
 * anti-fraud service, which is not part of this app, so nothing is added here.
 */
public class ExtraInfoCollector {
    private static final ExtraInfoCollector INSTANCE = new ExtraInfoCollector();

    public static ExtraInfoCollector getInstance() {
        return INSTANCE;
    }

    /**
     * Leaves the event as it is.
     */
    public void collect(JSONObject event, Context context) {
    }
}
