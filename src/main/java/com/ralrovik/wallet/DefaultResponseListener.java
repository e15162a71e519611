/*
 * ResponseListener base whose onStart, onError and onFinish do nothing, so subclasses need only
 * implement onSuccess.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;

public abstract class DefaultResponseListener<T> implements ApiRequest.ResponseListener<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onError(VolleyError err) {
    }

    @Override
    public void onFinish() {
    }
}
