/*
 * Turns a scanned code into apply parameters and submits channel details, both through signed JSON
 * requests. getApplyInfo sends the scan text, and on code "000" parseApplyInfo reads the reply's
 * "content" string into an ApplyParamBean. submitChannelInfo posts merchant, store, seller, app
 * and token fields and hands back the "channelKey" that parseChannelKey extracts. Both requests
 * add a timestamp, sign the map with RequestSigner, and verify the reply's signature before
 * reading its code. They map Volley start, finish and error events onto the FinishableCallback,
 * and cancelApplyRequests cancels both by the tags they were created with.
 */
package com.ralrovik.wallet;

import cn.caltelio.okhttp.HttpManager;

import com.ralrovik.k12.apply.model.bean.ApplyParamBean;
import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplyApi {
    /**
     * The reply's "content" field is itself a JSON string, so it is parsed a second time. If it is
     * missing, optString yields "" and the JSONObject constructor throws, which sneakyThrow passes
     * on unchecked. qrcodeType is stored through setInstallmentNum and then picks which keys are
     * copied, so a type other than 10, 11, 70, 20 or 30 yields a bean with only that number set.
     */
    private ApplyParamBean parseApplyInfo(JSONObject applyObj) {
        try {
            ApplyParamBean bean = new ApplyParamBean();
            String contentJson = applyObj.optString("content");
            JSONObject contentObj = new JSONObject(contentJson);
            int qrcodeType = contentObj.optInt("qrcodeType");
            bean.setInstallmentNum(qrcodeType);
            // Keys are copied under the bean's own setter names: storeId goes to setProductName,
            // sellerNo to setLoanNo, alliesCode to setProductId and merchantToken to
            // setContractUrl. For example, type 11 copies merchantId, storeId and alliesCode but
            // not sellerNo.
            switch (qrcodeType) {
                case 10:
                    bean.setMerchantId(contentObj.optString("merchantId"));
                    bean.setProductName(contentObj.optString("storeId"));
                    bean.setLoanNo(contentObj.optString("sellerNo"));
                    bean.setProductId(contentObj.optString("alliesCode"));
                    break;
                case 11:
                case 70:
                    bean.setMerchantId(contentObj.optString("merchantId"));
                    bean.setProductName(contentObj.optString("storeId"));
                    bean.setProductId(contentObj.optString("alliesCode"));
                    break;
                case 20:
                    bean.setAppId(contentObj.optString("appId"));
                    bean.setContractUrl(contentObj.optString("merchantToken"));
                    break;
                case 30:
                    bean.setAppId(contentObj.optString("appId"));
                    break;
            }
            return bean;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads "channelKey" from the double-encoded "content" string. A missing key gives "", while
     * missing or malformed content throws through sneakyThrow.
     */
    private String parseChannelKey(JSONObject applyObj) {
        try {
            String contentJson = applyObj.optString("content");
            JSONObject contentObj = new JSONObject(contentJson);
            return contentObj.optString("channelKey");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each optional argument is added only when StringUtil.isNull reports false for it, so a
     * skipped value is left out of both the signature and the request. The keys match those
     * parseApplyInfo reads: loanNo travels as "sellerNo" and contractUrl as "merchantToken".
     */
    public void submitChannelInfo(int channelId, String merchantId, String storeId, String loanNo, String appId, String contractUrl, final FinishableCallback<String> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userToken + "apply/channelInfoSubmit", "submit_channel_info");
        Map<String, Object> paramsMap = new HashMap<>();
        // The timestamp goes in before signing so that the signature covers it.
        paramsMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        paramsMap.put("channel", Integer.valueOf(channelId));
        if (!StringUtil.isNull(merchantId)) {
            paramsMap.put("merchantId", merchantId);
        }
        if (!StringUtil.isNull(storeId)) {
            paramsMap.put("storeId", storeId);
        }
        if (!StringUtil.isNull(loanNo)) {
            paramsMap.put("sellerNo", loanNo);
        }
        if (!StringUtil.isNull(appId)) {
            paramsMap.put("appId", appId);
        }
        if (!StringUtil.isNull(contractUrl)) {
            paramsMap.put("merchantToken", contractUrl);
        }
        // The signature is computed over the map before "sign" itself is added; then every entry,
        // sign included, is copied into the request.
        String sign = RequestSigner.signParams(paramsMap);
        paramsMap.put("sign", sign);
        for (String key : paramsMap.keySet()) {
            request.addParam(key, paramsMap.get(key));
        }
        request.setListener(new DefaultResponseListener() {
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

            // The reply signature is checked first, then "code". Only "000" leads to parsing, and
            // any other code goes to onCodeError with the "desc" text. The channel key is parsed
            // even when callback is null.
            public void handleResponse(JSONObject object) {
                if (!RequestSigner.verifySign(object)) {
                    if (callback != null) {
                        callback.onSignError();
                        return;
                    }
                    return;
                }
                String responseCode = object.optString("code");
                if ("000".equals(responseCode)) {
                    String channelKey = ApplyApi.this.parseChannelKey(object);
                    if (callback != null) {
                        callback.onSuccess(channelKey, responseCode);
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
        });
        request.executeDefault();
    }

    /**
     * Sends the raw scan text as "barCodeString" with a timestamp and signature, and on success
     * delivers the ApplyParamBean built by parseApplyInfo.
     */
    public void getApplyInfo(String scanContent, final FinishableCallback<ApplyParamBean> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userToken + "common/qrcodeScan", "get_apply_info");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        paramsMap.put("barCodeString", scanContent);
        String sign = RequestSigner.signParams(paramsMap);
        paramsMap.put("sign", sign);
        for (String key : paramsMap.keySet()) {
            request.addParam(key, paramsMap.get(key));
        }
        request.setListener(new DefaultResponseListener() {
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

            // Uses the same check order as submitChannelInfo. A JSON error thrown by
            // parseApplyInfo escapes this method instead of reaching a callback method.
            public void handleResponse(JSONObject object) {
                if (!RequestSigner.verifySign(object)) {
                    if (callback != null) {
                        callback.onSignError();
                        return;
                    }
                    return;
                }
                String responseCode = object.optString("code");
                if ("000".equals(responseCode)) {
                    ApplyParamBean bean = ApplyApi.this.parseApplyInfo(object);
                    if (callback != null) {
                        callback.onSuccess(bean, responseCode);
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
        });
        request.executeDefault();
    }

    /**
     * Uses the same tag strings that getApplyInfo and submitChannelInfo give their MmdJsonRequest
     * instances.
     */
    public void cancelApplyRequests() {
        HttpManager.cancelTag("get_apply_info");
        HttpManager.cancelTag("submit_channel_info");
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
