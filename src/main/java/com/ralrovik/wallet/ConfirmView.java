package com.ralrovik.wallet;

/**
 * Two-outcome consent contract; implementors react to either agree or disagree.
 */
public interface ConfirmView extends ActivityView {
    void onAgree();
    void onDisagree();
}
