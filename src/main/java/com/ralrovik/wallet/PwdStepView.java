package com.ralrovik.wallet;

/**
 * View contract for a password step that shows progress and the code-sent state.
 */
public interface PwdStepView extends ActiveView {
    /**
     * 显示进度条
     */
    void showProgress();

    /**
     * 隐藏进度条
     */
    void hideProgress();

    void showCodeSent();

    void setButtonEnabled(boolean enabled);

}
