package com.ralrovik.k12.common.model.helper;

import cn.caltelio.okhttp.callback.AbsCallback;
import cn.caltelio.okhttp.request.BaseRequest;

import okhttp3.Response;

/**
 * An HTTP callback whose caller reads the reply itself in parseResponse: onStart, then onSuccess
 * or onError, then onFinish.
 */
public abstract class MmdRequestCallback<T> extends AbsCallback<MmdResponse<T>> {

    public abstract MmdResponse<T> parseResponse(Response response);

    public abstract void onStart(BaseRequest request);

    public abstract void onFinish(MmdResponse<T> response, Exception e);

    @Override
    public MmdResponse<T> convertSuccess(Response response) {
        return parseResponse(response);
    }

    @Override
    public void onBefore(BaseRequest request) {
        onStart(request);
    }

    @Override
    public void onAfter(MmdResponse<T> response, Exception e) {
        onFinish(response, e);
    }
}
