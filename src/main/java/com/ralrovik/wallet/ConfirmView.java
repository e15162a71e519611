package com.ralrovik.wallet;

/**
 * Two-outcome consent contract; implementors react to either agree or disagree, and may be asked
 * to retry after disagreeing.
 */
public interface ConfirmView extends ActivityView {
    void onAgree();
    void onDisagree();
    void onRetry();
}
