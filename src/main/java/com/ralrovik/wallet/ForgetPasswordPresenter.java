/*
 * Drives a password-reset screen through PwdResetView: it enables the submit button on non-empty
 * input, requests an SMS code for a valid phone, and submits the reset in two network steps.
 * Requesting a code hands the server's serial number to the view, and the view must pass it back
 * into checkAllInputRules because the presenter keeps no copy. Submitting first fetches a public
 * key through PublicKeyApi, then encrypts the new password with that key and sends the signed
 * request through PasswordRemoteModel. Every callback reports back to the view, and code "111"
 * from any step routes to startLoginActivity instead of a toast.
 */
package com.ralrovik.wallet;

import cn.caltelio.utillib.EncryptUtils;
import com.ralrovik.k12.common.model.bean.KeyValueBean;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.common.model.helper.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordPresenter implements Clearable {

    /**
     * Sent as the "model" value of the code request. It is the only field that differs from the
     * code request in WalletRegisterPresenter, which sends "100" to the same sendPhoneVerifyCode
     * call.
     */
    private static final String GET_CODE_TYPE_FORGET_PWD = "501";
    /**
     * Handles only the code request, and clear cancels through it; the public-key and reset calls
     * go through static methods instead.
     */
    private final RegisterRemoteModel mWalletRegisterAccountModel;
    private final PwdResetView mPwdResetView;

    public ForgetPasswordPresenter(PwdResetView mPwdResetView) {
        this.mPwdResetView = mPwdResetView;
        mWalletRegisterAccountModel = new RegisterRemoteModel();
    }

    /**
     * Only emptiness is checked here, to toggle the button; format rules wait for
     * checkAllInputRules.
     */
    public void checkAllInput(String phone, String verifyCode, String password) {
        if (!StringUtil.isNull(phone) && !StringUtil.isNull(verifyCode) && !StringUtil.isNull(password)) {
            mPwdResetView.setButtonEnabled(true);
        } else {
            mPwdResetView.setButtonEnabled(false);
        }
    }

    /**
     * An invalid number shows the rule error and sends nothing. A valid number requests a code
     * only when the view reports a connection; otherwise the method returns without any message.
     */
    public void checkPhoneNumberRule(String number) {
        if (!ValidateUtil.isPhoneNumber(number)) {
            mPwdResetView.showPhoneRuleError();
        } else if (mPwdResetView.isNetworkConnected()) {
            handleGetCode(number);
        }
    }

    /**
     * The checks run in order and stop at the first failure: phone format first, then a four-digit
     * code together with the serial number from an earlier code request. With no serial number,
     * for example before any code was sent, the code error shows even if the code itself is valid.
     */
    public void checkAllInputRules(String phone, String verifyCode, String serialNo, String password) {
        if (!ValidateUtil.isPhoneNumber(phone)) {
            mPwdResetView.showPhoneRuleError();
        } else if (!ValidateUtil.isFourDigitCode(verifyCode) || StringUtil.isNull(serialNo)) {
            mPwdResetView.showCodeRuleError();
        } else if (mPwdResetView.isNetworkConnected()) {
            getPublicKey(phone, serialNo, verifyCode, password);
        }
    }

    /**
     * Falls back to "" when StringUtil.isNull rejects the saved phone, and reads LoginRequester
     * twice to do it.
     */
    public String getLastPhone() {
        return StringUtil.isNull(LoginRequester.getLastPhone()) ? "" : LoginRequester.getLastPhone();
    }

    public void handleGetCode(final String phone) {
        final HashMap<String, Object> results = new HashMap<>();
        results.put("timestamp", String.valueOf(System.currentTimeMillis()));
        results.put("mobilePhone", phone);
        results.put("model", GET_CODE_TYPE_FORGET_PWD);
        // The signature is computed only after timestamp, phone and model are all in the map, and
        // it is the last entry added.
        results.put("sign", RequestSigner.signParams(results));

        mWalletRegisterAccountModel.sendPhoneVerifyCode(results, new FinishableCallback<String>() {
            @Override
            public void onStart() {
                mPwdResetView.showLoading();
            }

            @Override
            public void onSignError() {
                mPwdResetView.showSignErrorToast();
            }

            @Override
            public void onCancel() {
                mPwdResetView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mPwdResetView.dismissLoading();
            }

            @Override
            public void onCodeError(String message, String code) {
                if (code.equals("111")) {
                    mPwdResetView.startLoginActivity();
                } else {
                    mPwdResetView.showToast(message);
                }
            }

            @Override
            public void onSuccess(String result, String message) {
                saveSerialNo(result, message);
            }

            // The string returned by the server goes to setSerialNo and is not stored here.
            public void saveSerialNo(String phone, String message) {
                mPwdResetView.setSerialNo(phone);
                mPwdResetView.startCodeCountdown();
            }
        });
    }

    /**
     * This callback has no onStart and its onFinish is empty, so the cancel and code-error paths
     * dismiss the loading indicator themselves. On success, the bean's key becomes the encryption
     * key and its value becomes keyFlag.
     */
    private void getPublicKey(final String phone, final String serialNo, final String verifyCode, final String password) {
        PublicKeyApi.fetchPublicKey(new ResponseCallback<KeyValueBean>() {
            @Override
            public void onSignError() {
                mPwdResetView.showSignErrorToast();
            }

            @Override
            public void onCancel() {
                mPwdResetView.showNetworkErrorToast();
                mPwdResetView.dismissLoading();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCodeError(String message, String code) {
                if (code.equals("111")) {
                    mPwdResetView.startLoginActivity();
                } else {
                    mPwdResetView.showToast(message);
                }
                mPwdResetView.dismissLoading();
            }

            @Override
            public void onSuccess(KeyValueBean bean, String message) {
                handleSubmitRequest(phone, serialNo, verifyCode, password, bean.getKey(), bean.getValue());
            }
        });
    }

    /**
     * The password is sent only as EncryptUtils.encrypt(cryptKey, password), with keyFlag passed
     * alongside it unchanged. type is put as the Integer 1, while every other field is a String.
     */
    private void handleSubmitRequest(String phone, String serialNo, String verifyCode, String password, String cryptKey, String keyFlag) {
        Map<String, Object> results = new HashMap<>();
        results.put("timestamp", String.valueOf(System.currentTimeMillis()));
        results.put("mobilePhone", phone);
        results.put("serialNo", serialNo);
        results.put("verificationCode", verifyCode);
        results.put("newPwd", EncryptUtils.encrypt(cryptKey, password));
        results.put("keyFlag", keyFlag);
        results.put("type", 1);
        results.put("sign", RequestSigner.signParams(results));

        PasswordRemoteModel.updateLoginPwd(results, new FinishableCallback<String>() {

            @Override
            public void onStart() {
                mPwdResetView.showLoading();
            }

            @Override
            public void onSignError() {

            }

            @Override
            public void onCancel() {
                mPwdResetView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mPwdResetView.dismissLoading();
            }

            @Override
            public void onCodeError(String message, String code) {
                if (code.equals("111")) {
                    mPwdResetView.startLoginActivity();
                } else {
                    mPwdResetView.showToast(message);
                }
            }

            @Override
            public void onSuccess(String result, String message) {
                saveSerialNo(result, message);
            }

            public void saveSerialNo(String phone, String message) {
                // Success ends in showResetSuccess; onSignError above does nothing for this
                // request.
                mPwdResetView.showResetSuccess();
            }
        });
    }

    /**
     * Cancels requests made through the register model, which here means the code request.
     */
    @Override
    public void clear() {
        mWalletRegisterAccountModel.cancelRequests();
    }
}
