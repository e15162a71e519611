/*
 * Sends a login request, checks the reply's signature and turns a successful reply into a
 * LoginToken for the caller's FinishableCallback. It also saves and reads the last phone number.
 * requestLogin sends the parameters to the login endpoint under the tag request_login_submit, and
 * cancelLoginRequest passes that same tag to HttpManager.cancelTag. The listener forwards start
 * and finish, maps a network error to onCancel, and routes each reply through handleResponse.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.AppSettings;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.login.model.bean.LoginToken;

import java.util.HashMap;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class LoginRequester {
    /**
     * callback may be null, and every call on it is checked.
     */
    public void requestLogin(HashMap<String, Object> parameters,
                             final FinishableCallback<LoginToken> callback) {
        new MmdJsonRequest.Builder().setUrl(AppConstants.userId + "login/v3/inNew")
                .setTag("request_login_submit").addParams(parameters)
                .setListener(new ApiRequest.SimpleListener() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    // With Lombok's SneakyThrows, a JSONException from parsing content propagates
                    // out of handleResponse without a throws clause.
                    @SneakyThrows
                    public void handleResponse(JSONObject response) {
                        // A reply that fails verification produces only onSignError; its code and
                        // content are not read.
                        if (!RequestSigner.verifySign(response)) {
                            if (callback != null) {
                                callback.onSignError();
                            }
                            return;
                        }

                        String code = response.optString("code");
                        // Only code "000" counts as success. optString gives an empty string for a
                        // missing code, which therefore goes to onCodeError.
                        if (code.equals("000")) {
                            LoginToken token = new LoginToken();
                            token.setAccessToken(response.optString("accessToken"));
                            // content is a JSON string parsed separately. The token's openId and
                            // userId are filled from its headImageUrl and nickName fields, exactly
                            // as mapped here.
                            JSONObject jsonObject = new JSONObject(response.optString("content"));
                            token.setOpenId(jsonObject.optString("headImageUrl"));
                            token.setUserId(jsonObject.optString("nickName"));
                            if (callback != null) {
                                callback.onSuccess(token, code);
                            }
                        } else {
                            // The desc text and the code are passed back together for the caller
                            // to show.
                            String msg = response.optString("desc");
                            if (callback != null) {
                                callback.onCodeError(msg, code);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((JSONObject) response);
                    }
                }).build().execute();
    }

    public void cancelLoginRequest() {
        cn.caltelio.okhttp.HttpManager.cancelTag("request_login_submit");
    }

    public static void saveLastPhone(String phone) {
        AppSettings.setStringM(phone);
    }

    public static String getLastPhone() {
        return AppSettings.getStringM("");
    }
}
