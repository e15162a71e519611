/*
 * Logs the user out on the server and clears the locally stored user, as two separate steps the
 * caller combines. logout sends a request tagged tag_logout, with method 1 and no params, and
 * checks the reply's signature. It reports code "000" as onSuccess with the string "success" and
 * any other code as onCodeError with the desc. clearLocalUser only resets UserManager and makes no
 * network call.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import org.json.JSONObject;

public class LogoutModel {
    public LogoutModel() {
    }

    /**
     * Independent of logout: the caller decides whether local data is cleared before or after the
     * server replies, or also when the call fails.
     */
    public void clearLocalUser() {
        UserManager.getInstance().clear();
    }

    public void logout(final FinishableCallback<String> callback) {
        ApiRequest request = new MmdJsonRequest(AppConstants.userId + "login/out", "tag_logout");
        request.setMethod(1);
        request.setListener(new ApiRequest.SimpleListener() {
            public void handleResponse(JSONObject response) {
                // A signature failure produces only onSignError.
                if (!RequestSigner.verifySign(response)) {
                    if (callback != null) {
                        callback.onSignError();
                    }

                } else {
                    String code = response.optString("code");
                    if (code.equals("000")) {
                        if (callback != null) {
                            callback.onSuccess("success", code);
                        }
                    } else if (callback != null) {
                        String desc = response.optString("desc");
                        callback.onCodeError(desc, code);
                    }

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
            public void onSuccess(Object response) {
                this.handleResponse((JSONObject) response);
            }

            @Override
            public void onError(VolleyError error) {
                // A network error reaches the caller as onCancel, not as onCodeError.
                if (callback != null) {
                    callback.onCancel();
                }

            }
        });
        request.executeDefault();
    }
}
