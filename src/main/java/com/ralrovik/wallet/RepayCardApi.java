/*
 * Sends card and repayment requests and keeps two card values in CacheManager under fixed keys.
 * Each request builds a parameter map with a millisecond timestamp and signs it with
 * RequestSigner. It then sends the map with method code 1 under a tag, and an anonymous listener
 * relays start, error and finish to the callback. The listener parses the response only after its
 * signature checks out. requestVerifyCode returns upsTransNum and transOrderNo, which
 * confirmRepayOrder later sends back under the same keys with the verification code, so
 * confirmation follows a verification-code request. cancelRequests stops pending requests by tag.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.repay.model.bean.RepayTransactionBean;
import com.ralrovik.k12.repay.model.bean.WalletBankCardBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.caltelio.cache.CacheManager;
import cn.caltelio.okhttp.HttpManager;

/**
 * Static helpers keep card state in CacheManager, and instance methods send card and repayment
 * requests. Every request reports to its FinishableCallback the same way: onStart when it starts,
 * onCancel on a transport error, onFinish when it finishes, onSignError when the signature check
 * fails, onSuccess for code "000", and onCodeError with desc for any other code.
 */
public class RepayCardApi {
    /**
     * Reads the add-card status string kept in CacheManager. setAddCardStatus writes the same key,
     * so every reader sees the last value set.
     */
    public static String getAddCardStatus(){
        return CacheManager.getInstance().getString("cache_key_add_card_status_for_repay_detail");
    }
    public static void setAddCardStatus(String status){
        CacheManager.getInstance().putString("cache_key_add_card_status_for_repay_detail", status);
    }

    public static ArrayList<WalletBankCardBean> getDebitBankCards() {
        // The cast to ArrayList is checked at runtime but the element type is not, so a list of
        // another type under this key fails only when its elements are read as cards.
        return  (ArrayList<WalletBankCardBean>) CacheManager.getInstance().getObject("cache_key_wallet_all_debit_bank_cards");
    }

    /**
     * Copies the caller's params onto the request as given and adds no timestamp or sign itself,
     * so the caller must supply both. The request carries the tag "request_card_list".
     */
    public static void requestBankCardList(Map<String, Object> params, final FinishableCallback<List<WalletBankCardBean>> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.CARD_API_URL + "bankCard/getBankCardListNew", "request_card_list");
        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }
        request.setMethod(1);
        request.setListener(new ApiRequest.SimpleListener() {

            @Override
            public void onStart() {
                if (callback != null) {
                    // Each relay checks callback for null, so a request may be sent with a null
                    // callback. Its response is then parsed and dropped.
                    callback.onStart();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A transport error reaches the callback as onCancel; onSuccess and onCodeError
                // are not called for it.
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
                // The response is cast to JSONObject, so the request must deliver its body as a
                // JSONObject.
                JSONObject json = (JSONObject) response;
                try {
                    // The signature is checked before the code is read. On a failed check the
                    // callback gets only onSignError, and nothing from this response is parsed.
                    boolean isSignRight = RequestSigner.verifySign(json);
                    if (!isSignRight) {
                        if (callback != null) {
                            callback.onSignError();
                        }
                        return;
                    }
                    // optString gives "" when code is absent, which is not "000" and so goes to
                    // onCodeError.
                    String code = json.optString("code");
                    if (code.equals("000")) {
                        ArrayList<WalletBankCardBean> bankCardBeen = new ArrayList<>();
                        // 获取成功
                        JSONObject content = new JSONObject(json.optString("content"));
                        // lastPage defaults to 0 when absent and is passed to onSuccess as its
                        // extra string; for example, 1 becomes "1".
                        int lastPage  = content.optInt("lastPage");
                        // If content has no bankCards array, optJSONArray returns null, the length
                        // call throws NullPointerException and the catch below rethrows it.
                        JSONArray bankCards = content.optJSONArray("bankCards");
                        for (int i = 0; i < bankCards.length(); i++) {
                            JSONObject obj = bankCards.getJSONObject(i);
                            WalletBankCardBean bankCardBean = new WalletBankCardBean();
                            // cardId is read as a long and stored as text, so a missing id becomes
                            // "0".
                            bankCardBean.setCardId(String.valueOf(obj.optLong("cardId")));
                            bankCardBean.setBankNo(obj.optString("bankNo"));
                            bankCardBean.setBankName(obj.optString("bankName"));
                            bankCardBean.setBigBankLogoImgUrl(obj.optString("bigBankLogoImgUrl"));
                            bankCardBean.setSmallBankLogoImgUrl(obj.optString("smallBankLogoImgUrl"));
                            bankCardBean.setBankBackgroundImgUrl(obj.optString("bankBackgroundImgUrl"));
                            bankCardBean.setBankCardNo(obj.optString("bankCardNo"));
                            bankCardBean.setCardType(obj.optString("cardType"));
                            bankCardBean.setName(obj.optString("name"));
                            bankCardBean.setIdNo(obj.optString("idNo"));
                            bankCardBean.setPhone(obj.optString("phone"));
                            bankCardBean.setBankCardNoNoHidden(obj.optString("bankCardNoNoHidden"));
                            // Every card from this list gets item type 0.
                            bankCardBean.setItemType(0);
                            bankCardBean.setIdNoNoHidden(obj.optString("idNoNoHidden"));
                            bankCardBeen.add(bankCardBean);
                        }
                        if (callback != null) {
                            callback.onSuccess(bankCardBeen, lastPage + "");
                        }
                    } else {
                        // 获取失败
                        String desc = json.optString("desc");
                        if (callback != null) {
                            callback.onCodeError(desc, code);
                        }
                    }
                } catch (Throwable t) {
                    // Any Throwable, including a JSONException from parsing content, leaves the
                    // listener through rethrow. The callback then gets no onSuccess or onCodeError
                    // for that response.
                    throw rethrow(t);
                }
            }

            // rethrows checked exceptions unchanged without declaring them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // T is inferred as RuntimeException at the call site, so no throws clause is
                // needed, and the erased cast lets the original Throwable propagate unchanged. The
                // call is written as throw rethrow(t) so the compiler sees the catch block end
                // there.
                throw (T) thrown;
            }
        });
        request.executeDefault();
    }

    /**
     * 确定还款
     * @param cardId
     * @param verifyCode
     * @param repayOrderNo
     * @param ymfTransNum
     * @param transOrderNo
     * @param callback
     */
    public void confirmRepayOrder(String cardId, String verifyCode, String repayOrderNo, String ymfTransNum,String transOrderNo ,final FinishableCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("cardId", cardId);
        params.put("verifyCode", verifyCode);
        params.put("repayOrderNo", repayOrderNo);
        // The ymfTransNum argument is sent under the key "upsTransNum", the key requestVerifyCode
        // reads that value from.
        params.put("upsTransNum", ymfTransNum);
        params.put("transOrderNo",transOrderNo);
        // signParams runs before "sign" is put, so the signature covers the six fields above but
        // not itself.
        params.put("sign", RequestSigner.signParams(params));

        MmdJsonRequest request = new MmdJsonRequest.Builder()
                .setUrl(AppConstants.REPAY_API_URL + "repay/order/confirm")
                .setTag("tag_verify_code")
                .setMethod(1)
                .addParams(params)
                .setListener(new ApiRequest.SimpleListener() {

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
                        boolean isSignRight = RequestSigner.verifySign(json);
                        if (!isSignRight) {
                            if (callback != null) {
                                callback.onSignError();
                            }
                            return;
                        }
                        String code = json.optString("code");
                        if (code.equals("000")) {
                            // 确认成功
                            if (callback != null) {
                                // On code "000" the callback gets the fixed string "success" as
                                // data and the code as extra. The response content is not read.
                                callback.onSuccess("success", code);
                            }
                        } else {
                            if (callback != null) {
                                String desc = json.optString("desc");
                                callback.onCodeError(desc, code);
                            }
                        }
                    }
                })
                .build();

        request.execute();
    }

    /**
     * 获取流水号
     * @param cardId
     * @param mobilePhone
     * @param repayOrderNo
     * @param callback
     */
    public void requestVerifyCode(String cardId, String mobilePhone, String repayOrderNo, final FinishableCallback<RepayTransactionBean> callback) {
        // This request shares its tag with confirmRepayOrder.
        ApiRequest request = new MmdJsonRequest(AppConstants.REPAY_API_URL + "repay/verifyCode/get", "tag_verify_code");
        request.setMethod(1);

        // One timestamp string goes into both the signed map and the request, so the signature
        // matches the value sent.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The map is used only to compute the sign. The same four keys must be added to the
        // request below, or the sign would cover fields that are not sent.
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", timestamp);
        params.put("cardId", cardId);
        params.put("reservedMobilePhone", mobilePhone);
        params.put("repayOrderNo", repayOrderNo);

        request.addParam("timestamp", timestamp);
        request.addParam("cardId", cardId);
        request.addParam("reservedMobilePhone", mobilePhone);
        request.addParam("repayOrderNo", repayOrderNo);
        request.addParam("sign", RequestSigner.signParams(params));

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
                    // Success requires the exact string "000", because codes are compared as text.
                    if (code.equals("000")) {
                        String content = obj.optString("content");
                        // If code is "000" but content is empty, the callback gets neither
                        // onSuccess nor onCodeError for this response.
                        if (!StringUtil.isNull(content)) {
                            JSONObject contentJson = new JSONObject(content);
                            // upsTransNum and transOrderNo form the pair that confirmRepayOrder
                            // sends back with the verification code.
                            String ymfTransNum = contentJson.optString("upsTransNum");
                            String ymfBindId = contentJson.optString("transOrderNo");
                            if (callback != null) {
                                callback.onSuccess(new RepayTransactionBean(ymfTransNum, ymfBindId), code);
                            }
                        }
                    } else {
                        if (callback != null) {
                            String desc = obj.optString("desc");
                            callback.onCodeError(desc, code);
                        }
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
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
     * Cancels by tag, so it also stops requests with the same tags started by other instances.
     * "tag_verify_code" covers both requestVerifyCode and confirmRepayOrder.
     */
    public void cancelRequests() {
        HttpManager.cancelTag("tag_last_used_bank_card");
        HttpManager.cancelTag("tag_bank_card_list");
        HttpManager.cancelTag("tag_verify_code");
        HttpManager.cancelTag("tag_repay");
    }

    /**
     * 获取上次使用的银行卡
     * @param callback : content -> card
     */
    public void requestLastUsedBankCard(final FinishableCallback<WalletBankCardBean> callback) {
        // The request signs and sends only the timestamp; no card or user field is sent.
        ApiRequest request = new MmdJsonRequest(AppConstants.CARD_API_URL + "bankCard/getLastUsedBankCard", "tag_last_used_bank_card");
        request.setMethod(1);

        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", timestamp);

        request.addParam("timestamp", timestamp);
        request.addParam("sign", RequestSigner.signParams(params));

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
                    if (code.equals("000")) {
                        String content = obj.optString("content");
                        // Code "000" with empty content gives onSuccess with a null card, so
                        // callers must handle null as well as a card.
                        if (StringUtil.isNull(content)) {
                            if (callback != null) {
                                callback.onSuccess(null, code);
                            }
                        } else {
                            JSONObject contentJson = new JSONObject(content);
                            long cardId = contentJson.optLong("cardId");
                            // bankNo is read as an int and turned back into text, so a value such
                            // as "0102" becomes "102" and a missing one becomes "0". The list
                            // request instead keeps bankNo as a string.
                            int bankNo = contentJson.optInt("bankNo");
                            String bankName = contentJson.optString("bankName");
                            String bigBankLogoImgUrl = contentJson.optString("bigBankLogoImgUrl");
                            String bankCardNo = contentJson.optString("bankCardNo");
                            String cardType = contentJson.optString("cardType");
                            String name = contentJson.optString("name");
                            String idNo = contentJson.optString("idNo");
                            String phone = contentJson.optString("phone");
                            String bankCardNoNoHidden = contentJson.optString("bankCardNoNoHidden");
                            String idnoNoHidden = contentJson.optString("idNoNoHidden");
                            // Only these fields are set. smallBankLogoImgUrl, bankBackgroundImgUrl
                            // and itemType keep the bean's defaults.
                            WalletBankCardBean card = new WalletBankCardBean();
                            card.setCardId(String.valueOf(cardId));
                            card.setBankNo(String.valueOf(bankNo));
                            card.setBankName(bankName);
                            card.setBigBankLogoImgUrl(bigBankLogoImgUrl);
                            card.setBankCardNo(bankCardNo);
                            card.setCardType(cardType);
                            card.setName(name);
                            card.setIdNo(idNo);
                            card.setPhone(phone);
                            card.setBankCardNoNoHidden(bankCardNoNoHidden);
                            card.setIdNoNoHidden(idnoNoHidden);
                            if (callback != null) {
                                callback.onSuccess(card, code);
                            }
                        }
                    } else {
                        if (callback != null) {
                            String desc = obj.optString("desc");
                            callback.onCodeError(desc, code);
                        }
                    }
                } catch (Throwable throwable) {
                    // As in the other listeners, a parse failure is rethrown unchecked and the
                    // callback gets no result call.
                    throw rethrow(throwable);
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
}
