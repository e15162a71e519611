/*
 * Sends signed requests to merchant, apply-amount and order endpoints and turns the replies into
 * beans for a FinishableCallback. Every request method puts a timestamp and its parameters into a
 * map, adds a sign computed over that map, copies each entry onto a tagged request and installs a
 * listener. That listener passes start, finish and transport errors (as onCancel) to the callback.
 * On success it first rejects replies that fail RequestSigner.verifySign. Then, on code "000", it
 * parses the content string, and for any other code it reports desc and code. The tags let
 * cancelAllRequests and cancelAmountRangeRequest cancel through HttpManager.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.CountDescBean;
import com.ralrovik.k12.apply.model.bean.MerchandiseBean;
import com.ralrovik.k12.apply.model.bean.MerchantInfoBean;
import com.ralrovik.k12.apply.model.bean.RepayScheduleBean;
import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import cn.caltelio.okhttp.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantApi {

    @SneakyThrows
    private RepayScheduleBean parseAmountRange(JSONObject responseJson) {
        RepayScheduleBean repayScheduleBean = new RepayScheduleBean();
        String content = responseJson.optString("content");
        JSONObject jsonObject = new JSONObject(content);
        repayScheduleBean.setPageIndex(jsonObject.optInt("minAmt"));
        repayScheduleBean.setPageSize(jsonObject.optInt("maxAmt"));
        repayScheduleBean.setItems(jsonObject.optJSONArray("enumAmt"));
        return repayScheduleBean;
    }

    /**
     * Static so the listener inside the static verifyUserApplyStatus can call it. userFlag becomes
     * the count, 0 when absent, and desc comes from inside content, not from the reply's top
     * level. A missing content makes the constructor throw, as in parseAmountRange.
     */
    @SneakyThrows
    private static CountDescBean parseUserFlag(JSONObject responseJson) {
        CountDescBean countDescBean = new CountDescBean();
        String content = responseJson.optString("content");
        JSONObject jsonObject = new JSONObject(content);
        countDescBean.setCount(jsonObject.optInt("userFlag"));
        countDescBean.setDesc(jsonObject.optString("desc"));
        return countDescBean;
    }


    /**
     * Asks whether the user may apply, sending only the timestamp and its sign, and reports the
     * user flag and description as a CountDescBean.
     */
    public static void verifyUserApplyStatus( final FinishableCallback<CountDescBean> callback) {
         // The URL is AppConstants.userToken followed by the path; the tag is the string
         // cancelAllRequests uses to cancel this call.
         ApiRequest request = new MmdJsonRequest(AppConstants.userToken + "apply/applyRight", "verify_user_apply_status");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Signed after every other parameter is in the map, so the sign covers all of them; the
        // sign itself is left out because it is not yet present.
        paramsMap.put("sign", RequestSigner.signParams(paramsMap));
        // Copies each entry, sign included, onto the request, so the sent parameters match the set
        // that was signed.
        for (String key : paramsMap.keySet()) {
            request.addParam(key, paramsMap.get(key));
        }

        request.setListener(new ApiRequest.SimpleListener() {
            public void handleResponse( JSONObject responseJson) {
                // A response that fails signature verification ends with onSignError only. Neither
                // onSuccess nor onCodeError runs.
                if (!RequestSigner.verifySign(responseJson)) {
                    if (callback != null) {
                        callback.onSignError();
                    }
                    return;
                }

                String code = responseJson.optString("code");
                // Compared as "000".equals(code), so a missing code, read as "", falls to
                // onCodeError.
                if ("000".equals(code)) {
                    CountDescBean data = parseUserFlag(responseJson);
                    if (callback != null) {
                        callback.onSuccess(data, code);
                    }
                } else {
                    String desc = responseJson.optString("desc");
                    if (callback != null) {
                        callback.onCodeError(desc, code);
                    }
                }
            }

            // A transport failure reaches the callback as onCancel; onSignError, onSuccess and
            // onCodeError come only from a received reply.
            @Override
            public void onError( VolleyError volleyError) {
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

            // Casts the response to JSONObject and passes it to handleResponse, where the
            // signature check comes first.
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }
        });
        request.executeDefault();
    }

    /**
     * Required values are put even when null. Only mobile, merchantOrderTime, idNo, idName,
     * merchantOrderNo and projectType are left out when StringUtil.isNull is true for them.
     */
    public static void submitMerchantOrder( String organizationChannel,  String childrenName,  String childrenIdNo,  String childrenMobile,  String alliesCode,  String merchantId,  String storeId,  String merchandiseId, int productAmount,
                                           int term,  String productName,  String merchantClType,  String repaymentType,  String mobile,  String merchantOrderTime,  String idNo,  String idName,  String merchantOrderNo,  String productApr,  String productLoanFeeApr,  String projectType,  final FinishableCallback<String> callback) {
        ApiRequest orderRequest = new MmdJsonRequest(AppConstants.userToken + "apply/merchantOrderSubmit", "submit_merchant_order");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Several arguments are sent under other keys: organizationChannel as loanType,
        // childrenIdNo as childrenBirthday, productAmount as applyAmt and idName as name.
        // productAmount and term go in as Integer values, not strings.
        paramsMap.put("loanType", organizationChannel);
        paramsMap.put("childrenName", childrenName);
        paramsMap.put("childrenBirthday", childrenIdNo);
        paramsMap.put("childrenMobile", childrenMobile);
        paramsMap.put("alliesCode", alliesCode);
        paramsMap.put("merchantId", merchantId);
        paramsMap.put("storeId", storeId);
        paramsMap.put("merchandiseId", merchandiseId);
        paramsMap.put("applyAmt", productAmount);
        paramsMap.put("term", term);
        paramsMap.put("productName", productName);
        paramsMap.put("merchantClType", merchantClType);
        paramsMap.put("repaymentType", repaymentType);
        if (!StringUtil.isNull(mobile)) {
            paramsMap.put("mobile", mobile);
        }
        if (!StringUtil.isNull(merchantOrderTime)) {
            paramsMap.put("merchantOrderTime", merchantOrderTime);
        }
        if (!StringUtil.isNull(idNo)) {
            paramsMap.put("idNo", idNo);
        }
        if (!StringUtil.isNull(idName)) {
            paramsMap.put("name", idName);
        }
        if (!StringUtil.isNull(merchantOrderNo)) {
            paramsMap.put("merchantOrderNo", merchantOrderNo);
        }
        paramsMap.put("productApr", productApr);
        paramsMap.put("productLoanFeeApr", productLoanFeeApr);
        if (!StringUtil.isNull(projectType)) {
            paramsMap.put("projectType", projectType);
        }
        // Signed only once every optional key has been decided, so a key skipped by
        // StringUtil.isNull is neither signed nor sent.
        paramsMap.put("sign", RequestSigner.signParams(paramsMap));
        for (String key : paramsMap.keySet()) {
            orderRequest.addParam(key, paramsMap.get(key));
        }
        orderRequest.setListener(new ApiRequest.SimpleListener() {
            @SneakyThrows
            public void handleResponse( JSONObject responseJson) {
                if (!RequestSigner.verifySign(responseJson)) {
                    if (callback != null) {
                        callback.onSignError();
                    }
                    return;
                }

                String code = responseJson.optString("code");
                // On success only orderNo from the parsed content is passed on; a missing orderNo
                // reaches the callback as an empty string.
                if ("000".equals(code)) {
                    String content = responseJson.optString("content");
                    // If content is absent, the JSONObject constructor throws, and @SneakyThrows
                    // on handleResponse carries the JSONException out of the listener.
                    JSONObject object = new JSONObject(content);
                    String orderNo = object.optString("orderNo");
                    if (callback != null) {
                        callback.onSuccess(orderNo, code);
                    }
                } else {
                    String desc = responseJson.optString("desc");
                    if (callback != null) {
                        callback.onCodeError(desc, code);
                    }
                }
            }

            @Override
            public void onError( VolleyError volleyError) {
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
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }
        });
        orderRequest.executeDefault();
    }

    /**
     * Builds a MerchantInfoBean from the reply's content string. Project types are read only when
     * isCosmetology is 0, which optInt also returns when the field is absent; otherwise the map
     * stays unset. Merchandises are read in every case, and an absent array gives an empty list.
     */
    @SneakyThrows
    public MerchantInfoBean parseMerchantInfo( JSONObject responseJson) {
        MerchantInfoBean merchantinfoBean = new MerchantInfoBean();
        String content = responseJson.optString("content");
        JSONObject jsonObject = new JSONObject(content);
        merchantinfoBean.setMerchantId(jsonObject.optString("merchantId"));
        merchantinfoBean.setMerchantName(jsonObject.optString("merchantName"));
        merchantinfoBean.setMerchantDisplayName(jsonObject.optString("merchantDisplayName"));
        merchantinfoBean.setMerchantClType(jsonObject.optString("merchantClType"));
        merchantinfoBean.setStoreLabelTwo(jsonObject.optString("storeLabelTwo"));
        int optInt = jsonObject.optInt("isCosmetology");
        merchantinfoBean.setIsCosmetology(optInt);
        if (optInt == 0) {
            List<MerchantInfoBean.ProjectType> projectTypes = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("projectTypeVO");
            if (jsonArray != null) {
                // Each entry becomes one ProjectType: firstLevel is the key, and secondLevels, a
                // pipe-separated string, becomes the values array.
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject childJson = jsonArray.getJSONObject(index);
                    MerchantInfoBean.ProjectType projectType = new MerchantInfoBean.ProjectType();
                    projectType.setKey(childJson.optString("firstLevel"));
                    String values = childJson.optString("secondLevels");
                    // When StringUtil.isNull is true for secondLevels, values stays unset.
                    if (!StringUtil.isNull(values)) {
                        // The pipe is escaped because split takes a regex, in which | means
                        // alternation. "hair|nail|skin" gives three values, and "a||b" keeps an
                        // empty middle item.
                        String[] val = values.split("\\|");
                        projectType.setValues(val);
                    }
                    projectTypes.add(projectType);
                }
            }
            merchantinfoBean.setMap(projectTypes);
        }
        ArrayList<MerchandiseBean> merchandiseBeens = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("merchandises");
        // The null check sits in the loop condition, so a missing merchandises array skips the
        // loop and an empty list is still set.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject childJson = jsonArray.optJSONObject(i);
            MerchandiseBean bean = new MerchandiseBean();
            bean.setMerchandiseId(childJson.optString("merchandiseId"));
            bean.setMerchandiseName(childJson.optString("merchandiseName"));
            // The bean's repay method id is filled from the repaymentType field.
            bean.setRepayMethodId(childJson.optString("repaymentType"));
            merchandiseBeens.add(bean);
        }
        merchantinfoBean.setMerchandiseList(merchandiseBeens);
        return merchantinfoBean;
    }

    /**
     * Fetches details for a merchant and allies code and delivers them parsed by
     * parseMerchantInfo. It uses a DefaultResponseListener with the same sign check and code
     * branch as the other calls.
     */
    public void queryMerchantInfo( String merchantId,  String alliesCode, final FinishableCallback<MerchantInfoBean> callback) {
        ApiRequest queryRequest = new MmdJsonRequest(AppConstants.userToken + "merchantNew/findMerchantInfoNew", "get_merchandise_list");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        paramsMap.put("merchantId", merchantId);
        paramsMap.put("alliesCode", alliesCode);
        paramsMap.put("sign", RequestSigner.signParams(paramsMap));
        for (String key : paramsMap.keySet()) {
            queryRequest.addParam(key, paramsMap.get(key));
        }

        queryRequest.setListener(new DefaultResponseListener() {
            @Override
            public void onError( VolleyError volleyError) {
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

            public void handleResponse( JSONObject responseJson) {
                // A reply that fails verification stops here with onSignError, so
                // parseMerchantInfo never sees unverified content.
                if (!RequestSigner.verifySign(responseJson)) {
                    if (callback != null) {
                        callback.onSignError();
                    }
                    return;
                }

                String code = responseJson.optString("code");
                if ("000".equals(code)) {
                    // Parsing runs before the callback null check, so it happens even when no
                    // callback was given.
                    MerchantInfoBean merchantInfoBean = parseMerchantInfo(responseJson);
                    if (callback != null) {
                        callback.onSuccess(merchantInfoBean, code);
                    }
                } else {
                    String desc = responseJson.optString("desc");
                    if (callback != null) {
                        callback.onCodeError(desc, code);
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }
        });
        queryRequest.executeDefault();
    }

    /**
     * Gets the allowed amount range for a merchandise. merchantId and storeId are sent only when
     * StringUtil.isNull is false for them, while merchandiseId is put in every case.
     */
    public void queryApplyAmountRange( String merchantId,  String storeId,  String merchandiseId, final FinishableCallback<RepayScheduleBean> callback) {
        ApiRequest queryRequest = new MmdJsonRequest(AppConstants.userToken + "merchant/queryMerchantAmt", "get_apply_amount_range");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        if (!StringUtil.isNull(merchantId)) {
            paramsMap.put("merchantId", merchantId);
        }
        if (!StringUtil.isNull(storeId)) {
            paramsMap.put("storeId", storeId);
        }
        paramsMap.put("merchandiseId", merchandiseId);
        // The sign covers only the keys actually put, so a skipped merchantId or storeId is absent
        // from both the sign and the request.
        paramsMap.put("sign", RequestSigner.signParams(paramsMap));
        for (String key : paramsMap.keySet()) {
            queryRequest.addParam(key, paramsMap.get(key));
        }
        queryRequest.setListener(new ApiRequest.SimpleListener() {
            public void handleResponse( JSONObject responseJson) {
                if (!RequestSigner.verifySign(responseJson)) {
                    if (callback != null) {
                        callback.onSignError();
                    }
                    return;
                }

                String code = responseJson.optString("code");
                if ("000".equals(code)) {
                    // parseAmountRange is an instance method, reached through the MerchantApi that
                    // encloses this listener.
                    RepayScheduleBean data = parseAmountRange(responseJson);
                    if (callback != null) {
                        callback.onSuccess(data, code);
                    }
                } else {
                    String desc = responseJson.optString("desc");
                    if (callback != null) {
                        callback.onCodeError(desc, code);
                    }
                }
            }

            @Override
            public void onError( VolleyError volleyError) {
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
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }
        });
        queryRequest.executeDefault();
    }


    /**
     * Submits an order number with the child's birthday, mobile and name and the loan type, all
     * put even when null, and hands back the orderNo from the reply's content.
     */
    public void submitShangdeOrder( String orderNo,  String childrenBirthday,  String childrenMobile,  String childrenName,  String loanType,  final FinishableCallback<String> callback) {
        ApiRequest orderRequest = new MmdJsonRequest(AppConstants.userToken + "neworder/merchantOrderNewSubmit", "shangde_order_commit");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        paramsMap.put("orderNo", orderNo);
        paramsMap.put("childrenBirthday", childrenBirthday);
        paramsMap.put("childrenMobile", childrenMobile);
        paramsMap.put("childrenName", childrenName);
        paramsMap.put("loanType", loanType);
        paramsMap.put("sign", RequestSigner.signParams(paramsMap));
        for (String key : paramsMap.keySet()) {
            orderRequest.addParam(key, paramsMap.get(key));
        }
        orderRequest.setListener(new ApiRequest.SimpleListener() {
            @SneakyThrows
            public void handleResponse( JSONObject responseJson) {
                if (!RequestSigner.verifySign(responseJson)) {
                    if (callback != null) {
                        callback.onSignError();
                    }
                    return;
                }
                String code = responseJson.optString("code");
                if ("000".equals(code)) {
                    String content = responseJson.optString("content");
                    JSONObject object = new JSONObject(content);
                    String orderNo = object.optString("orderNo");
                    if (callback != null) {
                        callback.onSuccess(orderNo, code);
                    }
                } else {
                    String desc = responseJson.optString("desc");
                    if (callback != null) {
                        callback.onCodeError(desc, code);
                    }
                }
            }

            @Override
            public void onError( VolleyError volleyError) {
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
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }
        });
        // Sent with execute rather than executeDefault, which the other merchant calls here use.
        orderRequest.execute();
    }

    /**
     * Cancels by tag through HttpManager; each string must equal the tag given to a request's
     * constructor for that request to be cancelled.
     */
    public void cancelAllRequests() {
        HttpManager.cancelTag("get_apply_info");
        HttpManager.cancelTag("get_merchandise_list");
        HttpManager.cancelTag("get_merchant_order");
        HttpManager.cancelTag("get_apply_amount_range");
        HttpManager.cancelTag("submit_merchant_order");
        HttpManager.cancelTag("verify_user_apply_status");
    }

    /**
     * Cancels only the amount-range query, by the same tag queryApplyAmountRange sets.
     */
    public void cancelAmountRangeRequest() {
        HttpManager.cancelTag("get_apply_amount_range");
    }
}
