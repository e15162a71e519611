/*
 * Wraps one HTTP call (URL, tag, method flag, params, headers, retry count and timeout policy) and
 * runs it through HttpManager, relaying the callback's before, success, error and after stages to
 * a ResponseListener. A request comes either from RequestBuilder, whose build checks tag and URL,
 * turns a zero retry count into 2 and copies its maps into a new ApiRequest, or from the
 * deprecated (url, tag) constructor followed by setters. execute sends with the stored retry count
 * and executeDefault always with 2. The tag is what the static cancel helpers hand to
 * HttpManager.cancelTag.
 */
package com.ralrovik.wallet;

import cn.caltelio.okhttp.HttpManager;
import cn.caltelio.okhttp.callback.JsonObjectCallback;
import cn.caltelio.okhttp.request.BaseRequest;

import com.ralrovik.k12.common.component.volley.RequestRetryPolicy;
import com.ralrovik.k12.common.component.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

public class ApiRequest {
    /**
     * Filled by addParam or from the builder; a repeated key keeps only its last value, and all
     * entries go to HttpManager as one params map.
     */
    protected HashMap<String, Object> params = new HashMap<>();
    protected HashMap<String, String> headers = new HashMap<>();
    protected String mUrl;
    /**
     * Only getTimeoutMs is read from it; the builder constructor replaces this default with the
     * builder's own policy object.
     */
    protected RequestRetryPolicy retryPolicy = new RequestRetryPolicy();
    protected String mTag;
    /**
     * 1 selects HttpManager.post; 0, the default, and any other value select HttpManager.request.
     */
    protected int method;
    /**
     * Read only by execute; the deprecated constructor leaves it at 0, so execute then asks for no
     * retries, while a builder with no count set yields 2.
     */
    protected int maxRetries;
    /**
     * Read from the field each time a callback fires, so a setListener call made after execute
     * still changes who hears the later stages.
     */
    protected ResponseListener listener;
    protected JSONArray jsonBody;
    protected String bodyText;

    public ApiRequest() {
    }

    public ApiRequest(RequestBuilder builder) {
        bodyText = builder.bodyText;
        mUrl = builder.mUrl;
        mTag = builder.mTag;
        method = builder.method;
        maxRetries = builder.maxRetries;
        // putAll copies the entries into this request's own maps, so later changes to the
        // builder's maps do not reach this request.
        params.putAll(builder.params);
        headers.putAll(builder.headers);
        jsonBody = builder.jsonBody;
        listener = builder.listener;
        retryPolicy = builder.retryPolicy;
    }

    @Deprecated
    public ApiRequest(String url, String tag) {
        mUrl = url;
        mTag = tag;
    }

    /**
     * Despite its name, this only passes the given tag to HttpManager.cancelTag.
     */
    public static void logResponse(Object nil) {
        HttpManager.cancelTag(nil);
    }

    /**
     * Cancels every request made with this tag; their listeners hear nothing more.
     */
    public static void cancelByTag(String tag) {
        HttpManager.cancelTag(tag);
    }

    public void setRetryPolicy(RequestRetryPolicy policy) {
        retryPolicy = policy;
    }

    public void setListener(ResponseListener<?> listener) {
        this.listener = listener;
    }

    /**
     * Sends the params under mTag through HttpManager, as a form POST for method 1 and a GET
     * otherwise, with the retry policy's timeout; a request that does not get through is sent
     * again up to retries times. The listener hears onStart, then onSuccess with the reply as a
     * JSONObject or onError, then onFinish, on the main thread.
     */
    protected void sendRequest(int retries) {
        BaseRequest<?> request = method == 1 ? HttpManager.post(mUrl) : HttpManager.request(mUrl);
        // The retry count comes from the caller: maxRetries through execute, or 2 through
        // executeDefault.
        request.tag(mTag).timeout(retryPolicy.getTimeoutMs()).retryCount(retries).params(params);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.headers(header.getKey(), header.getValue());
        }
        request.execute(new JsonObjectCallback() {
            @Override
            public void onBefore(BaseRequest baseRequest) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onSuccess(JSONObject response, Call call, Response httpResponse) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(Call call, Response httpResponse, Exception e) {
                if (listener != null) {
                    listener.onError(new VolleyError(e));
                }
            }

            @Override
            public void onAfter(JSONObject response, Exception e) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    @Deprecated
    public void executeDefault() {
        // Fixed retry count of 2, ignoring maxRetries.
        sendRequest(2);
    }

    public void execute() {
        sendRequest(maxRetries);
    }

    public void setMethod(int method) {
        this.method = method;
    }


    /**
     * T is not enforced: sendRequest always hands onSuccess a JSONObject, so raw or differently
     * typed implementations must cast it.
     */
    public interface ResponseListener<T> {
        void onStart();

        void onSuccess(T response);

        void onError(VolleyError e);

        void onFinish();
    }

    /**
     * Implements none of the four methods, so each subclass must supply all of them, unlike
     * DefaultResponseListener, which leaves only onSuccess.
     */
    public abstract static class SimpleListener<T> implements ResponseListener<T> {
    }

    public static class RequestBuilder {
        JSONArray jsonBody;
        String bodyText;
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();
        String mUrl;
        int method;
        String mTag;
        ResponseListener listener;
        RequestRetryPolicy retryPolicy = new RequestRetryPolicy();
        int maxRetries;

        public RequestBuilder() {

        }

        /**
         * The tag is checked before the URL, so with both missing the message names the tag; a
         * negative maxRetries passes through unchanged.
         */
        protected void validate() {
            if (mTag == null) {
                throw new IllegalStateException("Tag is not initialized");
            }

            if (mUrl == null) {
                throw new IllegalStateException("URL is not initialized");
            }

            if (maxRetries == 0) {
                maxRetries = 2;
            }
        }

        public RequestBuilder setMethod(int method) {
            this.method = method;
            return this;
        }

        public RequestBuilder setListener(ResponseListener listener) {
            this.listener = listener;
            return this;
        }

        public RequestBuilder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public RequestBuilder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public RequestBuilder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public RequestBuilder addParams(Map<String, Object> params) {
            this.params.putAll(params);
            return this;
        }

        /**
         * validate runs first and writes the defaulted maxRetries back into the builder, so a
         * second build from the same builder also gets 2.
         */
        public ApiRequest build() {
            validate();

            return new ApiRequest(this);
        }
    }
}
