/*
 * Sends the registration verification code and the registration request, passing the caller's
 * params as given. Each signed JSON response becomes a callback result. The code request yields
 * content's serialNo. Registration yields a LoginToken built from the top-level accessToken and
 * from content's fields. Both requests reuse tag strings from LoginRemoteModel, so cancelRequests
 * here and there act on the same tags.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.login.model.bean.LoginToken;

import java.util.HashMap;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class RegisterRemoteModel {

    /**
     * Same endpoint, tag and parsing as PasswordRemoteModel.sendPhoneVerifyCode, built with the
     * builder instead of the constructor.
     */
    public void sendPhoneVerifyCode(HashMap<String, Object> params, final FinishableCallback<String> callback) {
        new MmdJsonRequest.Builder().setUrl(AppConstants.userToken + "common/sendPhoneVerifyCode")
                .setTag("request_code_data").addParams(params)
                .setListener(new ApiRequest.SimpleListener() {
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
                            // If the code is "000" but content is empty, neither onSuccess nor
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
                })
                .build().execute();
    }


    /**
     * Uses the login submit tag, so cancelling that tag also stops a pending phone login.
     */
    public void register(HashMap<String, Object> params, final FinishableCallback<LoginToken> callback) {
        new MmdJsonRequest.Builder().setUrl(AppConstants.userId + "v2/register")
                .setTag("request_login_submit").addParams(params)
                .setListener(new ApiRequest.SimpleListener() {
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
                        // Nothing in the body is read until the signature passes. A failure
                        // reports only onSignError.
                        if (!RequestSigner.verifySign(response)) {
                            if (callback != null) {
                                callback.onSignError();
                            }
                            return;
                        }

                        String code = response.optString("code");
                        if (code.equals("000")) {
                            LoginToken loginToken = new LoginToken();
                            loginToken.setAccessToken(response.optString("accessToken"));

                            // content is parsed without an emptiness check. If it is absent,
                            // JSONException is thrown and @SneakyThrows rethrows it before any
                            // callback.
                            JSONObject loginData = new JSONObject(response.optString("content"));
                            // Each LoginToken field takes a key with a different name: openId gets
                            // headImg, refreshToken gets lastLoginTime, userId gets nickName, and
                            // sessionId gets token. If tokenExpire is missing, optLong returns 0.
                            loginToken.setOpenId(loginData.optString("headImg"));
                            loginToken.setRefreshToken(loginData.optString("lastLoginTime"));
                            loginToken.setUserId(loginData.optString("nickName"));
                            loginToken.setSessionId(loginData.optString("token"));
                            loginToken.setExpiresAt(loginData.optLong("tokenExpire"));

                            if (callback != null) {
                                callback.onSuccess(loginToken, code);
                            }
                        } else {
                            String errorText = response.optString("desc");
                            if (callback != null) {
                                callback.onCodeError(errorText, code);
                            }
                        }
                    }
                })
                .build().execute();
    }

    /**
     * LoginRemoteModel.cancelRequests cancels these same two tag strings.
     */
    public void cancelRequests() {
        MmdJsonRequest.cancelByTag("request_code_data");
        MmdJsonRequest.cancelByTag("request_login_submit");
    }
}
