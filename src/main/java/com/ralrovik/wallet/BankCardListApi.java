/*
 * Wraps four wallet bank card endpoints (card list, auto-repay status, closing auto-repay and
 * unbinding a card) as static methods. Each builds an MmdJsonRequest from the caller's parameter
 * map, attaches a listener and executes it. Every listener takes the same path: onStart and
 * onFinish pass straight through, a network error becomes onCancel, and a response that fails
 * RequestSigner.verifySign becomes onSignError. Otherwise code "000" means success and any other
 * code goes to onCodeError with the server's desc. clearCardListCache later passes each request's
 * tag string to MmdJsonRequest.cancel, so the two sets of tags must stay in step.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.mine.model.bean.AutoRepayBean;
import com.ralrovik.k12.mine.model.bean.EmptyBean;
import com.ralrovik.k12.repay.model.bean.WalletBankCardBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.caltelio.cache.CacheManager;

public class BankCardListApi {

    /**
     * 清空缓存的银行卡列表数据
     */
    public static void clearDebitBankCardsCache() {
        // The cache key is a string literal, so any code that writes this entry must use exactly
        // the same text.
        CacheManager.getInstance().remove("cache_key_wallet_all_debit_bank_cards");
    }


    /**
     * 获取银行卡列表
     */
    public static void getBankCardList(Map<String, Object> params, final FinishableCallback<List<WalletBankCardBean>> callback) {
        // The tag "request_card_list" is the one clearCardListCache cancels. The URL is
        // AppConstants.userId followed by the endpoint path.
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userId + "bankCard/getBankCardListNew", "request_card_list");
        // Every entry in the map is copied as a request parameter, and an empty map sends none. A
        // null map throws NullPointerException here, before the request is sent.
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
            public void onSuccess(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                try {
                    // The signature check comes first. When it fails, the method reports
                    // onSignError and skips parsing the code, so no partial data reaches the
                    // caller.
                    if (!RequestSigner.verifySign(jsonObject)) {
                        if (callback != null) {
                            callback.onSignError();
                        }
                    } else {
                        String code = jsonObject.optString("code");
                        // Only the exact string "000" counts as success. When code is missing,
                        // optString yields "", and the response goes to onCodeError.
                        if (code.equals("000")) {
                            List<WalletBankCardBean> cardBeens = new ArrayList<>();
                            // content arrives as a JSON string rather than a nested object, so it
                            // is parsed a second time. Malformed text throws JSONException, which
                            // is caught below.
                            JSONObject content = new JSONObject(jsonObject.optString("content"));
                            // lastPage is 0 when absent. It is passed to onSuccess as the second
                            // argument in place of the response code, so lastPage 3 arrives as
                            // "3".
                            int lastPage = content.optInt("lastPage");
                            JSONArray bankCards = content.optJSONArray("bankCards");
                            for (int i = 0; i < bankCards.length(); i++) {
                                JSONObject object = bankCards.getJSONObject(i);
                                WalletBankCardBean walletBankCardBean = new WalletBankCardBean();
                                // cardId is read as a number and then turned into text, so a
                                // missing or unparsable id becomes "0".
                                walletBankCardBean.setCardId(String.valueOf(object.optLong("cardId")));
                                walletBankCardBean.setBankNo(object.optString("bankNo"));
                                walletBankCardBean.setBankName(object.optString("bankName"));
                                walletBankCardBean.setBigBankLogoImgUrl(object.optString("bigBankLogoImgUrl"));
                                walletBankCardBean.setSmallBankLogoImgUrl(object.optString("smallBankLogoImgUrl"));
                                walletBankCardBean.setBankBackgroundImgUrl(object.optString("bankBackgroundImgUrl"));
                                walletBankCardBean.setBankCardNo(object.optString("bankCardNo"));
                                walletBankCardBean.setBankCardNoNoHidden(object.optString("bankCardNoNoHidden"));
                                walletBankCardBean.setSmallBankLogoImgUrlV2(object.optString("smallBankLogoImgUrlV2"));
                                walletBankCardBean.setCardType(object.optString("cardType"));
                                walletBankCardBean.setName(object.optString("name"));
                                walletBankCardBean.setIdNo(object.optString("idNo"));
                                walletBankCardBean.setPhone(object.optString("phone"));
                                // Item type 0 marks a real card row. createAddCardItems uses 1 for
                                // its placeholder row, so the two kinds of row can be told apart.
                                walletBankCardBean.setItemType(0);
                                // withhold falls back to false and purpose falls back to 0 when
                                // the fields are absent.
                                walletBankCardBean.setWithhold(object.optBoolean("withhold"));
                                walletBankCardBean.setPurpose(object.optInt("purpose"));
                                walletBankCardBean.setIdNoNoHidden(object.optString("idNoNoHidden"));
                                cardBeens.add(walletBankCardBean);
                            }
                            if (callback != null) {
                                // Cards are delivered in the order of the server's bankCards
                                // array.
                                callback.onSuccess(cardBeens, "" + lastPage);
                            }
                        } else {
                            String desc = jsonObject.optString("desc");
                            if (callback != null) {
                                callback.onCodeError(desc, code);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // The JSONException is rethrown unchecked through sneakyThrow. It leaves the
                    // listener instead of reaching any callback method.
                    throw sneakyThrow(e);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    // A transport failure is reported only as onCancel, and the VolleyError itself
                    // is not passed on.
                    callback.onCancel();
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        request.execute();
    }


    /**
     * 判断用户是否开启过自动还款
     */
    public static void queryAutoRepayStatus(Map<String, Object> params, final FinishableCallback<AutoRepayBean> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userId + "bankCard/v3/autoRepaymentOn", "judge is applied repay");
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
            public void onSuccess(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                try {
                    if (!RequestSigner.verifySign(jsonObject)) {
                        if (callback != null) {
                            callback.onSignError();
                        }
                    } else {
                        String code = jsonObject.optString("code");
                        if (code.equals("000")) {
                            // On "000" the callback receives no bean, only the code. The 60102
                            // branch below is the one that delivers data.
                            callback.onSuccess(null, code);
                        } else if (code.equals("60102")) {
                            AutoRepayBean autoRepayBean = new AutoRepayBean();
                            String content = jsonObject.optString("content");
                            JSONObject object = new JSONObject(content);
                            autoRepayBean.setBankCardNo(object.optString("bankCardNo"));
                            autoRepayBean.setIdNo(object.optString("idNo"));
                            autoRepayBean.setMobile(object.optString("mobile"));
                            autoRepayBean.setName(object.optString("name"));
                            autoRepayBean.setBankCardNoNoHidden(object.optString("bankCardNoNoHidden"));
                            autoRepayBean.setIdNoNoHidden(object.optString("idNoNoHidden"));
                            callback.onSuccess(autoRepayBean, code);
                        } else {
                            String desc = jsonObject.optString("desc");
                            if (callback != null) {
                                callback.onCodeError(desc, code);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // The JSONException is rethrown unchecked, as in getBankCardList.
                    throw sneakyThrow(e);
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
        });
        request.execute();
    }

    /**
     * 关闭自动还款
     */
    public static void closeAutoRepay(Map<String, Object> params, final FinishableCallback<EmptyBean> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userId + "bankCard/v3/autoRepaymentOff", "close autorepay");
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
            public void onSuccess(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                // There is no try/catch here because nothing on this path throws a checked
                // JSONException.
                if (!RequestSigner.verifySign(jsonObject)) {
                    if (callback != null) {
                        callback.onSignError();
                    }
                } else {
                    String code = jsonObject.optString("code");
                    if (code.equals("000")) {
                        // Gson maps the whole response object onto EmptyBean, not just its
                        // content.
                        EmptyBean emptyBean = new Gson().fromJson(jsonObject.toString(), EmptyBean.class);
                        callback.onSuccess(emptyBean, code);
                    } else {
                        String desc = jsonObject.optString("desc");
                        if (callback != null) {
                            callback.onCodeError(desc, code);
                        }
                    }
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
        });
        request.execute();
    }

    /**
     * 解绑银行卡
     */
    public static void unbindBankCard(Map<String, Object> params, final FinishableCallback<EmptyBean> callback) {
        // The tag "remove_bank_card" is cancelled by clearCardListCache.
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userId + "bankCard/v3/unbindBankCard", "remove_bank_card");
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
            public void onSuccess(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                if (!RequestSigner.verifySign(jsonObject)) {
                    if (callback != null) {
                        callback.onSignError();
                    }
                } else {
                    String code = jsonObject.optString("code");
                    // "000" goes to onSuccess and other codes go to onCodeError; signature failure
                    // still goes to onSignError.
                    if (code.equals("000")) {
                        // As in closeAutoRepay, the entire response is mapped onto EmptyBean.
                        EmptyBean emptyBean = new Gson().fromJson(jsonObject.toString(), EmptyBean.class);
                        callback.onSuccess(emptyBean, code);
                    } else {
                        String desc = jsonObject.optString("desc");
                        if (callback != null) {
                            callback.onCodeError(desc, code);
                        }
                    }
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
        });
        request.execute();
    }

    /**
     * 清空银行卡列表相关的请求
     */
    public void clearCardListCache() {
        // Cancels in-flight requests by tag rather than clearing stored data. The four tags must
        // match those passed to the four request constructors above.
        MmdJsonRequest.cancel("request_card_list");
        MmdJsonRequest.cancel("judge is applied repay");
        MmdJsonRequest.cancel("close autorepay");
        MmdJsonRequest.cancel("remove_bank_card");
    }

    /**
     * Builds a new one-element list on each call, holding a blank bean with item type 1 as the
     * add-card placeholder. Every other field of that bean keeps its default value.
     */
    public ArrayList<WalletBankCardBean> createAddCardItems() {

        ArrayList<WalletBankCardBean> walletBankCardBeanArrayList = new ArrayList<>();
        WalletBankCardBean bankCard = new WalletBankCardBean();
        bankCard.setItemType(1);
        walletBankCardBeanArrayList.add(bankCard);
        return walletBankCardBeanArrayList;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked exception can leave without a throws
        // clause. The declared RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)". The method never returns normally.
        throw (T) thrown;
    }

}
