package com.ralrovik.wallet;

/**
 * Implemented by the set-login-password screen. WalletSetLoginPwdPresenter drives submit enabling,
 * the resend countdown, the phone display and the next step through it.
 */
public interface WalletSetLoginPwdView extends ActiveView {
    /**
     * 更改按钮样式
     * @param isClickable 是否可点击
     */
    void setSubmitEnabled(boolean isClickable);

    /**
     * 跳转下一页
     * @param whereFrom 跳转原页面
     */
    void showNextStep(int whereFrom);

    /**
     *
     * @return 允许输入的密码字符
     */
    String getAllowedChars();

    /**
     * 显示手机号
     * @param phone 手机号
     */
    void showPhone(String phone);

    /**
     * 更新倒计时
     * @param type 文本类型
     * @param time 时间
     */
    void updateCountdown(String type, long time);

    /**
     * 页面刷新
     */
    void refreshState();

    /**
     * 设置重发验证码按钮是否可点击
     * @param canSendCode 是否可重发验证码
     */
    void setResendEnabled(boolean canSendCode);

}
