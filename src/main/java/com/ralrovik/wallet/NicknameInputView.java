package com.ralrovik.wallet;

/**
 * Activity view that shows a nickname and a hint message.
 */
public interface NicknameInputView extends ActivityView {
	void showNickname(String nickname);

	void showHint(String message);
}
