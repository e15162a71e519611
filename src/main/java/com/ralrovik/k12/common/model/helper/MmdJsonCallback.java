package com.ralrovik.k12.common.model.helper;

import cn.caltelio.okhttp.callback.JsonObjectCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * An HTTP callback that gets the reply as a JSONObject: onBefore, then onJsonSuccess or onError,
 * then onAfter.
 */
public abstract class MmdJsonCallback extends JsonObjectCallback {

    public abstract void onJsonSuccess(JSONObject json, Call call);

    @Override
    public void onSuccess(JSONObject json, Call call, Response response) {
        onJsonSuccess(json, call);
    }
}
