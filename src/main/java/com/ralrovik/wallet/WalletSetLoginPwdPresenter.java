/*
 * Drives the set-login-password screen: it requests the phone verification code, runs the resend
 * countdown, filters and checks input as the user types, and submits the new password. Submitting
 * takes two steps. getPublicKey fetches a key pair, and only on its success does
 * handleSubmitRequest encrypt the password with that key and call the update. mWhereFromType is
 * set at the start of getPublicKey and read again when the request is built and on success. clear
 * stops the timer and the model's requests.
 */
package com.ralrovik.wallet;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.caltelio.utillib.EncryptUtils;

import com.ralrovik.k12.common.model.bean.KeyValueBean;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.common.model.helper.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class WalletSetLoginPwdPresenter implements Clearable {

    /**
     * These type strings tell updateCountdown whether the view shows the remaining time or the
     * resend state.
     */
    private static final String VERIFY_CODE_TEXT_TYPE_RESEND = "0x02";
    public static final String VERIFY_CODE_TEXT_TYPE_NUMBER = "0x01";

    /**
     * The timer runs 60 s plus 1 s, 61000 ms in all, and ticks every 1000 ms.
     */
    private static final int CODE_WAIT_TIME_LENGTH = 60 * 1000 + 1000;
    private static final int CODE_WAIT_REFRESH_LENGTH = 1000;
    /**
     * Created once with the presenter and started on each successful code request; its onFinish
     * turns resend back on.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(CODE_WAIT_TIME_LENGTH, CODE_WAIT_REFRESH_LENGTH) {

        @Override
        public void onTick(long millisUntilFinished) {
            mWalletSetLoginPwdView.updateCountdown(VERIFY_CODE_TEXT_TYPE_NUMBER, millisUntilFinished);
        }

        @Override
        public void onFinish() {
            mWalletSetLoginPwdView.setResendEnabled(true);
            mWalletSetLoginPwdView.updateCountdown(VERIFY_CODE_TEXT_TYPE_RESEND, 0);
        }
    };

    private final WalletSetLoginPwdView mWalletSetLoginPwdView;
    private final PasswordRemoteModel mWalletSetLoginPwdModel;
    private int mWhereFromType;

    public WalletSetLoginPwdPresenter(WalletSetLoginPwdView walletSetLoginPwdView) {
        super();
        mWalletSetLoginPwdView = walletSetLoginPwdView;
        mWalletSetLoginPwdModel = new PasswordRemoteModel();
    }

    @Override
    public void clear() {
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
        mWalletSetLoginPwdModel.cancelRequests();
    }

    public void getPublicKey(final int whereFrom, final String phone, final String serialNo, final String verify, final String newPassword) {
        // whereFrom 16 maps to type 0 and any other value maps to 1. It is stored before the key
        // fetch so the later submit and showSuccessAndFinish see the same value.
        mWhereFromType = 16 == whereFrom ? 0 : 1;
        // Loading stays visible across both the key fetch and the submit. This callback's onFinish
        // is empty, so the dialog is dismissed only by onCancel or onCodeError here, or by the
        // submit's callbacks.
        PublicKeyApi.fetchPublicKey(new ResponseCallback<KeyValueBean>() {
            @Override
            public void onStart() {
                mWalletSetLoginPwdView.showLoading();
            }

            @Override
            public void onSuccess(KeyValueBean keyValueBean, String code) {
                handleSubmitRequest(phone, serialNo, verify, newPassword, keyValueBean.getKey(), keyValueBean.getValue());
            }

            @Override
            public void onCancel() {
                mWalletSetLoginPwdView.showToastById(R.string.network_error);
                mWalletSetLoginPwdView.dismissLoading();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCodeError(String message, String code) {
                // Code "111" opens the login screen instead of showing the message; each
                // onCodeError in this class follows the same rule.
                if (code.equals("111")) {
                    mWalletSetLoginPwdView.startLoginActivity();
                } else {
                    mWalletSetLoginPwdView.showToast(message);
                }
                mWalletSetLoginPwdView.dismissLoading();
            }
        });
    }

    /**
     * keys is the public key the new password is encrypted with, and keyFlag is sent unchanged
     * next to it.
     */
    private void handleSubmitRequest(String phone, String serialNo, String verify, String newPassword,
                                     String keys, String keyFlag) {

        Map<String, Object> params = new HashMap<>();
        // The sign is computed last, over all the other params, so every field must be put in
        // before signParams; a field added afterwards would not be part of the signature.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("mobilePhone", phone);
        params.put("serialNo", serialNo);
        params.put("verificationCode", verify);
        params.put("newPwd", EncryptUtils.encrypt(keys, newPassword));
        params.put("keyFlag", keyFlag);
        params.put("type", mWhereFromType);
        params.put("sign", RequestSigner.signParams(params));
        // Calls the static updateLoginPwd. Its onStart is left empty because getPublicKey has
        // already shown loading.
        PasswordRemoteModel.updateLoginPwd(params, new FinishableCallback<String>() {
            @Override
            public void onCancel() {
                mWalletSetLoginPwdView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mWalletSetLoginPwdView.dismissLoading();
            }

            // A reply that fails the signature check only hides loading, with no message.
            @Override
            public void onSignError() {
                mWalletSetLoginPwdView.dismissLoading();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCodeError(String desc, String code) {
                if (code.equals("111")) {
                    mWalletSetLoginPwdView.startLoginActivity();
                } else {
                    mWalletSetLoginPwdView.showToast(desc);
                }
            }

            @Override
            public void onSuccess(String s, String code) {
                // mWhereFromType is handed back to the view, so it knows which entry type, 0 or 1,
                // this change came from.
                mWalletSetLoginPwdView.showSuccessAndFinish(mWhereFromType);
            }
        });
    }

    /**
     * Requests a code for the phone, with a fixed model value and a sign computed last over the
     * other params. On success resend is disabled, the returned value is kept on the view and the
     * countdown starts; the timer's onFinish enables resend again.
     */
    public void handleGetCode(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("mobilePhone", phone);
        params.put("model", "500");
        params.put("sign", RequestSigner.signParams(params));
        mWalletSetLoginPwdModel.sendPhoneVerifyCode(params, new FinishableCallback<String>() {
            @Override
            public void onStart() {
                mWalletSetLoginPwdView.showLoading();
            }

            @Override
            public void onCancel() {
                mWalletSetLoginPwdView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mWalletSetLoginPwdView.dismissLoading();
            }

            @Override
            public void onSignError() {
                mWalletSetLoginPwdView.dismissLoading();
            }

            @Override
            public void onCodeError(String desc, String code) {
                if (code.equals("111")) {
                    mWalletSetLoginPwdView.startLoginActivity();
                } else {
                    mWalletSetLoginPwdView.showToast(desc);
                }
            }

            @Override
            public void onSuccess(String phone, String code) {
                mWalletSetLoginPwdView.setResendEnabled(false);
                // The success value, here named phone, is what the view stores as the code's
                // serial number.
                mWalletSetLoginPwdView.setSerialNo(phone);
                mCountDownTimer.start();
            }
        });
    }

    /**
     * Both watchers re-check both fields, so editing either one updates the submit button. Submit
     * is enabled only when the phone passes ValidateUtil.isPhoneNumber and the password has at
     * least 8 characters.
     */
    public void addClickWatcher(EditText etPhone, EditText etNewPwd) {
        final EditText phoneEdit = etPhone;
        final EditText pwdEdit = etNewPwd;
        TextWatcher localPhoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = phoneEdit.getText().toString();
                String pwd = pwdEdit.getText().toString();
                if (ValidateUtil.isPhoneNumber(phone) && !TextUtils.isEmpty(pwd) && pwd.length() >= 8) {
                    mWalletSetLoginPwdView.setSubmitEnabled(true);
                } else {
                    mWalletSetLoginPwdView.setSubmitEnabled(false);
                }
                mWalletSetLoginPwdView.refreshState();
            }
        };

        TextWatcher localPasswordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Characters outside the view's allowed set are dropped; for example, typing
                // "ab#1" when '#' is not allowed leaves "ab1".
                String central = mWalletSetLoginPwdView.getAllowedChars();
                char[] tempArray = s.toString().toCharArray();
                StringBuilder stringBuilder = new StringBuilder("");
                for (char aCharArray : tempArray) {
                    if (central.contains(aCharArray + "")) {
                        stringBuilder.append(aCharArray);
                    }
                }
                // The text is reset only when something was removed. setText runs this watcher
                // again, and that second pass finds nothing to drop, so the recursion ends there.
                if (stringBuilder.length() != tempArray.length) {
                    pwdEdit.setText(stringBuilder.toString());
                    Editable localEditable = pwdEdit.getEditableText();
                    // Puts the cursor at the end after setText, so typing goes on after the kept
                    // characters.
                    Selection.setSelection(localEditable, localEditable.length());
                }
                String phone = phoneEdit.getText().toString();
                String pwd = pwdEdit.getText().toString();
                // The length check counts the filtered text, so characters that were dropped do
                // not count toward the 8 required.
                if (ValidateUtil.isPhoneNumber(phone) && !TextUtils.isEmpty(pwd) && pwd.length() >= 8) {
                    mWalletSetLoginPwdView.setSubmitEnabled(true);
                } else {
                    mWalletSetLoginPwdView.setSubmitEnabled(false);
                }
                mWalletSetLoginPwdView.refreshState();
            }
        };
        phoneEdit.addTextChangedListener(localPhoneWatcher);
        pwdEdit.addTextChangedListener(localPasswordWatcher);
    }
}
