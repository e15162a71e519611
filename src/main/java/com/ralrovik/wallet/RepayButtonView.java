package com.ralrovik.wallet;

/**
 * The repay button under the repayment lists and what follows a tap on it.
 */
public interface RepayButtonView extends ActivityView {
    /**
     * Asks the user to confirm paying the repay order with a bank card.
     */
    void showCardRepayPrompt(int amount, String repayId);

    /**
     * Opens the bank card repayment of the repay order.
     */
    void repayWithCard(int amount, String repayId);

    void setRepayButtonEnabled(boolean enabled);
}
