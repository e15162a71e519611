/*
 * Runs account registration through RegisterAccountView. A text watcher on three fields enables
 * the button, and handleGetCode requests an SMS code and starts a 61-second resend countdown.
 * getPublicKey fetches a key before handleLoginSubmit sends the encrypted password to register.
 * The code request hands the server's serial number to the view, and the caller passes it back
 * into getPublicKey. After registration succeeds, the token fields are copied onto the UserManager
 * token and saved through SessionDatabase. clear stops the countdown and cancels the model's
 * requests. Code "111" from any request routes to startLoginActivity.
 */
package com.ralrovik.wallet;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.caltelio.utillib.EncryptUtils;
import com.ralrovik.k12.common.model.bean.KeyValueBean;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.common.model.helper.SessionDatabase;
import com.ralrovik.k12.login.model.bean.LoginToken;

import java.util.HashMap;

public class WalletRegisterPresenter implements Clearable {

    /**
     * 61000 ms split into 1000 ms steps, so onTick fires about once a second while
     * millisUntilFinished falls from about 61000 toward 0.
     */
    private static final int CODE_WAIT_TIME_LENGTH = 61 * 1000;
    private static final int CODE_WAIT_REFRESH_LENGTH = 1000;
    /**
     * Tags passed to updateCountdown. They tell the view whether the millis argument holds a
     * remaining time (from onTick) or marks the end of the countdown (from onFinish, with 0).
     */
    private static final String VERIFY_CODE_TEXT_TYPE_NUMBER = "0x01";
    private static final String VERIFY_CODE_TEXT_TYPE_RESEND = "0x02";
    private final RegisterRemoteModel mWalletRegisterAccountModel;
    private final RegisterAccountView mWalletRegisterAccountView;
    /**
     * A single timer serves the presenter's whole life. It is started after each successful code
     * request and cancelled in clear.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(CODE_WAIT_TIME_LENGTH, CODE_WAIT_REFRESH_LENGTH) {
        @Override
        public void onTick(long millisUntilFinished) {
            mWalletRegisterAccountView.updateCountdown(VERIFY_CODE_TEXT_TYPE_NUMBER, millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // This is the only place resend is enabled again; saveSerialNo disables it whenever a
            // code is sent.
            mWalletRegisterAccountView.setResendEnabled(true);
            mWalletRegisterAccountView.updateCountdown(VERIFY_CODE_TEXT_TYPE_RESEND, 0);
        }
    };

    public WalletRegisterPresenter(RegisterAccountView view) {
        mWalletRegisterAccountView = view;
        mWalletRegisterAccountModel = new RegisterRemoteModel();
    }

    /**
     * Returns the saved phone as is, with no fallback to "".
     */
    public String getLastPhone() {
        return LoginRequester.getLastPhone();
    }

    /**
     * One watcher is shared by all three fields, so editing any of them re-reads all three before
     * the button is toggled.
     */
    public void addClickWatcher(final EditText phone, final EditText password, final EditText verifyCode) {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phoneText = phone.getText().toString();
                String passwordText = password.getText().toString();
                String verifyCodeText = verifyCode.getText().toString();

                // The button is enabled only for a phone of at least 11 characters, a password
                // that StringUtil.isValidText accepts, and a verify code of at least 8 characters.
                // For example, a 10-character phone keeps the button disabled.
                if (!TextUtils.isEmpty(phoneText)
                        && phoneText.length() >= 11
                        && StringUtil.isValidText(passwordText)
                        && !TextUtils.isEmpty(verifyCodeText)
                        && verifyCodeText.length() >= 8) {
                    mWalletRegisterAccountView.setButtonEnabled(true);
                } else {
                    mWalletRegisterAccountView.setButtonEnabled(false);
                }
            }
        };

        phone.addTextChangedListener(textWatcher);
        password.addTextChangedListener(textWatcher);
        verifyCode.addTextChangedListener(textWatcher);
    }

    /**
     * Shows loading in onStart and dismisses it in onFinish. On success, the bean's value becomes
     * keyFlag and its key becomes the encryption key, in the order of handleLoginSubmit's
     * parameters.
     */
    public void getPublicKey(final String phone, final String password, final String verifyCode, final String serialNo) {
        PublicKeyApi.fetchPublicKey(new FinishableCallback<KeyValueBean>() {
            @Override
            public void onStart() {
                mWalletRegisterAccountView.showLoading();
            }

            @Override
            public void onSignError() {
                mWalletRegisterAccountView.showSignErrorToast();
            }

            @Override
            public void onCancel() {
                // Uses a string resource, where the other callbacks call showNetworkErrorToast.
                mWalletRegisterAccountView.showToastById(R.string.network_error);
            }

            @Override
            public void onFinish() {
                mWalletRegisterAccountView.dismissLoading();
            }

            @Override
            public void onCodeError(String message, String code) {
                if (code.equals("111")) {
                    mWalletRegisterAccountView.startLoginActivity();
                } else {
                    mWalletRegisterAccountView.showToast(message);
                }
            }

            @Override
            public void onSuccess(KeyValueBean bean, String message) {
                handleLoginSubmit(phone, password, verifyCode, serialNo, bean.getValue(), bean.getKey());
            }
        });
    }

    public void handleGetCode(final String phone) {
        final HashMap<String, Object> results = new HashMap<>();
        results.put("timestamp", String.valueOf(System.currentTimeMillis()));
        results.put("mobilePhone", phone);
        // model is "100" here; the password-reset presenter sends a different value to the same
        // call.
        results.put("model", "100");
        results.put("sign", RequestSigner.signParams(results));

        mWalletRegisterAccountModel.sendPhoneVerifyCode(results, new FinishableCallback<String>() {
            @Override
            public void onStart() {
                mWalletRegisterAccountView.showLoading();
            }

            @Override
            public void onSignError() {
                mWalletRegisterAccountView.showSignErrorToast();
            }

            @Override
            public void onCancel() {
                mWalletRegisterAccountView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mWalletRegisterAccountView.dismissLoading();
            }

            @Override
            public void onCodeError(String message, String code) {
                if (code.equals("111")) {
                    mWalletRegisterAccountView.startLoginActivity();
                } else {
                    mWalletRegisterAccountView.showToast(message);
                }
            }

            @Override
            public void onSuccess(String result, String message) {
                saveSerialNo(result, message);
            }

            // Resend is disabled before the timer starts, so it stays off until the timer's
            // onFinish. The result string goes to the view and is not stored in a field here.
            public void saveSerialNo(String phone, String message) {
                mWalletRegisterAccountView.setResendEnabled(false);
                mWalletRegisterAccountView.setSerialNo(phone);
                mCountDownTimer.start();
            }
        });
    }

    /**
     * Builds the signed registration request. Only the encrypted password is sent, deviceId comes
     * from UserPrefs.getToken, and sign is computed after the other eight entries are in the map.
     */
    private void handleLoginSubmit(String phone, String password, String verifyCode, String serialNo, String keyFlag, String cryptKey) {
        final HashMap<String, Object> results = new HashMap<>();
        results.put("timestamp", String.valueOf(System.currentTimeMillis()));
        results.put("phone", phone);
        results.put("password", EncryptUtils.encrypt(cryptKey, password));
        results.put("verifyCode", verifyCode);
        results.put("serialNo", serialNo);
        results.put("appId", "YOUR_APP_ID");
        results.put("deviceId", UserPrefs.getToken());
        results.put("keyFlag", keyFlag);
        results.put("sign", RequestSigner.signParams(results));

        mWalletRegisterAccountModel.register(results, new FinishableCallback<LoginToken>() {
            @Override
            public void onStart() {
                mWalletRegisterAccountView.showLoading();
            }

            @Override
            public void onSignError() {
                mWalletRegisterAccountView.showSignErrorToast();
            }

            @Override
            public void onCancel() {
                mWalletRegisterAccountView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mWalletRegisterAccountView.dismissLoading();
            }

            @Override
            public void onCodeError(String message, String code) {
                // onRegisterFail runs on every code error, before either the redirect or the
                // toast.
                mWalletRegisterAccountView.onRegisterFail();
                if (code.equals("111")) {
                    mWalletRegisterAccountView.startLoginActivity();
                } else {
                    mWalletRegisterAccountView.showToast(message);
                }
            }

            @Override
            public void onSuccess(LoginToken loginToken, String message) {
                // Copies seven fields onto the token held by UserManager. These include the
                // refresh token, expiry and session id, which the dynamic login does not set.
                // openId goes into the head image field and userId into the nickname.
                UserManager.getInstance().getLoginToken().setAccessToken(loginToken.getAccessToken());
                UserManager.getInstance().getLoginToken().setPhone(phone);
                UserManager.getInstance().getLoginToken().setHeadImgUrl(loginToken.getOpenId());
                UserManager.getInstance().getLoginToken().setRefreshToken(loginToken.getRefreshToken());
                UserManager.getInstance().getLoginToken().setNickname(loginToken.getUserId());
                UserManager.getInstance().getLoginToken().setExpiresAt(loginToken.getExpiresAt());
                UserManager.getInstance().getLoginToken().setSessionId(loginToken.getSessionId());
                // Saves the phone, then the session, then calls reportFraud on the view before
                // onRegisterSuccess.
                LoginRequester.saveLastPhone(phone);
                SessionDatabase.getInstance().saveSession(UserManager.getInstance().getLoginToken());
                mWalletRegisterAccountView.reportFraud();
                mWalletRegisterAccountView.onRegisterSuccess();
            }
        });
    }

    /**
     * Cancels the countdown so onTick and onFinish stop reaching the view, then cancels the
     * model's pending requests.
     */
    @Override
    public void clear() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mWalletRegisterAccountModel.cancelRequests();
    }
}
