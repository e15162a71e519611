package com.ralrovik.wallet;

/**
 * View contract of the register screen: the code countdown, the serial number of the sent code,
 * and the register result.
 */
public interface RegisterAccountView extends ActiveView {

    /**
     * 保存验证码流水号
     */
    void setSerialNo(String serialNo);

    /**
     * 更新倒计时
     */
    void updateCountdown(String text, long time);

    /**
     * 注册成功
     */
    void onRegisterSuccess();

    /**
     * 注册失败
     */
    void onRegisterFail();

    /**
     * 上报反欺诈信息
     */
    void reportFraud();

    void setButtonEnabled(boolean enabled);

    void setResendEnabled(boolean enabled);
}
