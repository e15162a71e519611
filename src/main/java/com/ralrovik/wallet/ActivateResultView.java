package com.ralrovik.wallet;

/**
 * Activation result screen contract: go to the main page, close the screen, or retry the ID-card
 * step.
 */
public interface ActivateResultView extends ActivityView {
    void goToMainPage();
    void closeScreen();
    void onRetry();
}
