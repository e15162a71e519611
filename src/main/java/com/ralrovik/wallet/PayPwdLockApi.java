/*
 * Asks the server whether the pay password can be updated, through a signed request tagged
 * "is_pay_pwd_locked", and reports the answer through a FinishableCallback. The request carries
 * only a timestamp and its signature and is built and sent in one MmdJsonRequest.Builder chain.
 * cancelPayPwdRequests cancels it by that tag.
 */
package com.ralrovik.wallet;

import cn.caltelio.okhttp.HttpManager;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayPwdLockApi {
    public static void checkPayPwdLocked(final FinishableCallback<Integer> callback) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The signature is taken over the timestamp alone, before "sign" is put into the same map.
        String sign = RequestSigner.signParams(paramsMap);
        paramsMap.put("sign", sign);
        // The builder takes the whole map at once through addParams, and then build and execute
        // send it.
        new MmdJsonRequest.Builder().setUrl(AppConstants.userToken + "apply/canUpdatePayPwd").setTag("is_pay_pwd_locked").addParams(paramsMap).setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onError(VolleyError volleyError) {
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

            public void handleResponse(JSONObject object) {
                // A signature that fails to verify ends with onSignError and nothing else.
                if (!RequestSigner.verifySign(object)) {
                    if (callback != null) {
                        callback.onSignError();
                        return;
                    }
                    return;
                }
                String responseCode = object.optString("code");
                // Success carries the constant 0 as its value and the reply's content is not read,
                // so the code alone decides the outcome. Other codes reach onCodeError with the
                // "desc" text.
                if ("000".equals(responseCode)) {
                    if (callback != null) {
                        callback.onSuccess(0, responseCode);
                        return;
                    }
                    return;
                }
                String errorMsg = object.optString("desc");
                if (callback != null) {
                    callback.onCodeError(errorMsg, responseCode);
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }
        }).build().execute();
    }

    public static void cancelPayPwdRequests() {
        HttpManager.cancelTag("is_pay_pwd_locked");
    }
}
