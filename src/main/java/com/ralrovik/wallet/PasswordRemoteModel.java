/*
 * Sends the change-login-password request and the phone verification code request. Each copies the
 * caller's parameter map into the request and maps the signed JSON response onto a
 * FinishableCallback. A network error goes to onCancel, a failed signature to onSignError, code
 * "000" to onSuccess, and any other code to onCodeError with the desc text. cancelRequests cancels
 * by tag, and its code tag is the same string the code requests in LoginRemoteModel and
 * RegisterRemoteModel use.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class PasswordRemoteModel {

    /**
     * Static, so it needs no instance. On code "000" the success value is an empty string, since
     * no body field is read.
     */
    public static void updateLoginPwd(Map<String, Object> params, final FinishableCallback<String> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userId + "v2/pwd/updateLoginPwd",
                "request_set_pwd_data");
        // Entries are copied one by one before the listener is set and the request is executed.
        // Nothing is added to or signed in the map here.
        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }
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

            @Override
            public void onSuccess(Object object) {
                JSONObject response = (JSONObject) object;
                // The signature is checked first. If it fails, the method returns before code is
                // read.
                if (!RequestSigner.verifySign(response)) {
                    if (callback != null) {
                        callback.onSignError();
                    }
                    return;
                }
                String code = response.optString("code");
                if (code.equals("000")) {
                    if (callback != null) {
                        callback.onSuccess("", code);
                    }
                } else {
                    String errorText = response.optString("desc");
                    if (callback != null) {
                        callback.onCodeError(errorText, code);
                    }
                }
            }
        });

        request.execute();
    }

    /**
     * Cancels three tags: the code tag that sendPhoneVerifyCode sets, the password update tag, and
     * tag_request_login_public_key, which no request in this class sets.
     */
    public void cancelRequests() {
        MmdJsonRequest.cancelByTag("request_code_data");
        MmdJsonRequest.cancelByTag("request_set_pwd_data");
        MmdJsonRequest.cancelByTag("tag_request_login_public_key");
    }

    /**
     * Posts to the userToken host rather than the userId host that the password update uses. On
     * code "000" with non-empty content, the callback gets content's serialNo.
     */
    public void sendPhoneVerifyCode(Map<String, Object> params, final FinishableCallback<String> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userToken + "common/sendPhoneVerifyCode",
                "request_code_data");
        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }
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
            @Override
            public void onSuccess(Object object) {
                JSONObject response = (JSONObject) object;
                if (!RequestSigner.verifySign(response)) {
                    if (callback != null) {
                        callback.onSignError();
                    }
                    return;
                }
                String code = response.optString("code");
                if (code.equals("000")) {
                    JSONObject content = null;
                    // If the code is "000" but content is empty or missing, neither onSuccess nor
                    // onCodeError fires.
                    if (!StringUtil.isNull(response.optString("content"))) {
                        content = new JSONObject(response.optString("content"));
                    }
                    if (content != null) {
                        if (callback != null) {
                            callback.onSuccess(content.optString("serialNo"), code);
                        }
                    }
                } else {
                    String errorText = response.optString("desc");
                    if (callback != null) {
                        callback.onCodeError(errorText, code);
                    }
                }
            }
        });

        request.execute();
    }
}
