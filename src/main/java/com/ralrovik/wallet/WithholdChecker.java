/*
 * Asks the server whether a withhold option should be shown and reports the answer as a Boolean
 * through a FinishableCallback. Every entry of the caller's map becomes a request parameter, and
 * the response must pass RequestSigner.verifySign before its code is read. Code "000" yields the
 * isshow flag from the nested content JSON, other codes go to onCodeError with desc, and transport
 * errors go to onCancel.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class WithholdChecker {

    /**
     * 从后端查询是否显示代扣
     *
     */
    public static void checkShowWithhold(final Map<String, Object> paramsMap, final FinishableCallback<Boolean> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userId + "bankCard/v3/isShowWithhold", "is show withhold");
        // paramsMap must not be null; each value is added as it is, one parameter per key.
        Set<String> keySet = paramsMap.keySet();
        for (String item: keySet) {
            Object value = paramsMap.get(item);
            request.addParam(item, value);
        }
        request.setMethod(1);
        request.setListener(new ApiRequest.ResponseListener() {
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

            public void handleResponse(JSONObject response) {
                try {
                    // A response failing signature verification reaches only onSignError. Neither
                    // onSuccess nor onCodeError runs.
                    if (!RequestSigner.verifySign(response)) {
                        if (callback != null) {
                            callback.onSignError();
                        }
                    } else {
                        String code = response.optString("code");
                        if (code.equals("000")) {
                            String content = response.optString("content");
                            JSONObject repJson = new JSONObject(content);
                            // content is itself a JSON string, parsed again here; a missing isshow
                            // reads as false, while content that cannot be parsed throws
                            // JSONException into the catch below.
                            boolean isShowWithhold = repJson.optBoolean("isshow");
                            LogUtil.logError("isshow=====" + isShowWithhold);
                            if (callback != null) {
                                callback.onSuccess(isShowWithhold, code);
                            }
                        } else {
                            String desc = response.optString("desc");
                            if (callback != null) {
                                callback.onCodeError(desc, code);
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Any throwable, including the checked JSONException and anything thrown by
                    // the callbacks, propagates unchanged as an unchecked throw rather than being
                    // reported to the callback.
                    throw rethrow(t);
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            // rethrows the exception without declaring it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // Type erasure turns the cast to T into a no-op, so the original throwable escapes
                // without being wrapped while callers need not declare it.
                throw (T) thrown;
            }
        });
        request.executeDefault();
    }
}
