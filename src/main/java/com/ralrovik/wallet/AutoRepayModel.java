/*
 * Sends the two withhold requests behind automatic repayment, one asking for a verification code
 * and one submitting the withhold application, and turns each JSON reply into FinishableCallback
 * events. Both methods copy the caller's params map into an MmdJsonRequest, attach a listener and
 * execute at once. Each request carries a fixed tag, so cancelRequests can drop whatever is still
 * pending. A reply is first checked with RequestSigner.verifySign, then split on its "code" field:
 * "000" is success, and any other code goes to onCodeError with the reply's "desc". The serialNo
 * and merchantTradeCode fields change only through their setters; requestVerifyCode hands its
 * values back in a LabelBean instead.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.mine.model.bean.EmptyBean;
import com.ralrovik.k12.mine.model.bean.LabelBean;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AutoRepayModel {
    private String serialNo;
    private String merchantTradeCode;

    public AutoRepayModel() {
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public String getMerchantTradeCode() {
        return this.merchantTradeCode;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setMerchantTradeCode(String merchantTradeCode) {
        this.merchantTradeCode = merchantTradeCode;
    }

    /**
     * Cancels by the same tag strings given to the two MmdJsonRequest constructors below, so those
     * strings must stay equal or the pending calls will not be dropped.
     */
    public void cancelRequests() {
        MmdJsonRequest.cancelByTag("request_auto_repay_code_data");
        MmdJsonRequest.cancelByTag("request_auto_repay_submit_data");
    }

    /**
     * Params are added as given, one addParam per key, so any timestamp or signature has to be in
     * the map already. On success the callback gets a LabelBean whose code holds the reply's
     * serialNo and whose label holds its merchantTradeCode.
     */
    public void requestVerifyCode(Map<String, Object> params, final FinishableCallback<LabelBean> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userId + "bankCard/v3/getWithholdVerifyCode", "request_auto_repay_code_data");
        // Each key is cast to String, so a map key of any other type throws ClassCastException
        // before the request is sent.
        Iterator iterator = params.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            request.addParam(key, params.get(key));
        }

        request.setListener(new ApiRequest.SimpleListener() {
            public void handleResponse(JSONObject response) {
                try {
                    // A response that fails the signature check gets only onSignError, never
                    // onSuccess or onCodeError.
                    if (!RequestSigner.verifySign(response)) {
                        if (callback != null) {
                            callback.onSignError();
                        }

                        return;
                    }

                    String code = response.optString("code");
                    // Only the exact text "000" counts as success; optString never returns null,
                    // so a reply without a code also goes to onCodeError.
                    if (code.equals("000")) {
                        JSONObject content = null;
                        // The content field arrives as a string and is parsed again into a
                        // JSONObject. When it is empty, content stays null and no result callback
                        // is made.
                        if (!StringUtil.isNull(response.optString("content"))) {
                            content = new JSONObject(response.optString("content"));
                        }

                        if (content != null && callback != null) {
                            // LabelBean is reused as a pair: code carries serialNo and label
                            // carries merchantTradeCode, and readers of the bean have to follow
                            // that mapping.
                            LabelBean bean = new LabelBean();
                            bean.setCode(content.optString("serialNo"));
                            bean.setLabel(content.optString("merchantTradeCode"));
                            callback.onSuccess(bean, code);
                        }
                    } else {
                        String desc = response.optString("desc");
                        if (callback != null) {
                            callback.onCodeError(desc, code);
                        }
                    }
                } catch (Throwable throwable) {
                    // A malformed content string makes new JSONObject throw JSONException, which
                    // leaves handleResponse unchecked instead of reaching any callback.
                    throw sneakyThrow(throwable);
                }

            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }

            }

            // The listener's onFinish is passed on to the callback, and onError
            // (below) as onCancel.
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
                if (callback != null) {
                    callback.onCancel();
                }

            }

            // Rethrows checked exceptions (e.g. JSONException) without declaring them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        request.executeDefault();
    }

    /**
     * Follows the same flow as requestVerifyCode under its own tag. On code "000", Gson maps the
     * whole top-level reply onto an EmptyBean that is passed to onSuccess.
     */
    public void submitWithholdApply(Map<String, Object> params, final FinishableCallback<EmptyBean> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userId + "bankCard/v3/withholdApplySubmit", "request_auto_repay_submit_data");
        Iterator iterator = params.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            request.addParam(key, params.get(key));
        }

        request.setListener(new ApiRequest.SimpleListener() {
            public void handleResponse(JSONObject response) {
                // This listener has no try block, because nothing in it throws a checked
                // exception; a bad signature still leads only to onSignError.
                if (!RequestSigner.verifySign(response)) {
                    if (callback != null) {
                        callback.onSignError();
                    }

                } else {
                    String code = response.optString("code");
                    if (code.equals("000")) {
                        EmptyBean emptyBean = (new Gson()).fromJson(response.toString(), EmptyBean.class);
                        if (callback != null) {
                            callback.onSuccess(emptyBean, code);
                        }
                    } else {
                        String desc = response.optString("desc");
                        if (callback != null) {
                            callback.onCodeError(desc, code);
                        }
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
                if (callback != null) {
                    callback.onCancel();
                }

            }
        });
        request.executeDefault();
    }
}
