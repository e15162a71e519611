package com.ralrovik.wallet;

/**
 * Auto-repay application screen contract: the code countdown, the button state and the result
 * dialogs.
 */
public interface AutoRepayApplyView extends ActivityView {
	void showCountdown(String textType, long millisUntilFinished);

	void showApplySuccessDialog();

	void setButtonEnabled(boolean enable);

	void showApplyFailDialog(String reason);
}
