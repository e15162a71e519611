package com.ralrovik.wallet;

/**
 * Activity view for payment countdown, button state and hint messages.
 */
public interface AutoRepayApplyView extends ActivityView {
	void showCountdown(String hint, long seconds);

	void hideCountdown();

	void setButtonEnabled(boolean enable);

	void showMessage(String hint);
}
