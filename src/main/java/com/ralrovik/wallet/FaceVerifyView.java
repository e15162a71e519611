package com.ralrovik.wallet;

/**
 * Face check screen contract: restart detection, finish on a match, and the retry and handheld
 * ID-card dialogs.
 */
public interface FaceVerifyView extends ActivityView {
    void reset();
    void finishWithSuccess();
    void showRetryDialog(String message);
    void showHandheldIdCardDialog(String message);
}
