/*
 * Maps the result screen's button types and back key to view actions. Types 0 and 1 go to the main
 * page, 2 and 3 finish the activity, and 4 closes the screen before calling onRetry.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.ResultStatusBean;

/**
 * 钱包二审的逻辑
 */
public class WalletActivateResultPresenter implements Clearable {
    private final ActivateResultView mWalletActivateResultStatusView;

    public WalletActivateResultPresenter(ActivateResultView walletActivateResultStatusView) {
        mWalletActivateResultStatusView = walletActivateResultStatusView;
    }

    /**
     * 根据按钮类型来对按钮的行为做出相应的处理
     */
    public void clickStatusBtn(int buttonType) {
        // A type outside 0 to 4 does nothing.
        if (0 == buttonType
                || 1 == buttonType) {
            mWalletActivateResultStatusView.goToMainPage();
        } else if (2 == buttonType) {
            mWalletActivateResultStatusView.getActivity().finish();
        } else if (3 == buttonType) {
            mWalletActivateResultStatusView.getActivity().finish();
        } else if (4 == buttonType) {
            // closeScreen runs before onRetry, the same order the back key uses for type 4.
            mWalletActivateResultStatusView.closeScreen();
            mWalletActivateResultStatusView.onRetry();
        }
    }

    /**
     * 处理返回键
     */
    public void handleBackPressed(ResultStatusBean resultStatusBean) {
        // Only type 4 retries on back. Every other type, including 2 and 3, calls goToMainPage rather
        // than closing. resultStatusBean must not be null.
        if (resultStatusBean.getButtonType() == 4) {
            mWalletActivateResultStatusView.closeScreen();
            mWalletActivateResultStatusView.onRetry();
        } else {
            mWalletActivateResultStatusView.goToMainPage();
        }
    }

    /**
     * Nothing is held that needs releasing.
     */
    @Override
    public void clear() {

    }
}
