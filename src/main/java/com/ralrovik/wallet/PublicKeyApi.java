/*
 * Fetches the server's public key and key flag by a signed POST, in three variants that differ
 * only in the URL: AppConstants.userId plus common/getPublicKey, AppConstants.userToken plus the
 * same path, and AppConstants.userId plus v2/common/getPublicKey. Each builds an MmdJsonRequest
 * with timestamp and sign params. Each also attaches a listener that relays start, finish and
 * errors to the ResponseCallback and, on code 000, turns content into a KeyValueBean. All three
 * use the one public_key_model string that cancelAll passes on.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.bean.KeyValueBean;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.common.model.helper.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class PublicKeyApi {
    public static void fetchPublicKey(final ResponseCallback<KeyValueBean> callback) {
        // The URL is AppConstants.userId followed by common/getPublicKey; the second argument is
        // the public_key_model string that cancelAll uses.
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userId + "common/getPublicKey", "public_key_model");
        Map<String, Object> params = new HashMap<>();
        // The timestamp is stored as a String, so the signer and the request both see text rather
        // than a long.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Signed while the map holds only timestamp, so the signature covers timestamp alone and
        // is added to the map afterwards.
        params.put("sign", RequestSigner.signParams(params));

        // Copies both entries into the request; their order does not matter, since the request
        // keeps params in a HashMap.
        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }

        // Method 1 makes sendRequest use HttpManager.post.
        request.setMethod(1);
        request.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onError(VolleyError error) {
                // Any error from sendRequest is passed on as onCancel, not onCodeError, and the
                // VolleyError itself is dropped.
                if (callback != null) {
                    callback.onCancel();
                }

            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }

            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @SneakyThrows
            public void parseResponse(JSONObject response) {
                // optString yields an empty string for a missing key, so a reply without code
                // reaches onCodeError with code "".
                String code = response.optString("code");
                String desc = response.optString("desc");
                if (code.equals("000")) {
                    // content is read as a string and parsed again; if it is missing, parsing ""
                    // throws JSONException, which @SneakyThrows lets escape undeclared.
                    JSONObject content = new JSONObject(response.optString("content"));
                    String publicKey = content.optString("publicKey");
                    String keyFlag = content.optString("keyFlag");
                    KeyValueBean keyValue = new KeyValueBean();
                    // The bean's key gets publicKey and its value gets keyFlag.
                    keyValue.setValue(keyFlag);
                    keyValue.setKey(publicKey);
                    if (callback != null) {
                        // The code passed with success is always "000" on this branch.
                        callback.onSuccess(keyValue, code);
                    }
                } else if (callback != null) {
                    callback.onCodeError(desc, code);
                }

            }

            @Override
            public void onSuccess(Object response) {
                // The cast relies on sendRequest passing the JSONObject it gets from
                // JsonObjectCallback.
                parseResponse((JSONObject) response);
            }
        });
        // Sends with a fixed retry count of 2.
        request.executeDefault();
    }

    public static void fetchPublicKeyFallback(final ResponseCallback<KeyValueBean> callback) {
        // Differs from fetchPublicKey only in the URL prefix, AppConstants.userToken instead of
        // AppConstants.userId; params, signing, tag string and reply handling are the same.
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userToken + "common/getPublicKey", "public_key_model");
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", RequestSigner.signParams(params));

        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }

        request.setMethod(1);
        request.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onError(VolleyError error) {
                // As in fetchPublicKey, request errors surface as onCancel with no detail.
                if (callback != null) {
                    callback.onCancel();
                }

            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }

            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @SneakyThrows
            public void parseResponse(JSONObject response) {
                String code = response.optString("code");
                String desc = response.optString("desc");
                if (code.equals("000")) {
                    JSONObject content = new JSONObject(response.optString("content"));
                    String publicKey = content.optString("publicKey");
                    String keyFlag = content.optString("keyFlag");
                    KeyValueBean keyValue = new KeyValueBean();
                    keyValue.setValue(keyFlag);
                    keyValue.setKey(publicKey);
                    if (callback != null) {
                        callback.onSuccess(keyValue, code);
                    }
                } else if (callback != null) {
                    callback.onCodeError(desc, code);
                }

            }

            @Override
            public void onSuccess(Object response) {
                parseResponse((JSONObject) response);
            }
        });
        request.executeDefault();
    }

    public static void fetchPublicKeyV2(final ResponseCallback<KeyValueBean> callback) {
        // The v2 path under AppConstants.userId; the rest matches fetchPublicKey, including the
        // shared public_key_model string, so one cancelAll call covers the string of all three
        // methods.
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userId + "v2/common/getPublicKey", "public_key_model");
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", RequestSigner.signParams(params));
        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }

        request.setMethod(1);
        request.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onCancel();
                }

            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }

            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @SneakyThrows
            public void parseResponse(JSONObject response) {
                String code = response.optString("code");
                String desc = response.optString("desc");
                // This path also needs code 000, and its reply is read through the same publicKey
                // and keyFlag fields.
                if (code.equals("000")) {
                    JSONObject content = new JSONObject(response.optString("content"));
                    String publicKey = content.optString("publicKey");
                    String keyFlag = content.optString("keyFlag");
                    KeyValueBean keyValue = new KeyValueBean();
                    keyValue.setValue(keyFlag);
                    keyValue.setKey(publicKey);
                    if (callback != null) {
                        callback.onSuccess(keyValue, code);
                    }
                } else if (callback != null) {
                    callback.onCodeError(desc, code);
                }

            }

            @Override
            public void onSuccess(Object response) {
                parseResponse((JSONObject) response);
            }
        });
        request.executeDefault();
    }

    /**
     * Passes the shared tag to ApiRequest.logResponse, which hands it to HttpManager.cancelTag.
     */
    public static void cancelAll() {
        ApiRequest.logResponse("public_key_model");
    }
}
