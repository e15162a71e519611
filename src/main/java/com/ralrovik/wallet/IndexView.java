package com.ralrovik.wallet;

/**
 * A single hook to select a position; nothing here checks its range.
 */
public interface IndexView extends ActivityView {
    void selectIndex(int position);
}
