/*
 * Runs a phone-and-code login through WalletDynamicLoginView. An SMS or voice code request stores
 * the server's serial number in mSerialNo, and a later submit sends the phone, the code and that
 * serial number through LoginRemoteModel. The serial number is the state shared between the
 * request and submit paths, so a code request must have succeeded before checkAllInputRule will
 * submit. A successful login copies selected fields onto the token held by UserManager, saves that
 * token through SessionDatabase and records the phone as the last one used. Code "111" from any
 * request routes to startLoginActivity.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.common.model.helper.SessionDatabase;
import com.ralrovik.k12.login.model.bean.LoginToken;

import java.util.HashMap;

public class WalletDynamicLoginPresenter implements Clearable {

    private final WalletDynamicLoginView mWalletDynamicLoginView;
    private final LoginRemoteModel mWalletDynamicLoginModel;
    /**
     * Stays null until a code request succeeds. Each later success from either the SMS or the
     * voice request overwrites it, so the submit uses the serial number of the most recent
     * successful request.
     */
    private String mSerialNo;

    public WalletDynamicLoginPresenter(WalletDynamicLoginView view) {
        mWalletDynamicLoginView = view;
        mWalletDynamicLoginModel = new LoginRemoteModel();
    }

    /**
     * Only emptiness is checked here, to toggle the button; format rules run in checkAllInputRule.
     */
    public void checkPhoneAndCodeRules(String phone, String code) {
        if (!StringUtil.isNull(phone) && !StringUtil.isNull(code)) {
            mWalletDynamicLoginView.setButtonEnabled(true);
        } else {
            mWalletDynamicLoginView.setButtonEnabled(false);
        }
    }

    /**
     * An invalid number gets the rule error. A valid number requests an SMS code only when the
     * view reports a connection.
     */
    public void checkPhoneNumberRule(String number) {
        if (!ValidateUtil.isPhoneNumber(number)) {
            mWalletDynamicLoginView.showPhoneRuleError();
        } else if (mWalletDynamicLoginView.isNetworkConnected()) {
            handleGetCode(number);
        }
    }

    /**
     * Stops at the first failed check: phone format first, then a four-digit code together with a
     * stored serial number. A correct code typed before any code request has succeeded still shows
     * the code error, because mSerialNo has not been set yet.
     */
    public void checkAllInputRule(String phone, String verifyCode) {
        if (!ValidateUtil.isPhoneNumber(phone)) {
            mWalletDynamicLoginView.showPhoneRuleError();
        } else if (!ValidateUtil.isFourDigitCode(verifyCode) || StringUtil.isNull(mSerialNo)) {
            mWalletDynamicLoginView.showCodeRuleError();
        } else if (mWalletDynamicLoginView.isNetworkConnected()) {
            handleLoginSubmit(phone, verifyCode);
        }
    }

    public String getLastPhone() {
        return StringUtil.isNull(LoginRequester.getLastPhone()) ? "" : LoginRequester.getLastPhone();
    }

    /**
     * sourceFlag is sent as the string "1". sign is added after the other three entries are in the
     * map.
     */
    private void handleGetCode(String phone) {
        final HashMap<String, Object> results = new HashMap<>();
        results.put("timestamp", String.valueOf(System.currentTimeMillis()));
        results.put("phone", phone);
        results.put("sourceFlag", "1");
        results.put("sign", RequestSigner.signParams(results));

        mWalletDynamicLoginModel.sendMobileCode(results, new FinishableCallback<String>() {
            @Override
            public void onStart() {
                mWalletDynamicLoginView.showLoading();
            }

            @Override
            public void onSignError() {
                mWalletDynamicLoginView.showSignErrorToast();
            }

            @Override
            public void onCancel() {
                mWalletDynamicLoginView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mWalletDynamicLoginView.dismissLoading();
            }

            @Override
            public void onCodeError(String message, String code) {
                if (code.equals("111")) {
                    mWalletDynamicLoginView.startLoginActivity();
                } else {
                    mWalletDynamicLoginView.showToast(message);
                }
            }

            @Override
            public void onSuccess(String result, String message) {
                saveSerialNo(result, message);
            }

            // Keeps the serial number for handleLoginSubmit, then starts the view's countdown.
            public void saveSerialNo(String serialNo, String message) {
                mSerialNo = serialNo;
                mWalletDynamicLoginView.startCodeCountdown();
            }
        });
    }

    /**
     * smsSerialNo takes the value of mSerialNo at the moment the map is built, so a code request
     * that finishes afterwards does not change this request.
     */
    private void handleLoginSubmit(final String phone, String verifyCode) {
        final HashMap<String, Object> results = new HashMap<>();
        results.put("timestamp", String.valueOf(System.currentTimeMillis()));
        results.put("phone", phone);
        results.put("verifyCode", verifyCode);
        results.put("smsSerialNo", mSerialNo);
        results.put("sign", RequestSigner.signParams(results));

        mWalletDynamicLoginModel.loginByPhone(results, new FinishableCallback<LoginToken>() {
            @Override
            public void onStart() {
                // Closes any loading indicator that is already open before showing a new one.
                // onCancel and onCodeError also dismiss it directly, in addition to onFinish.
                mWalletDynamicLoginView.dismissLoading();
                mWalletDynamicLoginView.showLoading();
            }

            @Override
            public void onSignError() {
                mWalletDynamicLoginView.showSignErrorToast();
            }

            @Override
            public void onCancel() {
                mWalletDynamicLoginView.dismissLoading();
                mWalletDynamicLoginView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mWalletDynamicLoginView.dismissLoading();
            }

            @Override
            public void onCodeError(String message, String code) {
                // The view receives onLoginFailed before the loading is dismissed and before
                // either the redirect or the toast.
                mWalletDynamicLoginView.onLoginFailed();
                mWalletDynamicLoginView.dismissLoading();
                if (code.equals("111")) {
                    mWalletDynamicLoginView.startLoginActivity();
                } else {
                    mWalletDynamicLoginView.showToast(message);
                }
            }

            @Override
            public void onSuccess(LoginToken token, String message) {
                // Fields are written onto the shared token held by UserManager before it is saved,
                // so the session database and later readers see the same object. Only access
                // token, phone, avatar (the token's openId) and nickname (its userId) are copied
                // here; other fields keep their earlier values.
                UserManager.getInstance().getLoginToken().setAccessToken(token.getAccessToken());
                UserManager.getInstance().getLoginToken().setPhone(phone);
                UserManager.getInstance().getLoginToken().setHeadImgUrl(token.getOpenId());
                UserManager.getInstance().getLoginToken().setNickname(token.getUserId());
                // The session is saved only after the fields are set. The phone is then stored for
                // getLastPhone, and the view is notified last.
                SessionDatabase.getInstance().saveSession(UserManager.getInstance().getLoginToken());
                LoginRequester.saveLastPhone(phone);
                mWalletDynamicLoginView.onLoginSuccess();
            }
        });
    }

    /**
     * Cancels the login model's pending requests; mSerialNo keeps its value.
     */
    @Override
    public void clear() {
        mWalletDynamicLoginModel.cancelRequests();
    }

    /**
     * This method does no phone or network check of its own. On success it overwrites mSerialNo
     * just as the SMS request does, so the next login submit uses the voice request's serial
     * number.
     */
    public void getVoiceVerificationCode(final String phone) {
        final HashMap<String, Object> results = new HashMap<>();
        results.put("timestamp", String.valueOf(System.currentTimeMillis()));
        results.put("phone", phone);
        results.put("sourceFlag", "1");

        mWalletDynamicLoginModel.sendMobileVoiceCode(results, new FinishableCallback<String>() {
            @Override
            public void onStart() {
                mWalletDynamicLoginView.showLoading();
            }

            @Override
            public void onSignError() {
                mWalletDynamicLoginView.showSignErrorToast();
            }

            @Override
            public void onCancel() {
                mWalletDynamicLoginView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mWalletDynamicLoginView.dismissLoading();
            }

            @Override
            public void onCodeError(String message, String code) {
                if (code.equals("111")) {
                    mWalletDynamicLoginView.startLoginActivity();
                } else {
                    mWalletDynamicLoginView.showToast(message);
                }
            }

            @Override
            public void onSuccess(String result, String message) {
                saveSerialNo(result, message);
            }

            public void saveSerialNo(String serialNo, String message) {
                mSerialNo = serialNo;
                // The view shows a dialog here, whereas the SMS path starts a countdown.
                mWalletDynamicLoginView.showVoiceCodeDialog();
            }
        });
    }
}
