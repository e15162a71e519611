/*
 * Fetches the top banner list and hands it to a FinishableCallback as ProductItemBeans. A
 * timestamp is signed into the params and the request is tagged so cancelBannerRequest can drop
 * it. The listener forwards start, finish and errors. On code "000" it copies each content entry
 * into a bean; any other code is reported through onCodeError with the reply's desc.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.ProductItemBean;
import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerApi {

    private static final String GET_TOP_BANNER       = "cms/banner/listForApp?name=topBanner";

    public void fetchTopBanners(final FinishableCallback<ArrayList<ProductItemBean>> callback) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Put after the timestamp, so signParams sees the timestamp when it computes the sign.
        paramsMap.put("sign", RequestSigner.signParams(paramsMap));
        // The URL is AppConstants.sessionKey joined with GET_TOP_BANNER, whose path already
        // carries the name=topBanner query. The tag is the same string cancelBannerRequest cancels
        // by, so the two must change together.
        ApiRequest request = new MmdJsonRequest.Builder()
                .setUrl(AppConstants.sessionKey + GET_TOP_BANNER)
                .setTag("get_unread_active_msg_num")
                .addParams(paramsMap)
                .setListener(new ApiRequest.SimpleListener() {
                    // A transport error reaches the callback as onCancel, not as a separate error
                    // call.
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

                    // @SneakyThrows lets the checked JSONException from getJSONObject escape
                    // onSuccess without a throws clause.
                    @SneakyThrows
                    @Override
                    public void onSuccess(Object response) {
                        JSONObject responseJson = (JSONObject) response;
                        String code = responseJson.optString("code");
                        // Only "000" counts as success. Any other code, including a missing one
                        // that optString reads as "", goes to onCodeError with the reply's desc.
                        if(code.equals("000")){
                            JSONArray contents= responseJson.optJSONArray("content");

                            ArrayList<ProductItemBean> productItemBeanArrayList=new ArrayList<>();

                            for (int i=0;i<contents.length();i++){
                                JSONObject jsonObject=contents.getJSONObject(i);

                                // Bean setters carry banner fields under other names: title gets
                                // forwardUrl, subtitle gets status, price gets createTime, tag
                                // gets updateTime and remark gets displayOrder. Readers of these
                                // beans must use the same mapping.
                                ProductItemBean productItemBean=new ProductItemBean();
                                productItemBean.setId(jsonObject.optString("id"));
                                productItemBean.setName(jsonObject.optString("name"));
                                productItemBean.setTitle(jsonObject.optString("forwardUrl"));
                                productItemBean.setSubtitle(jsonObject.optString("status"));
                                productItemBean.setPrice(jsonObject.optString("createTime"));
                                productItemBean.setTag(jsonObject.optString("updateTime"));
                                productItemBean.setRemark(jsonObject.optString("displayOrder"));
                                productItemBean.setImageUrl(jsonObject.optString("imageUrl"));
                                productItemBeanArrayList.add(productItemBean);
                            }
                            if (callback != null) {
                                // The list is empty when content has no entries, and success is
                                // still reported with code "000".
                                callback.onSuccess(productItemBeanArrayList,"000");
                            }
                        }else{
                            String desc = responseJson.optString("desc");
                            if (callback != null) {
                                callback.onCodeError(desc, code);
                            }
                        }
                    }
                })
                .build();
        request.execute();
    }

    public void cancelBannerRequest() {
        ApiRequest.cancelByTag("get_unread_active_msg_num");
    }
}
