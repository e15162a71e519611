package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.WalletAgreementBean;

import java.util.ArrayList;

/**
 * Agreement upload screen contract: the picture grid, the camera, the upload button and the finish;
 * single-bean display and list display are separate calls.
 */
public interface WalletAgreementView extends ActivityView {
    void showEmptyPictureGrid();
    void openCamera();
    void enableUploadButton();
    void disableUploadButton();
    void finishWithResultOk();
    void showAgreement(WalletAgreementBean bean);
    void showAgreementList(ArrayList<WalletAgreementBean> list);
}
