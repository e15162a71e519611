package com.ralrovik.wallet;

public class UserInfoPresenter implements Clearable {

    private final UserInfoView mView;

    public UserInfoPresenter(UserInfoView view) {
        mView = view;
    }

    @Override
    public void clear() {
    }

    public void refreshView() {
        String nickName = UserManager.getInstance().getUserInfo().getNickName();
        String avatarUrl = UserManager.getInstance().getUserInfo().getAvatarUrl();
        // When StringUtil.isNull rejects the nickname, the masked phone number is shown in its
        // place. The avatar is shown either way.
        mView.showNickname(StringUtil.isNull(nickName) ? StringUtil.maskPhone(UserManager.getInstance().getUserInfo().getPhone()) : nickName);
        mView.showAvatar(avatarUrl);
    }
}
