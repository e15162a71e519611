package com.ralrovik.k12.common.model.helper;

import cn.caltelio.okhttp.callback.JsonObjectCallback;
import cn.caltelio.okhttp.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * An HTTP callback that gets the reply as a JSONObject: onRequestStart, then onJsonSuccess or
 * onNetworkError, then onJsonError when the request has finished.
 */
public abstract class JsonResponseCallback extends JsonObjectCallback {

    public abstract void onRequestStart(BaseRequest request);

    public abstract void onJsonSuccess(JSONObject json, Call call);

    public abstract void onNetworkError(Call call, Response response, Exception e);

    public abstract void onJsonError(JSONObject json, Exception e);

    @Override
    public void onBefore(BaseRequest request) {
        onRequestStart(request);
    }

    @Override
    public void onSuccess(JSONObject json, Call call, Response response) {
        onJsonSuccess(json, call);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        onNetworkError(call, response, e);
    }

    @Override
    public void onAfter(JSONObject json, Exception e) {
        onJsonError(json, e);
    }
}
