package com.ralrovik.wallet;

/**
 * Extends ActiveView. The launcher screen: its pages, the permission dialog, the root warning and
 * the delayed start of the main screen (delays in milliseconds).
 */
public interface WelcomeView extends ActiveView {
    boolean isPermissionDialogNeeded();

    void startMainDelayed(long delayMillis);

    void initViewPager();

    void showRootWarning();

    void showPermissionDialog();

    void postDelayed(Runnable runnable, long delay);

    void initContentView();
}
