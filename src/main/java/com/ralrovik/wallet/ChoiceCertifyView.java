package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.SignStatusBean;

/**
 * Certify screen contract: the input fields, the agreement dialog, the submit result and the
 * stored certify data.
 */
public interface ChoiceCertifyView extends ActivityView {
    void onCertifyInputChanged();
    void trackApplyFailEvent();
    void showAgreementDialog(String agreementName);
    void openSubmitResult(String contractNo, String contractUrl);
    void showCertifyData(SignStatusBean bean);
}
