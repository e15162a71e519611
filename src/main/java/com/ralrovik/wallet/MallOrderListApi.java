/*
 * Fetches one page of mall orders as a signed HttpManager POST and converts the returned list into
 * OrderBean objects for a FinishableCallback. The request parameters are signed before sending,
 * and the response signature is checked before any parsing. Code "000" yields the list, and other
 * codes go to onCodeError with desc. The fixed tag lets clearOrderListCache cancel a request that
 * is still outstanding.
 */
package com.ralrovik.wallet;

import cn.caltelio.okhttp.HttpManager;
import cn.caltelio.okhttp.cache.CacheMode;
import cn.caltelio.okhttp.request.BaseRequest;

import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.mine.model.bean.OrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallOrderListApi {

    public void getOrderList(final int type, int pageNum, final FinishableCallback<List<OrderBean>> callback) {
        HashMap params = new HashMap<>();
        params.put("type", type);
        params.put("pageNum", pageNum);
        // Page size is fixed at 10. pageNum is passed through unchanged, so whether pages start at
        // 0 or 1 is up to the server.
        params.put("pageSize", 10);
        params.put("timestamp", System.currentTimeMillis());
        // signParams runs over the map as it stands, so type, pageNum, pageSize and timestamp must
        // all be put before this line. sign itself is added afterwards and is not part of its own
        // input.
        params.put("sign", RequestSigner.signParams(params));

        // NO_CACHE makes every call go to the network. The tag is the one clearOrderListCache
        // cancels.
        HttpManager.post(AppConstants.userToken
                + "order/getOrderListV3").tag("mall_order_list_tag").cacheMode(CacheMode.NO_CACHE)
                .params(params)
                .execute(new MmdJsonCallback() {
            @Override
            public void onBefore(BaseRequest baseRequest) {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onJsonSuccess(JSONObject jsonObject, Call call) {
                try {
                    // A response that fails signature verification goes to onSignError, and no list
                    // is delivered.
                    if (!RequestSigner.verifySign(jsonObject)) {
                        if (callback != null) {
                            callback.onSignError();
                        }
                    } else {
                        String code = jsonObject.optString("code");
                        String desc = jsonObject.optString("desc");
                        if (code.equals("000")) {
                            List<OrderBean> orderBeanList = new ArrayList<>();
                            String content = jsonObject.optString("content");
                            if (content != null) {
                                JSONObject con = new JSONObject(content);
                                JSONArray list = con.optJSONArray("list");
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject object = list.getJSONObject(i);
                                    OrderBean orderBean = new OrderBean();
                                    orderBean.setMerchantHeadUrl(object.optString("merchantHeadUrl"));
                                    // The server's productName field fills the bean's merchandise
                                    // name.
                                    orderBean.setMerchandiseName(object.optString("productName"));
                                    orderBean.setMerchantName(object.optString("merchantName"));
                                    // amount and status are read as ints and fall back to 0 when
                                    // absent.
                                    orderBean.setAmount(object.optInt("amount"));
                                    orderBean.setOrderNo(object.optString("orderNo"));
                                    orderBean.setStatus(object.optInt("status"));
                                    orderBean.setStatusDesc(object.optString("statusDesc"));
                                    orderBeanList.add(orderBean);
                                }
                            }
                            if (callback != null) {
                                // Here the second argument is the response code, not paging data.
                                // An empty server list is delivered as an empty list.
                                callback.onSuccess(orderBeanList, code);
                            }

                        } else {
                            if (callback != null) {
                                callback.onCodeError(desc, code);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed content is rethrown unchecked instead of reaching the callback.
                    throw sneakyThrow(e);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onAfter(JSONObject jsonObject, Exception e) {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public void clearOrderListCache() {
        // Cancels through HttpManager by tag. No cached response needs clearing, because the
        // request uses NO_CACHE.
        HttpManager.cancelTag("mall_order_list_tag");
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
