package com.ralrovik.wallet;

/**
 * Extends ActiveView, not ActivityView. Covers the main screen's tabs, the unread-message icon,
 * the update dialog and exit.
 */
public interface MainView extends ActiveView {
    void setCurrentPage(int index);

    void showUnreadMsgIcon(Boolean hasUnread);

    void switchTab(String fromTag, String toTag);

    void showUpdateDialog(String updateDesc, boolean forceUpdate);

    void init();

    int getVersionCode();

    void showPressAgainToExitToast();

    void hideAllTabFragments();

    void trackHomeTabClick();

    void hideUnreadMsgIcon();

    void exit();

    void finish();
}
