/*
 * Screen contract with one primary and one secondary action callback.
 */
package com.ralrovik.wallet;

public interface ActionView extends ActivityView {
    void onPrimaryAction();
    void onSecondaryAction();
}
