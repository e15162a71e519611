package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.ResultStatusBean;

/**
 * 钱包二审的逻辑
 */
public class WalletActivateResultPresenter implements Clearable {
    private final ConfirmView mWalletActivateResultStatusView;

    public WalletActivateResultPresenter(ConfirmView walletActivateResultStatusView) {
        mWalletActivateResultStatusView = walletActivateResultStatusView;
    }

    /**
     * 根据按钮类型来对按钮的行为做出相应的处理
     */
    public void clickStatusBtn(int buttonType) {
        // Types 0 and 1 agree, and types 2 and 3 close the activity. Type 4 disagrees and then
        // retries. Any other value does nothing.
        if (0 == buttonType
                || 1 == buttonType) {
            mWalletActivateResultStatusView.onAgree();
        } else if (2 == buttonType) {
            mWalletActivateResultStatusView.getActivity().finish();
        } else if (3 == buttonType) {
            mWalletActivateResultStatusView.getActivity().finish();
        } else if (4 == buttonType) {
            mWalletActivateResultStatusView.onDisagree();
            mWalletActivateResultStatusView.onRetry();
        }
    }

    /**
     * 处理返回键
     */
    public void handleBackPressed(ResultStatusBean resultStatusBean) {
        // Only type 4 retries on back. Every other type, including 2 and 3, calls onAgree rather
        // than closing. resultStatusBean must not be null.
        if (resultStatusBean.getButtonType() == 4) {
            mWalletActivateResultStatusView.onDisagree();
            mWalletActivateResultStatusView.onRetry();
        } else {
            mWalletActivateResultStatusView.onAgree();
        }
    }

    @Override
    public void clear() {

    }
}
