package com.ralrovik.wallet;

/**
 * Switch contract; setOpened and setLoading push state, and the on methods report user intent.
 */
public interface ToggleView extends ActivityView {
    void onEnable();
    void onDisable();
    void onReset();
    void setOpened(boolean opened);
    void onRefreshState();
    void setLoading(boolean loading);
}
