package com.ralrovik.wallet;

/**
 * Extends ActiveView, not ActivityView. Covers the main screen's tabs, splash, agreement and exit.
 */
public interface MainView extends ActiveView {
    void setCurrentPage(int index);

    void setLoginEnabled(Boolean enabled);

    void saveCredentials(String openId, String userId);

    void showAlert(String msg, boolean cancel);

    void init();

    int getCurrentTab();

    void showSplash();

    void hideSplash();

    void showAgreement();

    void hideAgreement();

    void exit();

    void finish();
}
