package com.ralrovik.wallet;

/**
 * View contract for a code countdown with phone display and a resend button.
 */
public interface CountdownView extends ActiveView {

    /**
     * 显示手机号
     */
    void showPhone(String phone);

    /**
     * 更新倒计时
     */
    void updateCountdown(String text, long time);

    /**
     * 显示重发验证码按钮
     */
    void showResendButton();

    /**
     * 隐藏重发验证码按钮
     */
    void hideResendButton();

    /**
     * 重置倒计时
     */
    void resetCountdown();

    void setButtonEnabled(boolean enabled);

    void setResendEnabled(boolean enabled);
}
