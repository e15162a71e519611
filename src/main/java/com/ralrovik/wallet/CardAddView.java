package com.ralrovik.wallet;

/**
 * Activity view for identity entry, agreement check, verify results and countdown.
 */
public interface CardAddView extends ActivityView {
	void setIdNo(String cpf);

	void setName(String name);

	void setAgreementChecked(boolean checked);

	void setResendEnabled(boolean enable);

	void showVerifyFail();

	void showVerifyPass();

	void finish();

	void showCountdown(String hint, long seconds);

	void showIdError(String message);
}
