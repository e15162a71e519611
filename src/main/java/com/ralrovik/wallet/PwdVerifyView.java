package com.ralrovik.wallet;

/**
 * View contract for verifying by code: code input, focus, clearing and progress.
 */
public interface PwdVerifyView extends ActiveView {
    /**
     * 显示验证码框
     */
    void showCodeInput();

    /**
     * 显示进度条
     */
    void showProgress();

    /**
     * 隐藏进度条
     */
    void hideProgress();

    /**
     * 显示验证码发送
     */
    void showCodeSent();

    /**
     * 清空验证码框
     */
    void clearCodeInput();

    /**
     * 集中验证码框
     */
    void focusCodeInput();

    void setButtonEnabled(boolean enabled);
}
