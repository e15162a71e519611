package com.ralrovik.wallet;

/**
 * The list of every order being repaid; the same contract as RepayListView.
 */
public interface RepayOrderView extends RepayListView {
}
