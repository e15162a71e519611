/*
 * Callbacks the card scan presenter drives: scan result, errors, toasts and a waiting indicator.
 */
package com.ralrovik.wallet;

public interface CardScanView {
	void showScanResult(String cardNo, String bankName);

	void showError(String errMsg);

	void showWaiting();

	void hideWaiting();

	void showSignErrorToast();

	void showNetworkErrorToast();
	void showScanFailure();
	void showScanEmpty();
}
