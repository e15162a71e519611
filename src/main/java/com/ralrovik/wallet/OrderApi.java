/*
 * Sends order, payment and repo-order requests to the wallet backend and turns each JSON reply
 * into calls on a FinishableCallback. Each request-building method here puts its inputs and a
 * timestamp into a map, adds a sign computed from those entries, and sends the map through either
 * MmdJsonRequest or HttpManager.post. Most listeners first check RequestSigner.verifySign, then
 * treat the exact code "000" as success and anything else as onCodeError. Order detail replies are
 * unpacked by the three private parse helpers into one LoanProductBean. Requests carry string tags
 * so that clearAll and the cancel methods can abort them by tag.
 */
package com.ralrovik.wallet;

import cn.caltelio.okhttp.HttpManager;
import cn.caltelio.okhttp.request.BaseRequest;

import com.ralrovik.k12.apply.model.bean.ResultCodeBean;
import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.mine.model.bean.LoanProductBean;
import com.ralrovik.k12.mine.model.bean.RepayPlanBean;
import com.ralrovik.k12.mine.model.bean.RepayStatusBean;
import com.ralrovik.k12.mine.model.bean.SelectableItem;
import com.ralrovik.k12.repay.model.bean.PayResultBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; the only fields are static tag constants, so instance and static
 * methods share nothing but these tags.
 */
public class OrderApi {

    /**
     * Every tag constant except TAG_PAY_CONFIRM is passed to ApiRequest.cancelByTag in clearAll.
     */
    private static final String TAG_ORDER_DETAIL = "order_detail_tag";
    private static final String TAG_ADDRESS_BY_ORDER = "address_by_order_no_tag";
    private static final String TAG_BIND_FUND = "order_bind_fund_tag";
    private static final String TAG_REPAY_PLAN = "order_repay_plan_tag";
    /**
     * Shared by the four HttpManager requests (payOrder, confirmRepoOrder, findRepoOrder,
     * cancelMoneyBoxOrder), so cancelling by this tag would hit all of them at once; clearAll does
     * not cancel it.
     */
    private static final String TAG_PAY_CONFIRM = "pay_confirm_tag";

    /**
     * Builds one RepayPlanBean per array element, in array order; a null or empty array returns
     * null rather than an empty list. The bean setters take differently named keys: fee goes to
     * interest, penalty to service fee, principal to fee, termAmt to principal and repayStatusDesc
     * to due date. For an element {"term":2,"termTotal":6,"termAmt":105.5} the bean gets term 2,
     * period count 6 and principal 105.5, with interest, service fee and fee left at 0.0.
     */
    private List<RepayPlanBean> parseRepayPlans(JSONArray jsonArray) throws JSONException {
        List<RepayPlanBean> repayPlanBeanList = null;
        if(jsonArray != null && jsonArray.length() > 0){
            for(int m = 0; m < jsonArray.length(); m++){
                // The list is created only once the first element is reached, which is why an
                // empty array yields null.
                if(repayPlanBeanList == null){
                    repayPlanBeanList = new ArrayList<>();
                }
                // getJSONObject throws JSONException for a non-object element, which propagates
                // out of the parser to loadOrderDetail.
                JSONObject repayPlan = jsonArray.getJSONObject(m);
                int termTotal = repayPlan.optInt("termTotal");// 总期数
                int term = repayPlan.optInt("term");// 第几期
                // Each amount is read as a double, keeping any fractional part. A missing key
                // gives 0.0.
                double termAmt = repayPlan.optDouble("termAmt", 0);
                double fee = repayPlan.optDouble("fee", 0);
                double principal = repayPlan.optDouble("principal", 0);
                int repayStatus = repayPlan.optInt("repayStatus");// 还款状态
                String repayStatusDesc = repayPlan.optString("repayStatusDesc");// 还款状态文字描述
                double penalty = repayPlan.optDouble("penalty", 0);

                RepayPlanBean repayPlanBean = new RepayPlanBean();

                repayPlanBean.setInterest(fee);
                repayPlanBean.setServiceFee(penalty);
                repayPlanBean.setFee(principal);
                repayPlanBean.setRepayStatus(repayStatus);
                repayPlanBean.setTerm(term);
                repayPlanBean.setPrincipal(termAmt);//本期应还款总额
                repayPlanBean.setPeriodCount(termTotal);
                repayPlanBean.setDueDate(repayStatusDesc);
                repayPlanBeanList.add(repayPlanBean);
            }
        }
        return repayPlanBeanList;
    }

    /**
     * Builds one RepayStatusBean per element in array order, returning null for a null or empty
     * array. The updateTime value is stored through setReason, and loadOrderDetail later takes its
     * order status code from the first element only.
     */
    private List<RepayStatusBean> parseOrderStatuses(JSONArray jsonArray) throws JSONException {
        List<RepayStatusBean> repayStatusBeanList = null;
        if(jsonArray != null && jsonArray.length() > 0){
            for(int m = 0; m < jsonArray.length(); m++){
                if(repayStatusBeanList == null){
                    repayStatusBeanList = new ArrayList<>();
                }
                JSONObject orderStatus = jsonArray.getJSONObject(m);
                int orderStatusCode = orderStatus.optInt("orderStatus");
                String statusDesc = orderStatus.optString("statusDesc");
                String updateTime = orderStatus.optString("updateTime");

                RepayStatusBean repayStatusBean = new RepayStatusBean();
                repayStatusBean.setStatusDesc(statusDesc);
                repayStatusBean.setReason(updateTime);
                repayStatusBean.setStatusCode(orderStatusCode);
                repayStatusBeanList.add(repayStatusBean);
            }
        }
        return repayStatusBeanList;
    }

    /**
     * Builds one SelectableItem per coupon: couponName to name, couponAmount to sort order,
     * couponDiscount to code, couponType to count, couponId to desc and couponCode to remark. A
     * null or empty array returns null. couponAmount is read with optInt, so a value of 5.9 is
     * truncated to 5.
     */
    private List<SelectableItem> parseCoupons(JSONArray jsonArray) throws JSONException {
        List<SelectableItem> selectableItemList = null;
        if(jsonArray != null && jsonArray.length() > 0){
            for(int m = 0; m < jsonArray.length(); m++){
                if(selectableItemList == null){
                    selectableItemList = new ArrayList<>();
                }
                JSONObject coupon = jsonArray.getJSONObject(m);
                String couponId = coupon.optString("couponId");
                String couponCode = coupon.optString("couponCode");
                String couponName = coupon.optString("couponName");
                int couponType = coupon.optInt("couponType");// 优惠券类型
                int couponAmount = coupon.optInt("couponAmount");
                String couponDiscount = coupon.optString("couponDiscount");

                SelectableItem selectableItem = new SelectableItem();
                selectableItem.setName(couponName);
                selectableItem.setSortOrder(couponAmount);
                selectableItem.setCode(couponDiscount);
                selectableItem.setCount(couponType);
                selectableItem.setDesc(couponId);
                selectableItem.setRemark(couponCode);
                // Only the coupon at index 0 is marked selected; with three coupons, the first is
                // preselected and the other two keep the bean's default.
                if(m == 0){
                    selectableItem.setSelected(true);
                }
                selectableItemList.add(selectableItem);
            }
        }
        return selectableItemList;
    }

    /**
     * Posts orderNo to pay/getFund under TAG_BIND_FUND and reports the reply's desc text as the
     * success value. bindFund calls this, and cancelFundRequest and clearAll both cancel it by its
     * tag.
     */
    public static void requestFund(String orderNo, final FinishableCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The map holds only orderNo and timestamp when signParams reads it, so the sign must be
        // put after every other entry; a param put later would not be part of the sign's input.
        params.put("sign", RequestSigner.signParams(params));

        ApiRequest request = new MmdJsonRequest(AppConstants.BASE_URL + "pay/getFund", TAG_BIND_FUND);
        // Copies every entry, sign included, onto the request; nothing here depends on the order
        // of the HashMap's keys.
        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }
        request.setListener(new ApiRequest.SimpleListener() {
            public void handleResponse(JSONObject jsonObject) {
                // A response that fails signature checking reaches the caller only as onSignError.
                // Neither onSuccess nor onCodeError fires for it.
                if (!RequestSigner.verifySign(jsonObject)) {
                    if (callback != null) {
                        callback.onSignError();
                    }
                    return;
                }
                // handle code
                String code = jsonObject.optString("code");
                String desc = jsonObject.optString("desc");
                // optString returns an empty string for a missing code, so a reply without a code
                // goes to onCodeError just like any other non-"000" code.
                if (code.equals("000")) {
                    if (callback != null) {
                        callback.onSuccess(desc, code);
                    }
                } else {
                    if (callback != null) {
                        callback.onCodeError(desc, code);
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            // The request's finish event is forwarded as callback.onFinish. Callers relying on
            // onFinish receive it after every completed request.
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            // Transport errors reach the caller as onCancel, not onFinish.
            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        request.executeDefault();
    }

    /**
     * Cancels only requests tagged TAG_BIND_FUND, that is, those started by requestFund or
     * bindFund.
     */
    public static void cancelFundRequest() {
        ApiRequest.cancelByTag(TAG_BIND_FUND);
    }

    /**
     * Asks pay/isCanPay whether the order can be paid and delivers the canPayFlag string from the
     * reply content. It uses the builder form of MmdJsonRequest with a literal tag, which clearAll
     * also cancels.
     */
    public static void handleCanPayRequest(String orderNo, final FinishableCallback<String> callback) {
        Map params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("orderNo", orderNo);
        params.put("sign", RequestSigner.signParams(params));

        new MmdJsonRequest.Builder()
                .setUrl(AppConstants.BASE_URL + "pay/isCanPay")
                .setTag("order_can_pay_tag")
                .addParams(params)
                .setListener(new ApiRequest.SimpleListener() {
                    public void handleResponse(JSONObject jsonObject) throws JSONException {
                        if (!RequestSigner.verifySign(jsonObject)) {
                            if (callback != null) {
                                callback.onSignError();
                            }
                            return;
                        }
                        // handle code
                        String code = jsonObject.optString("code");
                        if (code.equals("000")) {
                            // optString returns an embedded object's text as well, so this works
                            // whether content is a nested object or a string holding one. If the
                            // text is not a JSON object, the constructor throws JSONException,
                            // which onSuccess rethrows.
                            JSONObject content = new JSONObject(jsonObject.optString("content"));
                            // A content object without canPayFlag yields an empty string, still
                            // passed to onSuccess.
                            String canPayFlag = content.optString("canPayFlag");
                            if (callback != null) {
                                callback.onSuccess(canPayFlag, code);
                            }
                        } else {
                            if (callback != null) {
                                String desc = jsonObject.optString("desc");
                                callback.onCodeError(desc, code);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        try {
                            handleResponse((JSONObject) response);
                        } catch (JSONException e) {
                            // Rethrown unchecked, so a malformed content makes the callback get
                            // neither onSuccess nor onCodeError.
                            throw sneakyThrow(e);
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
                    public void onError(VolleyError error) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .build()
                .execute();
    }

    /**
     * Posts orderNo to order/getOrderDetail under TAG_ORDER_DETAIL and, on code "000", fills one
     * LoanProductBean from the content object, including the status, coupon and repay plan lists
     * from the three parse helpers. A JSONException thrown while parsing escapes onSuccess through
     * sneakyThrow.
     */
    public void loadOrderDetail(String orderNo, final FinishableCallback<LoanProductBean> callback) {
        ApiRequest request = new MmdJsonRequest(AppConstants.BASE_URL + "order/getOrderDetail", TAG_ORDER_DETAIL);
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("orderNo", orderNo);
        params.put("sign", RequestSigner.signParams(params));
        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }
        request.setMethod(1);
        request.setListener(new ApiRequest.SimpleListener() {
            public void handleResponse(JSONObject jsonObject) throws JSONException {
                if (!RequestSigner.verifySign(jsonObject)) {
                    if (callback != null) {
                        callback.onSignError();
                    }
                    return;
                }
                // handle code
                String code = jsonObject.optString("code");
                if (code.equals("000")) {
                    JSONObject content = new JSONObject(jsonObject.optString("content"));
                    LoanProductBean productBean = new LoanProductBean();
                    // Many keys land in bean fields with unrelated names, for example
                    // merchantImage in remark, merchantOrderId in start date and createTime in
                    // product id, so change a key and its setter together.
                    productBean.setRemark(content.optString("merchantImage"));
                    productBean.setMerchantName(content.optString("merchantName"));
                    productBean.setMerchantClType(content.optString("merchantClType"));
                    productBean.setStartDate(content.optString("merchantOrderId"));
                    productBean.setProductName(content.optString("productName"));
                    // Amount keys are stored in the bean's rate fields. amount goes to interest
                    // rate, discountAmount to fee rate, and payAmount to service rate, each read
                    // as a double with its fractional part kept.
                    productBean.setInterestRate(content.optDouble("amount", 0));
                    productBean.setFeeRate(content.optDouble("discountAmount", 0));
                    productBean.setServiceRate(content.optDouble("payAmount", 0));
                    productBean.setExtraDesc(content.optString("extraDesc"));
                    // termAmt is read with optInt, so 105.5 becomes 105 here, while
                    // parseRepayPlans keeps the fraction for its own termAmt.
                    productBean.setTermAmt(content.optInt("termAmt"));
                    // optDouble without a default gives NaN, not 0, when fee is missing.
                    productBean.setPenaltyRate(content.optDouble("fee"));
                    productBean.setTerm(content.optInt("term"));
                    productBean.setProductId(content.optString("createTime"));
                    // auditAmount and its derived values fill the min and max fields:
                    // termAmtByAuditAmount goes to max amount, termByAuditAmount to min term and
                    // feeByAuditAmount to max term, each truncated to an int.
                    productBean.setMinAmount(content.optInt("auditAmount"));
                    productBean.setMaxAmount(content.optInt("termAmtByAuditAmount"));
                    productBean.setMinTerm(content.optInt("termByAuditAmount"));
                    productBean.setMaxTerm(content.optInt("feeByAuditAmount"));

                    // The needLowerLimit int is kept as the rate type and the lowerLimitDescribe
                    // text as the logo.
                    productBean.setRateType(content.optInt("needLowerLimit"));
                    productBean.setLogo(content.optString("lowerLimitDescribe"));

                    List<RepayStatusBean> statusBeanList = parseOrderStatuses(content.optJSONArray("orderStatusList"));
                    productBean.setStatusList(statusBeanList);
                    // The bean's status code is that of the first entry. For statuses
                    // [{"orderStatus":3},{"orderStatus":1}] it is 3; a missing or empty list gives
                    // 0.
                    productBean.setStatusCode(statusBeanList != null && statusBeanList.size() > 0 ? statusBeanList.get(0).getStatusCode() : 0);

                    productBean.setEndDate(content.optString("limit"));

                    // May be null when there are no coupons; when present, the first item is
                    // already selected.
                    List<SelectableItem> selectableItemList = parseCoupons(content.optJSONArray("coupons"));
                    productBean.setSelectableItems(selectableItemList);

                    List<RepayPlanBean> repayPlanBeanList = parseRepayPlans(content.optJSONArray("repayPlan"));
                    productBean.setRepayPlans(repayPlanBeanList);

                    // Agreement and wallet values are stored as strings in channel, pay date,
                    // category, icon, subtitle and detail URL, including walletStatus and
                    // showAgreementFlag, which stay unparsed text.
                    productBean.setChannel(content.optString("agreementUrl"));
                    productBean.setPayDate(content.optString("fundAgreementName"));//合同名称
                    productBean.setCategory(content.optString("fundAgreementUrl"));//合同地址
                    productBean.setIcon(content.optString("walletStatus"));
                    productBean.setSubTitle(content.optString("walletStatusDesc"));
                    productBean.setDetailUrl(content.optString("showAgreementFlag"));

                    if (callback != null) {
                        callback.onSuccess(productBean, code);
                    }
                } else {
                    if (callback != null) {
                        String desc = jsonObject.optString("desc");
                        callback.onCodeError(desc, code);
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    handleResponse((JSONObject) response);
                } catch (JSONException e) {
                    throw sneakyThrow(e);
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
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        request.executeDefault();
    }

    /**
     * Posts the order number with the caller's lat and lon, all covered by the sign, to
     * pay/payOrder through HttpManager. Here onError maps to onCancel and onFailure maps to
     * onFinish; onSuccess delivers a PayResultBean on code "000".
     */
    public void payOrder(String orderNo, String lat, String lon, final FinishableCallback<PayResultBean> callback) {
        Map params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("lat",lat);
        params.put("lon",lon);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", RequestSigner.signParams(params));

        HttpManager.post(AppConstants.BASE_URL + "pay/payOrder")
                .tag(TAG_PAY_CONFIRM)
                .timeout(60000L)
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response, Call call, Response res) {
                        if (!RequestSigner.verifySign(response)) {
                            if (callback != null) {
                                callback.onSignError();
                            }
                            return;
                        }
                        // handle code
                        String code = response.optString("code");
                        String desc = response.optString("desc");
                        if (code.equals("000")) {
                            PayResultBean resultBean = new PayResultBean();
                            try {
                                // A JSONException here is only printed, and the bean is still
                                // delivered with its default fields, so onSuccess can fire with an
                                // empty result.
                                JSONObject content = new JSONObject(response.optString("content"));
                                int payResultCode = content.optInt("payResultCode");
                                String title = content.optString("title");
                                // The bean's content comes from a nested "content" key inside the
                                // reply's content object.
                                resultBean.setContent(content.optString("content"));
                                resultBean.setTitle(title);
                                resultBean.setPayResultCode(payResultCode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (callback != null) {
                                callback.onSuccess(resultBean, code);
                            }
                        } else {
                            if (callback != null) {
                                callback.onCodeError(desc, code);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onStart(BaseRequest request) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onFailure(JSONObject response, Exception e) {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
    }

    /**
     * Delegates entirely to PayPwdLockApi.checkPayPwdLocked with the same callback; nothing from
     * this class is involved.
     */
    public void fetchCount(FinishableCallback<Integer> callback) {
        PayPwdLockApi.checkPayPwdLocked(callback);
    }

    /**
     * Instance entry point to the static requestFund, so it shares TAG_BIND_FUND and is cancelled
     * by cancelFundRequest and clearAll.
     */
    public void bindFund(String orderNo, FinishableCallback<String> callback) {
        requestFund(orderNo, callback);
    }

    /**
     * Cancels only through ApiRequest.cancelByTag and the delegated cancel calls, so the
     * HttpManager requests tagged TAG_PAY_CONFIRM keep running.
     */
    public void clearAll() {
        ApiRequest.cancelByTag(TAG_ORDER_DETAIL);
        ApiRequest.cancelByTag(TAG_ADDRESS_BY_ORDER);
        ApiRequest.cancelByTag("order_cancel_tag");
        ApiRequest.cancelByTag("order_can_pay_tag");
        ApiRequest.cancelByTag(TAG_REPAY_PLAN);
        ApiRequest.cancelByTag(TAG_BIND_FUND);
        ApiRequest.cancelByTag("confirm_receipt_tag");
        // After the local tags, cancellation moves on to the merchandise tag and to the pay
        // password, public key and wallet cache helpers.
        cancelMerchandiseRequest();
        PayPwdLockApi.cancelPayPwdRequests();
        PublicKeyApi.cancelAll();
        CacheCleaner.cancelWalletTag();
    }

    /**
     * Cancels the single merchandise store tag; clearAll also calls this.
     */
    public void cancelMerchandiseRequest() {
        ApiRequest.cancelByTag("merchandise_store_tag");
    }

    /**
     * Confirms a repo order through repo/updateRepoOrderIsConfirm. The reply is signature-checked,
     * but on success the caller receives the literal string "content" rather than any data from
     * the reply.
     */
    public void confirmRepoOrder(String orderNo,final FinishableCallback<Object> callback){
        Map params = new HashMap<>();
        params.put("orderNo",orderNo);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", RequestSigner.signParams(params));

        HttpManager.post(AppConstants.BASE_URL + "repo/updateRepoOrderIsConfirm")
                .tag(TAG_PAY_CONFIRM)
                .timeout(60000L)
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response, Call call, Response res) {
                        if (!RequestSigner.verifySign(response)) {
                            if (callback != null) {
                                callback.onSignError();
                            }
                            return;
                        }
                        // handle code
                        String code = response.optString("code");
                        if ("000".equals(code)) {
                            if (callback != null) {
                                String content = "content";
                                callback.onSuccess(content, code);
                            }
                        } else {
                            String desc = response.optString("desc");
                            if (callback != null) {
                                callback.onCodeError(desc, code);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onStart(BaseRequest request) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onFailure(JSONObject response, Exception e) {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
    }

    /**
     * Fetches repo order info with no signature check and no branching on code: Gson maps the
     * whole reply into a ResultCodeBean, and every code, "000" or not, reaches onSuccess, so the
     * caller must inspect the bean's code. Any exception during mapping or inside onSuccess is
     * turned into onCancel.
     */
    public void findRepoOrder(String orderNo,final FinishableCallback<ResultCodeBean> callback){
        Map params = new HashMap<>();
        params.put("orderNo",orderNo);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", RequestSigner.signParams(params));

        HttpManager.post(AppConstants.BASE_URL + "repo/findRepoOrderInfo")
                .tag(TAG_PAY_CONFIRM)
                .timeout(60000L)
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response, Call call, Response res) {
                        // handle code
                        String code = null;
                        try {
                            Gson gson = new Gson();
                            // toString reserializes the JSONObject so that Gson can read it as
                            // text.
                            ResultCodeBean resultCodeBean = gson.fromJson(response.toString(),ResultCodeBean.class);
                            code = resultCodeBean.getCode();
                            callback.onSuccess(resultCodeBean,code);
                        } catch (Exception e){
                            callback.onCancel();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onStart(BaseRequest request) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onFailure(JSONObject response, Exception e) {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
    }

    /**
     * Sends baseOrderNo, not orderNo, to neworder/updateByCancelMoneyBoxOrderStatus. Unlike
     * confirmRepoOrder, the listener skips verifySign; on success the caller receives the literal
     * string "content".
     */
    public void cancelMoneyBoxOrder(String baseOrderNo,final FinishableCallback<Object> callback){
        Map params = new HashMap<>();
        params.put("baseOrderNo",baseOrderNo);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", RequestSigner.signParams(params));

        HttpManager.post(AppConstants.BASE_URL + "neworder/updateByCancelMoneyBoxOrderStatus")
                .tag(TAG_PAY_CONFIRM)
                .timeout(60000L)
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response, Call call, Response res) {
                        // handle code
                        String code = response.optString("code");
                        if ("000".equals(code)) {
                            if (callback != null) {
                                String content = "content";
                                callback.onSuccess(content, code);
                            }
                        } else {
                            String desc = response.optString("desc");
                            if (callback != null) {
                                callback.onCodeError(desc, code);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onStart(BaseRequest request) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onFailure(JSONObject response, Exception e) {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, and callers infer T as RuntimeException, so the
        // original JSONException propagates out of a method that declares no checked exceptions;
        // this method never returns normally.
        throw (T) thrown;
    }
}
