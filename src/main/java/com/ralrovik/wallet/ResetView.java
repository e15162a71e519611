package com.ralrovik.wallet;

/**
 * Reset flow with two separate message slots, showFirst and showSecond.
 */
public interface ResetView extends ActivityView {
    void reset();
    void onConfirm();
    void showFirst(String msg);
    void showSecond(String msg);
}
