/*
 * Fetches the list of bills due and creates a repayment order from the selected ones.
 * requestRepayList sends the signed type and parses each merchant in the content into a header
 * row, one row per term and an optional early-settlement row, then returns the flat list.
 * createRepayOrder sends a JSON order list with a clearing flag and parses the returned bill with
 * its pay channels. Both listeners check the response signature before reading the code. The list
 * request carries a per-instance tag and the create request a fixed one, and cancelRequests
 * cancels both.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.repay.model.bean.RepayBillBean;
import com.ralrovik.k12.repay.model.bean.RepayItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.caltelio.okhttp.HttpManager;

public class RepaymentListModel {
    /**
     * Object.toString adds the instance's identity hash code, so each model gets its own tag
     * unless hash codes collide. Cancelling this tag therefore leaves other instances' list
     * requests running.
     */
    public final String repayListTag = "get_repay_list_" + this.toString();

    /**
     * 解析单笔还款单
     */
    private RepayBillBean parseRepayOrder(JSONObject json) throws JSONException {
        RepayBillBean repayBillBean = new RepayBillBean();
        // Amount is read as an int, and a missing value gives 0.
        int amount = json.optInt("amount");
        repayBillBean.setAmount(amount);
        String repayOrderNo = json.optString("repayOrderNo");
        repayBillBean.setRepayOrderNo(repayOrderNo);
        List<Integer> payChannels = new ArrayList<>();
        JSONArray payChannelsJson = json.optJSONArray("payChannel");
        // The list is set only when payChannel holds at least one entry; otherwise repayTypeList
        // keeps the bean's default. For [{"key":1},{"key":3}] it becomes [1, 3].
        if (payChannelsJson != null && payChannelsJson.length() > 0) {
            for (int i = 0; i < payChannelsJson.length(); i++) {
                // getJSONObject throws JSONException for an element that is not an object, and the
                // exception leaves this method.
                JSONObject obj = payChannelsJson.getJSONObject(i);
                int payChannel = obj.optInt("key");
                payChannels.add(payChannel);
            }
            repayBillBean.setRepayTypeList(payChannels);
        }
        return repayBillBean;
    }

    /**
     * Flattens merchants into rows by item type: 0 for the merchant header, 1 for each term and 2
     * for the early-settlement row. A merchant with two terms and showClear 1 yields four rows in
     * the order 0, 1, 1, 2.
     */
    private ArrayList<RepayItem> parseRepayList(JSONArray jsonArray, int clearType) throws JSONException {
        ArrayList<RepayItem> repayItems;
        // A null array gives an empty list after logging. requestRepayList never passes null,
        // since it builds the array from non-empty content.
        if (jsonArray == null) {
            repayItems = new ArrayList<>();
            LogUtil.logError("WalletRepaymentListModel : error or empty response");
            return repayItems;
        }
        repayItems = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject aMerchant = (JSONObject) jsonArray.get(i);
            RepayItem grouItem = new RepayItem();
            // clearType is the type sent with the list request. -1 preselects the header and term
            // rows, and any other value leaves them unselected.
            if (clearType == -1) {
                grouItem.setSelected(true);
            } else {
                grouItem.setSelected(false);
            }
            grouItem.setItemType(0);
            grouItem.setOrderNo(aMerchant.optString("orderNo"));
            grouItem.setBaseOrderNo(aMerchant.optString("baseOrderNo"));
            grouItem.setMerchantName(aMerchant.optString("merchantName"));
            grouItem.setProductName(aMerchant.optString("productName"));
            grouItem.setMerchantHeadUrl(aMerchant.optString("merchantHeadUrl"));
            grouItem.setClearTotalAmt(aMerchant.optInt("clearTotalAmt"));
            grouItem.setTotalTerms(aMerchant.optInt("totalTerms"));
            grouItem.setOrderSource(aMerchant.optString("orderSource"));
            repayItems.add(grouItem);
            JSONArray termsOfThisMerchantArray = aMerchant.optJSONArray("termList");
            // A merchant without termList makes optJSONArray return null and length throw
            // NullPointerException, which the caller's catch rethrows.
            for (int j = 0; j < termsOfThisMerchantArray.length(); j++) {
                RepayItem item = new RepayItem();
                if (clearType == -1) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                item.setItemType(1);
                // Each term row copies orderNo, baseOrderNo, totalTerms and orderSource from its
                // merchant, so it can be read without its header.
                item.setOrderNo(aMerchant.optString("orderNo"));
                item.setBaseOrderNo(aMerchant.optString("baseOrderNo"));
                JSONObject termJson = (JSONObject) termsOfThisMerchantArray.get(j);
                item.setType(termJson.optInt("type"));
                item.setTerm(termJson.optInt("term"));
                item.setTotalTerms(aMerchant.optInt("totalTerms"));
                // An empty or missing backgroundColor falls back to white.
                if (StringUtil.isNotEmpty(termJson.optString("backgroundColor"))) {
                    item.setBackgroundColor(termJson.optString("backgroundColor"));
                } else {
                    item.setBackgroundColor("#FFFFFF");
                }
                item.setPrincipalBalance(termJson.optInt("principalBalance"));
                item.setInterest(termJson.optInt("interest"));
                item.setPenalty(termJson.optInt("penalty"));
                item.setDays(termJson.optInt("days"));
                item.setOrderSource(aMerchant.optString("orderSource"));
                repayItems.add(item);
            }
            int isSupportClear = aMerchant.optInt("showClear");
            if (isSupportClear == 1) { // 支持提前结清
                RepayItem item = new RepayItem();
                // The settlement row is always selected, whatever clearType is.
                item.setSelected(true);
                item.setItemType(2);
                item.setOrderNo(aMerchant.optString("orderNo"));
                item.setBaseOrderNo(aMerchant.optString("baseOrderNo"));
                item.setClearFee(aMerchant.optInt("clearFee"));
                item.setClearTotalAmt(aMerchant.optInt("clearTotalAmt"));
                // A missing clearFee reads as 0, so it also marks the settlement as fee-free.
                item.setClearFeeFree(aMerchant.optInt("clearFee") == 0 ? true : false);
                item.setOrderSource(aMerchant.optString("orderSource"));
                repayItems.add(item);
            }
        }
        return repayItems;
    }

    /**
     * 创建还款单
     */
    public void createRepayOrder(JSONArray orderList, final int isClearing, final FinishableCallback<RepayBillBean> callback) {
        ApiRequest request = new MmdJsonRequest(AppConstants.REPAY_API_URL + "repay/order/create", "create_repay_order");
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // orderList is sent as its JSON text. The signature covers that text together with
        // timestamp and isClearing, and is computed before sign is added.
        params.put("orderList", orderList.toString());
        params.put("isClearing", isClearing);
        params.put("sign", RequestSigner.signParams(params));

        // The signed map is copied onto the request key by key, so the fields sent match the
        // fields signed.
        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }
        request.setMethod(1);

        request.setListener(new ApiRequest.SimpleListener() {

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

            @Override
            public void onSuccess(Object response) {
                JSONObject obj = (JSONObject) response;
                try {
                    boolean isSignRight = RequestSigner.verifySign(obj);
                    if (!isSignRight) {
                        if (callback != null) {
                            callback.onSignError();
                        }
                        return;
                    }
                    String code = obj.optString("code");
                    if ("000".equals(code)) {
                        String content = obj.optString("content");
                        // Empty content makes new JSONObject throw JSONException, which is
                        // rethrown, and the callback gets no result.
                        JSONObject contentJson = new JSONObject(content);
                        RepayBillBean repayBillBean = parseRepayOrder(contentJson);
                        if (callback != null) {
                            callback.onSuccess(repayBillBean, code);
                        }
                    } else {
                        if (callback != null) {
                            String desc = obj.optString("desc");
                            callback.onCodeError(desc, code);
                        }
                    }
                } catch (Throwable t) {
                    // A parse failure is rethrown unchecked through rethrow below rather than
                    // reported to the callback.
                    throw rethrow(t);
                }
            }

            // rethrows checked exceptions unchanged without declaring them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        request.executeDefault();
    }

    public void requestRepayList(final int type, final FinishableCallback<List<RepayItem>> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.REPAY_API_URL
                + "repay/needRepayList/get", repayListTag);
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // type is both sent to the server and reused as clearType when parsing, so the same value
        // decides the preselection.
        params.put("type", type);
        params.put("sign", RequestSigner.signParams(params));

        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }
        request.setMethod(1);
        request.setListener(new ApiRequest.SimpleListener() {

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

            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                try {
                    boolean isSignRight = RequestSigner.verifySign(json);
                    if (!isSignRight) {
                        if (callback != null) {
                            callback.onSignError();
                        }
                        return;
                    }
                    String code = json.optString("code");
                    if ("000".equals(code)) {
                        String content = json.optString("content");
                        ArrayList<RepayItem> repayItems = new ArrayList<>();
                        // Code "000" with empty content still calls onSuccess, with an empty list.
                        if (StringUtil.isNull(content)) {
                            // maybe has no orders need repay
                        } else {
                            JSONArray jsonArray = new JSONArray(content);
                            repayItems = parseRepayList(jsonArray, type);
                        }
                        if (callback != null) {
                            callback.onSuccess(repayItems, code);
                        }
                    } else {
                        if (callback != null) {
                            String desc = json.optString("desc");
                            callback.onCodeError(desc, code);
                        }
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }

            // rethrows checked exceptions unchanged without declaring them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        request.executeDefault();
    }

    /**
     * The list tag is per instance, but "create_repay_order" is fixed, so this stops pending
     * create requests from every instance.
     */
    public void cancelRequests() {
        HttpManager.cancelTag(repayListTag);
        HttpManager.cancelTag("get_prepay_id");
        HttpManager.cancelTag("notify_pay_result");
        HttpManager.cancelTag("create_repay_order");
    }
}
