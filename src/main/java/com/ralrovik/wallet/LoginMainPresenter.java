/*
 * Drives the password-login screen. checkAllInput turns the submit button on or off, and
 * checkAllInputRules validates the phone and, if the view reports a connection, fetches a public
 * key. The key and its value feed handleSubmitLoginRequest, which encrypts the password, signs the
 * parameters and sends them through LoginRequester. A successful login copies the token data into
 * the current user, saves the phone and session, and then tells the view. The loading indicator
 * appears when the key fetch starts and stays up until the login request finishes or either
 * request fails. clear cancels only the login request.
 */
package com.ralrovik.wallet;

import cn.caltelio.utillib.EncryptUtils;

import com.ralrovik.k12.common.model.bean.KeyValueBean;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.common.model.helper.ResponseCallback;
import com.ralrovik.k12.common.model.helper.SessionDatabase;
import com.ralrovik.k12.login.model.bean.LoginToken;

import java.util.HashMap;

public class LoginMainPresenter implements Clearable {

    private final LoginMainView mLoginMainView;
    private final LoginRequester mLoginMainModel;

    public LoginMainPresenter(LoginMainView loginMainView) {
        mLoginMainView = loginMainView;
        mLoginMainModel = new LoginRequester();
    }

    private void getPublicKey(final String phone, final String loginPwd) {
        PublicKeyApi.fetchPublicKeyV2(new ResponseCallback<KeyValueBean>() {
            @Override
            public void onStart() {
                mLoginMainView.showLoading();
            }

            @Override
            public void onCancel() {
                mLoginMainView.showNetworkErrorToast();
                mLoginMainView.dismissLoading();
            }

            @Override
            public void onSuccess(KeyValueBean keyValue, String code) {
                handleSubmitLoginRequest(phone, loginPwd, keyValue.getKey(), keyValue.getValue());
            }

            // Does nothing, so the loading indicator shown in onStart stays up while the login
            // request started by onSuccess runs. That request's callbacks dismiss it.
            @Override
            public void onFinish() {
            }

            @Override
            public void onCodeError(String message, String code) {
                // Code "111" opens the login activity and any other code shows the server message.
                // Loading is dismissed on both paths.
                if (code.equals("111")) {
                    mLoginMainView.startLoginActivity();
                } else {
                    mLoginMainView.showToast(message);
                }
                mLoginMainView.dismissLoading();
            }
        });
    }

    private void handleSubmitLoginRequest(final String phone, String loginPwd, String key, String keyFlag) {
        HashMap<String, Object> loginParam = new HashMap<>();
        loginParam.put("timestamp", String.valueOf(System.currentTimeMillis()));
        loginParam.put("mobilePhone", phone);
        // loginPwd is encrypted with the fetched key, and the value from the same response is sent
        // as keyFlag.
        loginParam.put("password", EncryptUtils.encrypt(key, loginPwd));
        loginParam.put("keyFlag", keyFlag);
        loginParam.put("appId", "YOUR_APP_ID");
        loginParam.put("deviceId", UserPrefs.getToken());
        // signParams sees the map as it stands at this call, so every other field must be put
        // before this line. sign itself is added last and is not part of its own input.
        loginParam.put("sign", RequestSigner.signParams(loginParam));

        mLoginMainModel.requestLogin(loginParam, new FinishableCallback<LoginToken>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {
                mLoginMainView.dismissLoading();
                mLoginMainView.showNetworkErrorToast();
            }

            @Override
            public void onSuccess(LoginToken loginToken, String code) {
                // The fields go onto the shared current user before saveSession runs, so the saved
                // session already holds the new access token and phone.
                UserManager.getInstance().getCurrentUser().setAccessToken(loginToken.getAccessToken());
                UserManager.getInstance().getCurrentUser().setPhone(phone);
                UserManager.getInstance().getCurrentUser().setHeadImgUrl(loginToken.getOpenId());
                UserManager.getInstance().getCurrentUser().setNickname(loginToken.getUserId());
                LoginRequester.saveLastPhone(phone);
                SessionDatabase.getInstance().saveSession(UserManager.getInstance().getCurrentUser());
                mLoginMainView.onLoginSuccess();
            }

            @Override
            public void onFinish() {
                mLoginMainView.dismissLoading();
            }

            @Override
            public void onSignError() {
                mLoginMainView.dismissLoading();
                mLoginMainView.showSignErrorToast();
            }

            @Override
            public void onCodeError(String message, String code) {
                // onLoginFailed runs for every error code, before the same "111" branch that the
                // key fetch uses.
                mLoginMainView.onLoginFailed();
                mLoginMainView.dismissLoading();
                if (code.equals("111")) {
                    mLoginMainView.startLoginActivity();
                } else {
                    mLoginMainView.showToast(message);
                }
            }
        });
    }

    public void checkAllInput(String phone, String loginPwd) {
        // Only emptiness is checked here. The phone format is checked later, in
        // checkAllInputRules.
        if (!StringUtil.isNull(phone) &&
                !StringUtil.isNull(loginPwd)) {

            mLoginMainView.setButtonEnabled(true);
        } else {
            mLoginMainView.setButtonEnabled(false);
        }
    }

    public void checkAllInputRules(String phone, String loginPwd) {
        if (!ValidateUtil.isPhoneNumber(phone)) {
            mLoginMainView.showPhoneRuleError();
        } else {
            //检查所有输入参数的合法性
            if (mLoginMainView.isNetworkConnected()) {
                // If the view reports no connection, nothing happens and no error is shown. The
                // password format is not checked at any point on this path.
                getPublicKey(phone, loginPwd);
            }
        }
    }

    @Override
    public void clear() {
        // Cancels only the login request. A public-key fetch still in flight is not cancelled
        // here.
        mLoginMainModel.cancelLoginRequest();
    }

    public String getLastPhone() {
        // Reads the stored phone twice and returns an empty string whenever StringUtil.isNull
        // flags it.
        return StringUtil.isNull(LoginRequester.getLastPhone()) ? "" : LoginRequester.getLastPhone();
    }
}
