package com.ralrovik.wallet;

/**
 * View contract of password login: the phone rule and the login result.
 */
public interface LoginMainView extends ActiveView {
    /**
     * 提示手机号格式错误
     */
    void showPhoneRuleError();

    /**
     * 登录失败
     */
    void onLoginFailed();

    void onLoginSuccess();

    void setButtonEnabled(boolean enabled);

}
