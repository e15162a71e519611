package com.ralrovik.wallet;

import cn.caltelio.okhttp.callback.JsonObjectCallback;
import cn.caltelio.okhttp.request.BaseRequest;

import org.json.JSONObject;

/**
 * An HTTP callback that gets the reply as a JSONObject: onStart, then onSuccess or onError, then
 * onFailure when the request has finished.
 */
public abstract class JsonCallback extends JsonObjectCallback {

    public void onStart(BaseRequest request) {
    }

    public void onFailure(JSONObject response, Exception e) {
    }

    @Override
    public void onBefore(BaseRequest request) {
        onStart(request);
    }

    @Override
    public void onAfter(JSONObject response, Exception e) {
        onFailure(response, e);
    }
}
