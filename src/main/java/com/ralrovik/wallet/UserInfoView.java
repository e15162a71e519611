package com.ralrovik.wallet;

/**
 * Mine tab contract: the user's nickname and avatar.
 */
public interface UserInfoView extends ActivityView {
	void showNickname(String nickname);

	void showAvatar(String avatarUrl);
}
