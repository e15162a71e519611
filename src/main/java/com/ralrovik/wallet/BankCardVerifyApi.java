/*
 * Wraps the add-card flow: requesting a verification code, binding the card and fetching the
 * user's stored ID-card name and number. Each call is an MmdJsonRequest whose listener maps start,
 * error, finish, signature failure and response code onto a FinishableCallback the same way. These
 * are instance methods, and the instance also holds a plain addCardStatus string.
 * clearCardRequestCache cancels five tags, three of which belong to the requests here.
 * cacheAddCardStatus writes a status string into CacheManager under a fixed key.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.repay.model.bean.WalletBankCardBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.caltelio.cache.CacheManager;

public class BankCardVerifyApi {

    /**
     * 缓存还款详情使用的添加银行卡状态
     */
    public static void cacheAddCardStatus(String status) {
        // The value goes into the CacheManager singleton and is independent of the addCardStatus
        // field below.
        CacheManager.getInstance().putString("cache_key_add_card_status_for_repay_detail", status);
    }

    /**
     * A per-instance status string with a plain getter and setter. No method in this class reads
     * or writes it.
     */
    private String addCardStatus;

    public String getAddCardStatus() {
        return this.addCardStatus;
    }

    public void setAddCardStatus(String addCardStatus) {
        this.addCardStatus = addCardStatus;
    }

    /**
     * 清空添加银行卡相关的请求
     */
    public void clearCardRequestCache() {
        // Only the first three tags are used by requests in this class. The last two are cancelled
        // here by name as well.
        MmdJsonRequest.cancel("request_card_add_data");
        MmdJsonRequest.cancel("request_card_code_data");
        MmdJsonRequest.cancel("request_id_name");
        MmdJsonRequest.cancel("request_last_use_bank_data");
        MmdJsonRequest.cancel("request_bank_name");
    }

    /**
     * 清空BankName请求
     */
    public void clearBankNameCache() {
        MmdJsonRequest.cancel("request_bank_name");
    }

    /**
     * 获取验证码
     */
    public void getVerifyCode(Map<String, Object> params, final FinishableCallback<String> callback) {
        // getVerifyCode and bindBankCard never call setMethod, unlike getIdCardInfo, so they run
        // with MmdJsonRequest's default method.
        MmdJsonRequest request = new MmdJsonRequest
                (AppConstants.userId + "bankCard/getVerifyCode", "request_card_code_data");
        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }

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
                    // A response that fails signature verification is reported through onSignError
                    // and never reaches onSuccess or onCodeError.
                    if (!RequestSigner.verifySign(jsonObject)) {
                        if (callback != null) {
                            callback.onSignError();
                        }
                    } else {
                        String code = jsonObject.optString("code");
                        if (code.equals("000")) {
                            JSONObject content = null;
                            // content is parsed only when StringUtil.isNull rejects it. When it
                            // counts as null, a "000" response calls neither onSuccess nor
                            // onCodeError.
                            if (!StringUtil.isNull(jsonObject.optString("content"))) {
                                content = new JSONObject(jsonObject.optString("content"));
                            }
                            if (content != null) {
                                if (callback != null) {
                                    // The value handed on is content's serialNo, or "" when that
                                    // field is absent.
                                    callback.onSuccess(content.optString("serialNo"), code);
                                }
                            }
                        } else {
                            String desc = jsonObject.optString("desc");
                            if (callback != null) {
                                callback.onCodeError(desc, code);
                            }
                        }
                    }
                } catch (JSONException e) {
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
     * 绑定银行卡
     */
    public void bindBankCard(Map<String, Object> params, final FinishableCallback<String> callback) {
        MmdJsonRequest request = new MmdJsonRequest
                (AppConstants.userId + "bankCard/bindBankCard", "request_card_add_data");
        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }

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
                // There is no try/catch because this path raises no JSONException.
                if (!RequestSigner.verifySign(jsonObject)) {
                    if (callback != null) {
                        callback.onSignError();
                    }
                } else {
                    String code = jsonObject.optString("code");
                    if (code.equals("000")) {
                        if (callback != null) {
                            // On success the callback value is the server's desc text, not a
                            // parsed object.
                            callback.onSuccess(jsonObject.optString("desc"), code);
                        }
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
     * 获取身份证信息
     */
    public void getIdCardInfo(Map<String, Object> params, final FinishableCallback<WalletBankCardBean> callback) {
        MmdJsonRequest request = new MmdJsonRequest
                (AppConstants.userId + "user/getIdCard", "request_id_name");
        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }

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
                            // A bean is created up front, so a parsable "000" response always
                            // reaches onSuccess. When content is empty or keyinStatus is not 1,
                            // its fields stay unset.
                            WalletBankCardBean walletBankCardBean = new WalletBankCardBean();
                            JSONObject content = null;
                            if (!StringUtil.isNull(jsonObject.optString("content"))) {
                                content = new JSONObject(jsonObject.optString("content"));
                            }
                            if (content != null) {
                                int keyinStatus = content.optInt("keyinStatus");
                                // Only keyinStatus 1 fills idNo and name. Any other value,
                                // including an absent one read as 0, leaves them unset.
                                if (keyinStatus == 1) {
                                    walletBankCardBean.setIdNo(content.optString("idNo"));
                                    walletBankCardBean.setName(content.optString("name"));
                                }
                            }
                            if (callback != null) {
                                callback.onSuccess(walletBankCardBean, code);
                            }
                        } else {
                            String desc = jsonObject.optString("desc");
                            if (callback != null) {
                                callback.onCodeError(desc, code);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed content text is rethrown unchecked through sneakyThrow.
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

        request.setMethod(1);
        request.execute();
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
