/*
 * Sends two phone-carrier verification steps, resending a verification code and submitting the
 * real-name check. Each step is an MmdJsonRequest whose events are forwarded to a
 * FinishableCallback, and its reply must pass signature verification. Both methods choose between
 * two endpoint families in the same way: the cash-loan source uses the AppConstants.userId base
 * with v2 paths, and any other value, null included, uses the userToken base. The caller's map is
 * copied into the request unchanged. Each request carries its own tag, which cancelRequests uses
 * to abort it.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.RequestRetryPolicy;
import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JxlVerifyApi {

    /**
     * mapArgs must be non-null because its key set is iterated. callback may be null, in which
     * case the request still runs and its outcome is dropped.
     */
    public void resendPhoneVerifyCode(String whereFromType, Map<String, Object> mapArgs, final FinishableCallback<String> callback) {
        String requestType = AppConstants.userToken;
        String operation = "jxl/jxlReSendPhoneVerifyCode";
        // Putting the constant on the left of equals keeps a null whereFromType on the default
        // path instead of throwing.
        if ("where_from_type_cash_loan".equals(whereFromType)) {
            requestType = AppConstants.userId;
            operation = "v2/jxl/jxlReSendPhoneVerifyCode";
        }
        MmdJsonRequest jsonRequest = new MmdJsonRequest(requestType + operation, "request_code_data");
        for (String key : mapArgs.keySet()) {
            jsonRequest.addParam(key, mapArgs.get(key));
        }
        // Same values as in submitRealNameCertify and PhoneBillAuthApi.submitPhoneBillAuth, so
        // change them together if they should stay aligned.
        RequestRetryPolicy requestRetryPolicy = new RequestRetryPolicy(
                120000,
                0,
                1.0F);
        jsonRequest.setRetryPolicy(requestRetryPolicy);
        jsonRequest.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A Volley error reaches the caller as a cancel, not as a code error.
                if (callback != null) {
                    callback.onCancel();
                }
            }

            public void handleResponse(JSONObject response) {
                // A response that fails verification ends with onSignError only. Neither onSuccess
                // nor onCodeError is called.
                if (!RequestSigner.verifySign(response)) {
                    if (callback != null) {
                        callback.onSignError();
                    }
                    return;
                }
                String codeStr = response.optString("code");
                if (codeStr.equals("000")) {
                    if (callback != null) {
                        // Success carries an empty string as its data; only the code means
                        // anything to the caller.
                        callback.onSuccess("", codeStr);
                    }
                } else {
                    String msg = response.optString("desc");
                    if (callback != null) {
                        callback.onCodeError(msg, codeStr);
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        jsonRequest.executeDefault();
    }

    public void submitRealNameCertify(final String whereFromType, Map<String, Object> mapArgs, final FinishableCallback<String> callback) {
        String requestType = AppConstants.userToken;
        String operation = "jxl/submitCaptcha";
        if ("where_from_type_cash_loan".equals(whereFromType)) {
            requestType = AppConstants.userId;
            // The cash-loan variant posts to the same v2 path that PhoneBillAuthApi uses for its
            // cash-loan bill authorization.
            operation = "v2/jxl/phoneBillAuthVer3";
        }
        MmdJsonRequest jsonRequest = new MmdJsonRequest(requestType + operation, "request_real_name_certify_data");
        for (String key : mapArgs.keySet()) {
            jsonRequest.addParam(key, mapArgs.get(key));
        }
        RequestRetryPolicy requestRetryPolicy = new RequestRetryPolicy(
                120000,
                0,
                1.0F);
        jsonRequest.setRetryPolicy(requestRetryPolicy);
        jsonRequest.setListener(new ApiRequest.SimpleListener() {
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

            public void handleResponse(JSONObject response) {
                try {
                    if (!RequestSigner.verifySign(response)) {
                        if (callback != null) {
                            callback.onSignError();
                        }
                        return;
                    }
                    String codeStr = response.optString("code");
                    if (codeStr.equals("000")) {
                        // Only the non-cash-loan reply is read for a JSON string in "content". For
                        // example, a content of {"type":"2"} yields "2", while the cash-loan path
                        // always yields an empty type. A missing or malformed content makes the
                        // JSONObject constructor throw JSONException, which is rethrown below.
                        String type = "";
                        if (!"where_from_type_cash_loan".equals(whereFromType)) {
                            JSONObject content = new JSONObject(response.optString("content"));
                            type = content.optString("type");
                        }
                        if (callback != null) {
                            callback.onSuccess(type, codeStr);
                        }
                    } else {
                        String msg = response.optString("desc");
                        if (callback != null) {
                            callback.onCodeError(msg, codeStr);
                        }
                    }
                } catch (JSONException e) {
                    // The JSONException leaves handleResponse as it is and unchecked, so neither
                    // onSuccess nor onCodeError is called for that reply.
                    throw sneakyThrow(e);
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        jsonRequest.executeDefault();
    }

    /**
     * Cancels by tag, so any in-flight request created by the two methods above is aborted,
     * whichever endpoint it went to.
     */
    public void cancelRequests() {
        MmdJsonRequest.cancelByTag("request_modify_phone_service_pwd");
        MmdJsonRequest.cancelByTag("request_code_data");
        MmdJsonRequest.cancelByTag("request_real_name_certify_data");
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so the compiler asks for no throws
        // clause, while the erased cast leaves the original JSONException to be thrown. The
        // RuntimeException return type lets callers write throw sneakyThrow(e) to end a branch.
        throw (T) thrown;
    }
}
