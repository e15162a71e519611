/*
 * Shows a non-null agreement list on the AgreementListView; a null list leaves the view unchanged,
 * and clear does nothing.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.bean.AgreementBean;

import java.util.ArrayList;

public class SignedAgreementPresenter implements Clearable {

    private final AgreementListView mWalletSignedAgreementView;

    public SignedAgreementPresenter(AgreementListView view) {
        mWalletSignedAgreementView = view;
    }

    @Override
    public void clear() {
    }

    public void initAgreementView(ArrayList<AgreementBean> beans) {
        if (beans != null) {
            mWalletSignedAgreementView.showAgreements(beans);
        }
    }
}
