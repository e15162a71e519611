package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.WalletAgreementBean;

import java.util.ArrayList;

/**
 * Agreement screen contract; single-bean display and list display are separate calls.
 */
public interface WalletAgreementView extends ActivityView {
    void onAgreeClick();
    void onRejectClick();
    void onOpenClick();
    void onCloseClick();
    void onRefreshClick();
    void showAgreement(WalletAgreementBean bean);
    void showAgreementList(ArrayList<WalletAgreementBean> list);
}
