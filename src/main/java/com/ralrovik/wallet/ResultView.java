package com.ralrovik.wallet;

/**
 * The payment result screen: the result's picture and texts, and the state it is in.
 */
public interface ResultView extends ActivityView {
    void setResultImg(int drawableRes);

    void setTitle(String title);

    void setSubtitle(String subtitle);

    void setDescription(String description);

    void setButtonText(String buttonText);

    void showSuccessState();

    void showFailureState();

    void showProcessingState();

    void showRetryState();

    void showPendingState();

    void hideResultIcon();
}
