package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.WalletWelcomeBean;

/**
 * Screen contract: showWelcome receives the bean and seven plain values in a single call.
 */
public interface WalletWelcomeView {
    void showWelcome(WalletWelcomeBean bean, String orderNo, int rendering, String status, String platform, String version, String channel, String id);
    void showLoading();
    void hideLoading();
    void showMessage(String msg);
    void onClickNext();
    void onSkip();
    void onFinish();
    void onBack();
    void onRetry();
}
