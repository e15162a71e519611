/*
 * Validates, trims and saves the user's nickname for NicknameView. The current name comes from
 * UserManager's user, and the masked phone number stands in when no nickname is set. Length is
 * weighted: a character that encodes to one UTF-8 byte counts 1 and any other counts 2, with a
 * limit of 16. A confirmed name goes through PersonalDataUpdater and, on success, is written to
 * the in-memory user and then to the session store.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.SessionDatabase;

import java.nio.charset.Charset;

public class NicknamePresenter implements Clearable {
    public static final String KEY_NICKNAME = "nickname";
    private static final int NAME_MAX_LENGTH = 16;
    private static final String UTF_8 = "UTF-8";
    private NicknameView mView;

    public NicknamePresenter(NicknameView view) {
        mView = view;
    }

    /**
     * Shows the unchanged state when the entered name is null or equals the current name; a
     * differing name triggers no view call.
     */
    public void checkNameChanged(String nickname) {
        String name = UserManager.getInstance().getUser().getNickname();
        if (StringUtil.isNull(name)) {
            name = StringUtil.maskPhone(UserManager.getInstance().getUser().getPhone());
        }
        if ((nickname == null) || (name == null) || nickname.equals(name)) {
            mView.showNicknameUnchanged();
        }
    }

    @Override
    public void clear() {
        PersonalDataUpdater.cancelPersonalDataRequest();
    }

    public void confirmNickname(final String nickname) {
        int length = getNickNameLength(nickname);
        // Requires a weighted length of 4 to 16 and every character from the pattern's set of
        // digits, Latin letters, the CJK range and the listed punctuation. Example: 'abc' weighs 3
        // and fails; two CJK characters weigh 4 and pass; nine weigh 18 and fail.
        if ((length < 4 || length > NAME_MAX_LENGTH) || !(nickname.matches("^[0-9a-zA-Z\\u4e00-\\u9fa5-_]{2,20}$"))) {
            mView.showNicknameInvalid();
        } else {
            PersonalDataUpdater.updatePersonalData(0, nickname, new FinishableCallback() {
                @Override
                public void onSuccess(Object result, String errorCode) {
                    handleResult((String) result, (String) errorCode);
                }

                @Override
                public void onSignError() {
                    mView.showSignErrorToast();
                }

                @Override
                public void onStart() {
                    mView.showLoading();
                }

                @Override
                public void onCancel() {
                    mView.showToastById(R.string.network_error);
                }

                @Override
                public void onFinish() {
                    mView.dismissLoading();
                }

                @Override
                public void onCodeError(String errMsg, String code) {
                    // Result code 111 sends the user to login; any other code shows the server
                    // message.
                    if (code.equals("111")) {
                        mView.startLoginActivity();
                    } else {
                        mView.showToast(errMsg);
                    }
                }

                public void handleResult(String nameResult, String resultMsg) {
                    // The user object is updated before saveSession so the stored session carries
                    // the new nickname.
                    UserManager.getInstance().getUser().setNickname(nickname);
                    SessionDatabase.getInstance().saveSession(UserManager.getInstance().getUser());
                    mView.showNicknameSaved(nickname);
                }
            });
        }
    }


    /**
     * Sums the per-character weights; an empty string returns 0.
     */
    public int getNickNameLength(String nickName) {
        int valueLength = 0;
        char[] tempCharArray = nickName.toCharArray();
        for (char temp : tempCharArray) {
            if (String.valueOf(temp).getBytes(Charset.forName(UTF_8)).length == 1) {
                valueLength += 1;
            } else if (String.valueOf(temp).getBytes(Charset.forName(UTF_8)).length > 1) {
                valueLength += 2;
            }
        }
        return valueLength;
    }

    public void getNickname() {
        String name = UserManager.getInstance().getUser().getNickname();
        if (StringUtil.isNull(name)) {
            name = StringUtil.maskPhone(UserManager.getInstance().getUser().getPhone());
        }
        mView.showNickname(name);
    }

    /**
     * Keeps only characters that match the single-character pattern and adds them while the
     * weighted total stays within 16, stopping at the first one that would exceed it. Example:
     * 'ab!c' becomes 'abc' and is shown; nine CJK characters keep eight (weight 16). The view is
     * updated only when something was dropped.
     */
    public void getUsefulNickName(String nickname) {
        int positionBackup = 0;
        String resultName = "";
        char[] tempCharArray = nickname.toCharArray();
        for (char temp : tempCharArray) {
            String item = String.valueOf(temp);
            if (item.matches("^[\\u4e00-\\u9fa5a-zA-Z0-9-_*]{1,5}$")) {
                if (positionBackup >= NAME_MAX_LENGTH) {
                    break;
                }
                int currentItemLength = String.valueOf(temp).getBytes(Charset.forName(UTF_8)).length == 1 ? 1 : 2;
                if ((positionBackup + currentItemLength) > NAME_MAX_LENGTH) {
                    break;
                }
                resultName += temp;
                positionBackup += currentItemLength;
            }
        }
        if (!resultName.equals(nickname)) {
            mView.showNickname(resultName);
        }
    }
}
