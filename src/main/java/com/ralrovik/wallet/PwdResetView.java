package com.ralrovik.wallet;

/**
 * View contract for resetting the password: code input, phone, progress and success.
 */
public interface PwdResetView extends ActiveView {
    /**
     * 显示验证码框
     */
    void showCodeInput();

    /**
     * 显示手机号
     */
    void showPhone(String phone);

    /**
     * 显示进度条
     */
    void showProgress();

    /**
     * 清空验证码框
     */
    void clearCodeInput();

    /**
     * 重置密码
     */
    void showResetSuccess();

    void setButtonEnabled(boolean enabled);
}
