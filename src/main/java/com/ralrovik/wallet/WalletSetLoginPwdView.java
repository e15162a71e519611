package com.ralrovik.wallet;

/**
 * Implemented by the set-login-password screen. WalletSetLoginPwdPresenter drives submit enabling,
 * the resend countdown, the code's serial number and the success through it.
 */
public interface WalletSetLoginPwdView extends ActiveView {
    /**
     * 更改按钮样式
     * @param isClickable 是否可点击
     */
    void setSubmitEnabled(boolean isClickable);

    /**
     * 提示成功并关闭页面
     * @param whereFromType 跳转原页面
     */
    void showSuccessAndFinish(int whereFromType);

    /**
     *
     * @return 允许输入的密码字符
     */
    String getAllowedChars();

    /**
     * 保存验证码流水号
     * @param serialNo 流水号
     */
    void setSerialNo(String serialNo);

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
