package com.ralrovik.wallet;

/**
 * Carrier-code screen contract: the certify result, the code rule, the resend dialog and the
 * confirm and get-code buttons.
 */
public interface CellphoneBillCodeView extends ActivityView {
    void onCertifySuccess();
    void showCodeRuleError();
    void onCertifyFailed();
    void setConfirmEnabled(boolean enabled);
    void showResendCodeDialog();
    void setGetCodeEnabled(boolean enabled);
}
