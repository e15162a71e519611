package com.ralrovik.wallet;

import org.json.JSONObject;

/**
 * Hears the collector's answer to an event report, or null when there is none.
 */
public interface PayCallback {
    void onResult(JSONObject result);
}
