package com.ralrovik.k12.common.model.helper;

import com.ralrovik.wallet.ApiRequest;

import cn.caltelio.okhttp.HttpManager;

import java.util.Map;

/**
 * A request to the app's backend whose listener gets the reply as a JSONObject (see
 * ApiRequest.sendRequest).
 */
public class MmdJsonRequest extends ApiRequest {

    public MmdJsonRequest(String url, String tag) {
        super(url, tag);
    }

    public MmdJsonRequest(Builder builder) {
        super(builder);
    }

    /**
     * Cancels every request made with this tag, as cancelByTag does.
     */
    public static void cancel(String tag) {
        HttpManager.cancelTag(tag);
    }

    /**
     * ApiRequest.RequestBuilder whose setters return this Builder and whose build() gives an
     * MmdJsonRequest.
     */
    public static class Builder extends ApiRequest.RequestBuilder {

        @Override
        public Builder setUrl(String url) {
            super.setUrl(url);
            return this;
        }

        @Override
        public Builder setTag(String tag) {
            super.setTag(tag);
            return this;
        }

        @Override
        public Builder setMethod(int method) {
            super.setMethod(method);
            return this;
        }

        @Override
        public Builder setListener(ResponseListener listener) {
            super.setListener(listener);
            return this;
        }

        @Override
        public Builder addHeader(String key, String value) {
            super.addHeader(key, value);
            return this;
        }

        @Override
        public Builder addParams(Map<String, Object> params) {
            super.addParams(params);
            return this;
        }

        @Override
        public MmdJsonRequest build() {
            validate();
            return new MmdJsonRequest(this);
        }
    }
}
