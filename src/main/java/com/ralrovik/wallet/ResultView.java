package com.ralrovik.wallet;

/**
 * The payment result screen: the result's picture and texts, and the state it is in.
 */
public interface ResultView extends ActivityView {
    void setResultImg(int drawableRes);

    void setResultText(String result);

    void setSubtitle(String subtitle);

    void setPageTitle(String title);

    void setButtonText(String buttonText);

    void showSuccessState();

    void showFailureState();

    void closePage();

    void showRetryState();

    void showAutoRepayEntry();

    void openRepayListTab();
}
