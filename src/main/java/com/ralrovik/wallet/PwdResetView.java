package com.ralrovik.wallet;

/**
 * View contract for resetting the password: the phone and code rules, the code's serial number,
 * the countdown and success.
 */
public interface PwdResetView extends ActiveView {
    /**
     * 提示验证码格式错误
     */
    void showCodeRuleError();

    /**
     * 保存验证码流水号
     */
    void setSerialNo(String serialNo);

    /**
     * 提示手机号格式错误
     */
    void showPhoneRuleError();

    /**
     * 开始验证码倒计时
     */
    void startCodeCountdown();

    /**
     * 重置密码
     */
    void showResetSuccess();

    void setButtonEnabled(boolean enabled);
}
