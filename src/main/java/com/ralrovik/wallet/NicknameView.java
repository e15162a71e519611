/*
 * Active view showing the nickname and its saved, unchanged and invalid states.
 */
package com.ralrovik.wallet;

public interface NicknameView extends ActiveView {
	void showNickname(String nickname);

	void showNicknameSaved(String nickname);

	void showNicknameUnchanged();

	void showNicknameInvalid();
}
