package com.ralrovik.k12.common.model.helper;

import cn.caltelio.okhttp.callback.JsonObjectCallback;
import cn.caltelio.okhttp.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * An HTTP callback that gets the reply as a JSONObject: onStart, then onJsonSuccess or onError,
 * then onFailure when the request has finished.
 */
public abstract class SimpleJsonCallback extends JsonObjectCallback {

    public abstract void onStart(BaseRequest request);

    public abstract void onJsonSuccess(JSONObject json, Call call);

    public abstract void onFailure(JSONObject json, Exception e);

    @Override
    public void onBefore(BaseRequest request) {
        onStart(request);
    }

    @Override
    public void onSuccess(JSONObject json, Call call, Response response) {
        onJsonSuccess(json, call);
    }

    @Override
    public void onAfter(JSONObject json, Exception e) {
        onFailure(json, e);
    }
}
