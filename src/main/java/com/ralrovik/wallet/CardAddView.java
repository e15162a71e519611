package com.ralrovik.wallet;

/**
 * Add-card screen contract: identity entry, the scanned card number, verify results, the next step
 * after binding and the countdown.
 */
public interface CardAddView extends ActivityView {
	void setIdNo(String idNo);

	void setName(String name);

	void openNextStepAfterBind(boolean fromFace);

	void setResendEnabled(boolean enable);

	void showVerifyFail();

	void showVerifyPass();

	void finish();

	void showCountdown(String textType, long millisUntilFinished);

	void showScannedCardNo(String cardNo);
}
