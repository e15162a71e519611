/*
 * Sends a signed update of one personal data field, chosen by type, and turns the response into
 * FinishableCallback calls. A transport error maps to onCancel, a failed signature check to
 * onSignError, code 000 to onSuccess and any other code to onCodeError, while onStart and onFinish
 * are passed on. Every callback call is guarded, so a null callback is allowed.
 * cancelPersonalDataRequest drops pending updates by the request's tag.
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

public class PersonalDataUpdater {
    public static void updatePersonalData(int type, String value, final FinishableCallback<String> callback) {
        // This tag must match the one in cancelPersonalDataRequest, or cancelling will not find
        // the request.
        ApiRequest request = new MmdJsonRequest(AppConstants.userId + "v2/memberInfo/updatePersonalData", "tag_update_personal_data");
        request.setMethod(1);
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The signature is computed over a separate map holding only timestamp, type and value, so
        // sign is never part of its own input; a new parameter has to be added to both the map and
        // the request.
        Map<String, Object> paramsForSign = new HashMap();
        paramsForSign.put("timestamp", timestamp);
        paramsForSign.put("type", Integer.valueOf(type));
        paramsForSign.put("value", value);
        // The same timestamp string goes into the signed map and into the request, so the two
        // agree.
        request.addParam("timestamp", timestamp);
        request.addParam("type", Integer.valueOf(type));
        request.addParam("value", value);
        request.addParam("sign", RequestSigner.signParams(paramsForSign));
        request.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            public void handleResponse(JSONObject response) {
                // The code is read only from a response that passes the signature check. A failed
                // check goes to onSignError, not onCodeError.
                if (RequestSigner.verifySign(response)) {
                    String code = response.optString("code");
                    if (code.equals("000")) {
                        if (callback != null) {
                            // Success carries the literal "success" rather than any response
                            // content.
                            callback.onSuccess("success", code);
                        }
                    } else if (callback != null) {
                        callback.onCodeError(response.optString("desc"), code);
                    }
                } else if (callback != null) {
                    callback.onSignError();
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }
        });
        request.executeDefault();
    }

    public static void cancelPersonalDataRequest() {
        // Cancels every pending request under this tag, not just the latest one.
        HttpManager.cancelTag("tag_update_personal_data");
    }
}
