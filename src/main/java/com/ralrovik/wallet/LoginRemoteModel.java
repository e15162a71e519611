/*
 * Sends the login-area HTTP requests: SMS and voice code sends, phone login, the in-progress order
 * check, the money-box order lookup and the question list. Each is built on MmdJsonRequest with a
 * tag, and each JSON response becomes a typed result on the caller's callback. Every handler
 * except loadQuestions verifies the response signature first, and the two order calls also sign
 * their own timestamp parameter. cancelRequests cancels the code and login tags together and
 * leaves the order and question tags running. In the order and question handlers, codes they do
 * not handle produce no callback.
 */
package com.ralrovik.wallet;

import android.text.TextUtils;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.login.model.bean.LoginToken;
import com.ralrovik.k12.login.model.bean.MessageInfo;
import com.ralrovik.k12.login.model.bean.OrderInfo;
import com.ralrovik.k12.login.model.bean.SubmittingOrderBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps the login, verification-code, order and question calls. Each listener maps request events
 * onto the FinishableCallback the same way: onError goes to onCancel, onStart to onStart, onFinish
 * to onFinish, a failed signature check to onSignError, code "000" to onSuccess and any other code
 * to onCodeError.
 */
public class LoginRemoteModel {

    /**
     * Params go out unchanged, so any signing must already be in them. On code "000" the callback
     * receives content's serialNo.
     */
    public void sendMobileCode(HashMap<String, Object> params, final FinishableCallback<String> callback) {
        new MmdJsonRequest.Builder().setUrl(AppConstants.userId + "v2/common/sendMobileCode")
                .setTag("request_code_data").addParams(params)
                .setListener(new ApiRequest.SimpleListener() {
                    @Override
                    public void onError(VolleyError error) {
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

                    @SneakyThrows
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject response = (JSONObject) object;
                        // The signature is checked before any field is read. A response that fails
                        // the check is reported only through onSignError and is not parsed further.
                        if (!RequestSigner.verifySign(response)) {
                            if (callback != null) {
                                callback.onSignError();
                            }
                            return;
                        }
                        String code = response.optString("code");
                        // If the code is "000" but content is empty or missing, neither onSuccess
                        // nor onCodeError fires.
                        if (code.equals("000")) {
                            JSONObject content = null;
                            if (!StringUtil.isNull(response.optString("content"))) {
                                // optString returns a nested object as its JSON text, so this
                                // parse accepts content sent either as an object or as an encoded
                                // string.
                                content = new JSONObject(response.optString("content"));
                            }
                            if (content != null) {
                                if (callback != null) {
                                    callback.onSuccess(content.optString("serialNo"), code);
                                }
                            }
                        } else {
                            // desc becomes the error message. optString gives an empty string if
                            // desc is absent.
                            String errorText = response.optString("desc");
                            if (callback != null) {
                                callback.onCodeError(errorText, code);
                            }
                        }
                    }
                })
                .build().execute();
    }

    /**
     * Same flow as sendMobileCode, against the voice endpoint and under the same tag, so
     * cancelling that tag stops both.
     */
    public void sendMobileVoiceCode(HashMap<String, Object> params, final FinishableCallback<String> callback) {
        new MmdJsonRequest.Builder().setUrl(AppConstants.userId + "v2/common/sendMobileVoiceCode")
                .setTag("request_code_data").addParams(params)
                .setListener(new ApiRequest.SimpleListener() {
                    @Override
                    public void onError(VolleyError error) {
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

                    @SneakyThrows
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject response = (JSONObject) object;
                        if (!RequestSigner.verifySign(response)) {
                            if (callback != null) {
                                callback.onSignError();
                            }
                            return;
                        }
                        String code = response.optString("code");
                        if (code.equals("000")) {
                            JSONObject content = null;
                            if (!StringUtil.isNull(response.optString("content"))) {
                                content = new JSONObject(response.optString("content"));
                            }
                            if (content != null) {
                                if (callback != null) {
                                    callback.onSuccess(content.optString("serialNo"), code);
                                }
                            }

                        } else {
                            String errorText = response.optString("desc");
                            if (callback != null) {
                                callback.onCodeError(errorText, code);
                            }
                        }
                    }
                })
                .build().execute();
    }

    /**
     * Shares its tag with RegisterRemoteModel.register, so cancelling that tag from either class
     * reaches both requests.
     */
    public void loginByPhone(HashMap<String, Object> params, final FinishableCallback<LoginToken> callback) {
        new MmdJsonRequest.Builder().setUrl(AppConstants.userId + "login/v3/phoneLoginNew")
                .setTag("request_login_submit").addParams(params)
                .setListener(new ApiRequest.SimpleListener() {
                    @Override
                    public void onError(VolleyError error) {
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

                    @SneakyThrows
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject response = (JSONObject) object;
                        if (!RequestSigner.verifySign(response)) {
                            if (callback != null) {
                                callback.onSignError();
                            }
                            return;
                        }
                        String code = response.optString("code");
                        if (code.equals("000")) {
                            LoginToken loginToken = new LoginToken();
                            // accessToken is read from the top level of the response. The other
                            // token fields come from content.
                            loginToken.setAccessToken(response.optString("accessToken"));

                            // content is parsed without an emptiness check. If it is absent,
                            // parsing the empty text throws JSONException, which @SneakyThrows
                            // rethrows unchecked before any callback.
                            JSONObject loginData = new JSONObject(response.optString("content"));
                            // The image URL and nickname are carried in LoginToken's openId and
                            // userId fields.
                            loginToken.setOpenId(loginData.optString("headImageUrl"));
                            loginToken.setUserId(loginData.optString("nickName"));
                            if (callback != null) {
                                callback.onSuccess(loginToken, code);
                            }
                        } else {
                            String errorText = response.optString("desc");
                            if (callback != null) {
                                callback.onCodeError(errorText, code);
                            }
                        }
                    }
                })
                .build().execute();
    }

    /**
     * Cancels both code-send requests and the login request. The order and question tags are not
     * touched.
     */
    public void cancelRequests() {
        MmdJsonRequest.cancelByTag("request_code_data");
        MmdJsonRequest.cancelByTag("request_login_submit");
    }

    /**
     * Takes no caller parameters. Only a timestamp and a signature over it are sent.
     */
    public void checkOrderInProgress(final FinishableCallback<SubmittingOrderBean> callback) {
        MmdJsonRequest request = new MmdJsonRequest.Builder().setUrl(AppConstants.userToken + "neworder/checkOrderInTheApplication")
                .setMethod(1).setTag("request_order_check")
                .setListener(new ApiRequest.SimpleListener() {
                    @Override
                    public void onError(VolleyError error) {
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
                    public void onSuccess(Object object) {
                        JSONObject response = (JSONObject) object;
                        if (!RequestSigner.verifySign(response)) {
                            if (callback != null) {
                                callback.onSignError();
                            }
                            return;
                        }
                        String code = response.optString("code");
                        // Gson maps the whole response, not only content, onto
                        // SubmittingOrderBean. After the signature passes, any other code produces
                        // no callback.
                        if ("000".equals(code)) {
                            SubmittingOrderBean info = new Gson().fromJson(response.toString(),
                                    SubmittingOrderBean.class);
                            callback.onSuccess(info, code);
                        }
                    }
                }).build();
        // The request is built first and the parameters are added afterwards. put evaluates
        // signParams before storing sign, so the signature covers a map holding only timestamp.
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", RequestSigner.signParams(params));
        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }
        request.execute();
    }

    /**
     * Sends the same timestamp-and-sign parameters as checkOrderInProgress, under the same
     * request_order_check tag.
     */
    public void findMoneyBoxOrder(final FinishableCallback<OrderInfo> callback) {
        MmdJsonRequest request = new MmdJsonRequest.Builder().setUrl(AppConstants.userToken + "neworder/findMoneyBoxOrderByNumberId")
                .setMethod(1).setTag("request_order_check")
                .setListener(new ApiRequest.SimpleListener() {
                    @Override
                    public void onError(VolleyError error) {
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

                    @SneakyThrows
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject response = (JSONObject) object;
                        if (!RequestSigner.verifySign(response)) {
                            if (callback != null) {
                                callback.onSignError();
                            }
                            return;
                        }
                        String code = response.optString("code");
                        if ("000".equals(code)) {
                            if (!StringUtil.isNull(response.optString("content"))) {
                                JSONObject content = new JSONObject(response.optString("content"));

                                OrderInfo orderInfo = new OrderInfo();

                                // content's status string is stored through setPayUrl and decides
                                // which fields are read. With status "1082", type, status, desc
                                // and discount come from termPaid, termTotal, desc and termAmt. An
                                // empty status or "1083" is set to "1083" and the overdue fields
                                // are read. Any other status reads only desc.
                                orderInfo.setPayUrl(content.optString("status", ""));
                                if (!TextUtils.isEmpty(orderInfo.getPayUrl())
                                        && !orderInfo.getPayUrl().equals("1083")) {
                                    if (orderInfo.getPayUrl().equals("1082")) {
                                        orderInfo.setType(content.optInt("termPaid"));
                                        orderInfo.setStatus(content.optInt("termTotal"));
                                        orderInfo.setDesc(content.optString("desc"));
                                        orderInfo.setDiscount(content.optDouble("termAmt"));
                                    } else {
                                        orderInfo.setDesc(content.optString("desc"));
                                    }
                                } else {
                                    orderInfo.setPayUrl("1083");
                                    orderInfo.setChannel(content.optString("channelType"));
                                    orderInfo.setSubject(content.optString("discountAmount"));
                                    orderInfo.setRefundAmount(content.optDouble("interestOverdue"));
                                    orderInfo.setProductType(content.optString("originId"));
                                    orderInfo.setCount(content.optInt("overDueDays"));
                                    orderInfo.setDiscount(content.optDouble("termAmt"));
                                    orderInfo.setType(content.optInt("termPaid"));
                                    orderInfo.setStatus(content.optInt("termTotal"));
                                    orderInfo.setAmount(content.optDouble("latechargeDue"));
                                }
                                // These fields are read in every status branch. confirmAmount
                                // defaults to 0 when it is missing.
                                orderInfo.setOrderNo(content.optString("orderNo"));
                                orderInfo.setRemark(content.optString("merchantHeadUrl"));
                                orderInfo.setProductName(content.optString("productName"));
                                orderInfo.setBankName(content.optString("orderAmount"));
                                orderInfo.setMerchantName(content.optString("merchantName"));
                                orderInfo.setPaidAmount(content.optDouble("confirmAmount", 0));

                                // Code "000" with empty content produces no callback.
                                callback.onSuccess(orderInfo, "000");
                            }
                        } else if ("111".equals(code)) {
                            // Code "111" reports success with a null order, so the caller must
                            // handle a null bean. Any other code gets no callback.
                            callback.onSuccess(null, "111");
                        }
                    }
                }).build();
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", RequestSigner.signParams(params));
        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }
        request.execute();
    }

    /**
     * Unlike the other handlers, this one does not check the response signature and signs nothing.
     */
    public void loadQuestions(String typeId, final FinishableCallback<ArrayList<MessageInfo>> callback) {
        MmdJsonRequest request = new MmdJsonRequest.Builder().setUrl(AppConstants.cmsHost + "cms/qa/listForApp")
                .setTag("request_order_ques")
                .setMethod(1)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .setListener(new ApiRequest.SimpleListener() {
                    @Override
                    public void onError(VolleyError error) {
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

                    @SneakyThrows
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject response = (JSONObject) object;
                        String code = response.optString("code");
                        if (code.equals("000")) {
                            // If content is missing or not an array, optJSONArray returns null and
                            // the list stays empty. A non-object element makes getJSONObject
                            // throw, and @SneakyThrows passes that on.
                            JSONArray contentArray = response.optJSONArray("content");
                            // Each element's values go into MessageInfo setters whose names differ
                            // from the JSON keys. For example, question goes to statusText and
                            // displayOrder goes to endTime.
                            ArrayList<MessageInfo> bannerInfos = new ArrayList<>();

                            for (int i = 0; contentArray != null && i < contentArray.length(); i++) {
                                JSONObject objectJson = contentArray.getJSONObject(i);
                                MessageInfo messageInfo = new MessageInfo();
                                messageInfo.setId(objectJson.optString("id"));
                                messageInfo.setStatusText(objectJson.optString("question"));
                                messageInfo.setTitle(objectJson.optString("forwardUrl"));
                                messageInfo.setImageUrl(objectJson.optString("createTime"));
                                messageInfo.setStartTime(objectJson.optString("updateTime"));
                                messageInfo.setEndTime(objectJson.optString("displayOrder"));
                                messageInfo.setContent(objectJson.optString("status"));
                                messageInfo.setExtra(objectJson.optString("typeId"));
                                bannerInfos.add(messageInfo);
                            }
                            // Code "000" always delivers a list, empty if content held no
                            // elements. Other codes produce no callback.
                            callback.onSuccess(bannerInfos, code);
                        }
                    }
                })
                .build();
        // typeId is added after build and is the only parameter sent.
        request.addParam("typeId", typeId);
        request.execute();
    }
}
