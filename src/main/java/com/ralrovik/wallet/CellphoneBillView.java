package com.ralrovik.wallet;

/**
 * Carrier (phone bill) check contract; setSubmitEnabled and setPwdClearIconVisible are
 * independent flags.
 */
public interface CellphoneBillView extends ActivityView {
    void openChoiceCertify();
    void showSkipButton();
    void showCertifySuccessToast();
    void showUserPhone(String phone);
    void openBillCodePage(String website);
    void finishWithStatus(String status);
    void setSubmitEnabled(boolean enabled);

    void setPwdClearIconVisible(boolean visible);
}
