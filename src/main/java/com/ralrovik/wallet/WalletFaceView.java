package com.ralrovik.wallet;

/**
 * Face step contract: the result image, text and next button, the can-pay check and the next step.
 */
public interface WalletFaceView extends ActivityView {
    void showCameraImage();
    void disableNextButton();
    void clearResultText();
    void checkCanPay();
    void openNextStep(boolean canPay);
}
