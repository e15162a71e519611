package com.ralrovik.wallet;

/**
 * Verification contract; error text and message text go through separate methods.
 */
public interface IdentityVerifyView extends ActivityView {
    void setIdNo(String id);
    void setAgreed(boolean agreed);
    void setBlocked(boolean sign_status);
    void setVisibleFlag(boolean visible);
    void onStartVerify();
    void onFinishVerify();
    void setProgress(boolean visible);
    void showErrorText(String text);
    void showMessageText(String text);
    void onCancelVerify();
    void onSkipVerify();
    void onFaceCheck();
    void onConfirmVerify();
    void onRetryVerify();
}
