package com.ralrovik.wallet;

/**
 * Contract of the supplementary-documents screen: its list, the upload and camera pages, each
 * item's status and the finish.
 */
public interface PatchBoltView extends ActivityView {
    void showPatchBoltList();
    void showNetworkErrorPage();
    void openCamera();
    void refreshPatchBolts();
    void finishPatchBolt();
    void openAgreementUpload(String type, String title, String reminder, int maxPicCount);

    void setCurrentStatus(int status);
}
