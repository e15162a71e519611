/*
 * Fetches the installment terms a merchant offers for an amount and parses them into a list of
 * StageInfoBean. queryStageList signs a timestamp plus the merchant, store, merchandise, amount
 * and repay method, and sends them under the "get_stage_list" tag. On code "000" it hands the
 * reply to parseStageList. All methods are static and share no state, and cancelStageListRequests
 * cancels the request by the same tag.
 */
package com.ralrovik.wallet;

import cn.caltelio.okhttp.HttpManager;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.bean.StageInfoBean;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StageListApi {
    /**
     * Here "content" holds a JSON array encoded as a string, not an object. Each element becomes
     * one bean in array order: content holding two term objects gives a list of two, and "[]"
     * gives an empty list. Missing or non-array content makes the JSONArray constructor throw, and
     * sneakyThrow passes that on unchecked.
     */
    private static ArrayList<StageInfoBean> parseStageList(JSONObject stageObj) {
        try {
            ArrayList<StageInfoBean> beans = new ArrayList<>();
            String contentJson = stageObj.optString("content");
            JSONArray contentArray = new JSONArray(contentJson);
            for (int i = 0; i < contentArray.length(); i++) {
                JSONObject item = contentArray.optJSONObject(i);
                StageInfoBean bean = new StageInfoBean();
                // termAmt and value are read as ints that default to 0 when absent, while the two
                // APR fields stay strings as sent.
                bean.setTermAmt(item.optInt("termAmt"));
                bean.setValue(item.optInt("value"));
                bean.setProductApr(item.optString("productApr"));
                bean.setProductLoanFeeApr(item.optString("productLoanFeeApr"));
                beans.add(bean);
            }
            return beans;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void queryStageList(String merchantId, String storeId, String merchandiseId, int applyAmt, String repayMethodId, final FinishableCallback<ArrayList<StageInfoBean>> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userToken + "merchant/queryMerchantTerms", "get_stage_list");
        Map<String, Object> paramsMap = new HashMap<>();
        // Every argument is put into the map, null ones included, and the whole map is signed
        // before "sign" is added.
        paramsMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        paramsMap.put("merchantId", merchantId);
        paramsMap.put("storeId", storeId);
        paramsMap.put("merchandiseId", merchandiseId);
        paramsMap.put("applyAmt", Integer.valueOf(applyAmt));
        paramsMap.put("repayMethodId", repayMethodId);
        String sign = RequestSigner.signParams(paramsMap);
        paramsMap.put("sign", sign);
        for (String key : paramsMap.keySet()) {
            request.addParam(key, paramsMap.get(key));
        }
        request.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onError(VolleyError volleyError) {
                // A transport error reaches the caller as onCancel, and onFinish is passed on.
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
                // If the signature does not verify, the call ends with onSignError and neither code
                // nor content is read.
                if (!RequestSigner.verifySign(object)) {
                    if (callback != null) {
                        callback.onSignError();
                        return;
                    }
                    return;
                }
                String responseCode = object.optString("code");
                if ("000".equals(responseCode)) {
                    // Parsing happens before the null check on callback, so a bad content string
                    // throws even when there is no callback.
                    ArrayList<StageInfoBean> beans = StageListApi.parseStageList(object);
                    if (callback != null) {
                        callback.onSuccess(beans, responseCode);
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

    public static void cancelStageListRequests() {
        HttpManager.cancelTag("get_stage_list");
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
