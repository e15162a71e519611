/*
 * Submits the phone-bill authorization with caller-supplied parameters. A verified "000" reply
 * becomes a TypedValueBean whose type and value come from the reply's content. The endpoint is
 * chosen as in JxlVerifyApi: the cash-loan source goes to the userId base with the v2 path, and
 * anything else goes to jxl/authOperator on the token base. Request events map onto the
 * FinishableCallback the same way as there, with a Volley error reported as onCancel.
 * getBillAuthToken only reads a stored string from AppSettings.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.TypedValueBean;
import com.ralrovik.k12.common.component.volley.RequestRetryPolicy;
import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.AppSettings;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBillAuthApi {

    public String getBillAuthToken() {
        String localToken = AppSettings.getStringM("");
        return localToken;
    }

    /**
     * mapArgs must be non-null. Its entries become the request parameters as given, and no
     * signature is added here.
     */
    public void submitPhoneBillAuth(String whereFromType, Map<String, Object> mapArgs, final FinishableCallback<TypedValueBean> callback) {
        String requestType = AppConstants.userToken;
        String operation = "jxl/authOperator";
        if ("where_from_type_cash_loan".equals(whereFromType)) {
            requestType = AppConstants.userId;
            operation = "v2/jxl/phoneBillAuthVer3";
        }
        MmdJsonRequest jsonRequest = new MmdJsonRequest(requestType + operation, "request_cellphone_bill_data");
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
                    // A reply that fails verification ends with onSignError only.
                    if (!RequestSigner.verifySign(response)) {
                        if (callback != null) {
                            callback.onSignError();
                        }
                        return;
                    }
                    String codeStr = response.optString("code");
                    if (codeStr.equals("000")) {
                        TypedValueBean typedValueBean = new TypedValueBean();
                        JSONObject content = null;
                        // When StringUtil.isNull reports the content as empty, the bean is
                        // returned with neither field set rather than failing. A content string
                        // that is present but not valid JSON still throws.
                        if (!StringUtil.isNull(response.optString("content"))) {
                            content = new JSONObject(response.optString("content"));
                        }
                        if (content != null) {
                            typedValueBean.setType(content.optString("type"));
                            // The "website" field is stored as the bean's value. For example,
                            // content {"type":"1","website":"x"} gives type "1" and value "x".
                            typedValueBean.setValue(content.optString("website"));
                        }
                        if (callback != null) {
                            callback.onSuccess(typedValueBean, codeStr);
                        }
                    } else {
                        String msg = response.optString("desc");
                        if (callback != null) {
                            callback.onCodeError(msg, codeStr);
                        }
                    }
                } catch (JSONException e) {
                    // Rethrown unchecked, so a malformed content leaves handleResponse without
                    // calling any callback for that reply.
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

    public void cancelRequests() {
        // Aborts an in-flight bill authorization by the tag it was created with.
        MmdJsonRequest.cancelByTag("request_cellphone_bill_data");
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and T is inferred as RuntimeException, so the JSONException is
        // thrown unchanged without a throws clause.
        throw (T) thrown;
    }
}
