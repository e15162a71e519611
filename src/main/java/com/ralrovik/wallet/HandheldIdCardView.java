package com.ralrovik.wallet;

/**
 * Handheld ID-card screen contract: the upload's result status.
 */
public interface HandheldIdCardView extends ActivityView {
    void onUploadResult(int status);
}
