package com.ralrovik.wallet;

/**
 * View contract of login by SMS code: the phone and code rules, the countdown, the voice-code
 * dialog and the login result.
 */
public interface WalletDynamicLoginView extends ActiveView {
    /**
     * 提示验证码格式错误
     */
    void showCodeRuleError();

    /**
     * 提示手机号格式错误
     */
    void showPhoneRuleError();

    /**
     * 登录失败
     */
    void onLoginFailed();

    /**
     * 登录成功
     */
    void onLoginSuccess();

    /**
     * 开始验证码倒计时
     */
    void startCodeCountdown();

    /**
     * 提示语音验证码
     */
    void showVoiceCodeDialog();

    void setButtonEnabled(boolean enabled);
}
