package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.WalletWelcomeBean;

/**
 * QR-scan screen contract: openApplyMerchandise receives the bean and seven plain values in a
 * single call.
 */
public interface ChildCaptureView {
    void openApplyMerchandise(WalletWelcomeBean bean, String alliesCode, int qrcodeType, String merchantId, String storeId, String sellerNo, String appId, String merchantToken);
    void showSignError();
    void showLoadingDialog();
    void showMessage(String msg);
    void closeScanner();
    void hideLoadingDialog();
    void openLoginPage();
    void showNetworkError();
    void showUnsupportedQrDialog();
}
