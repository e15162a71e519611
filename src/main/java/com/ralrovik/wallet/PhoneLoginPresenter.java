package com.ralrovik.wallet;

import android.text.TextUtils;

import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import java.util.HashMap;
import java.util.Map;

/**
 * The carrier's SMS code step of the phone-bill check (JxlVerifyApi): sends the code again on
 * request and submits it with the phone, the carrier's site and the service password.
 */
public class PhoneLoginPresenter implements Clearable {
    private static final String WHERE_FROM_CASH_LOAN = "where_from_type_cash_loan";
    private static final int MIN_CODE_LENGTH = 4;
    /**
     * The check's answer type that asks for the carrier's SMS code again.
     */
    private static final String TYPE_NEEDS_CODE = "1";

    private final CellphoneBillCodeView mView;
    private final JxlVerifyApi mModel;
    private String mWhereFrom;
    private String mPhone;
    private String mWebsite;
    private String mPwd;

    public PhoneLoginPresenter(CellphoneBillCodeView view) {
        mView = view;
        mModel = new JxlVerifyApi();
    }

    public void loadPhoneNumberValue(String whereFrom, String phone, String website, String pwd) {
        mWhereFrom = whereFrom;
        mPhone = phone;
        mWebsite = website;
        mPwd = pwd;
        mView.setConfirmEnabled(false);
    }

    public boolean isWhereFromCashLoan() {
        return WHERE_FROM_CASH_LOAN.equals(mWhereFrom);
    }

    /**
     * The confirm button needs a code.
     */
    public void checkAllInput(String code) {
        mView.setConfirmEnabled(!TextUtils.isEmpty(code));
    }

    /**
     * Submits a code of at least four characters; a shorter one is refused at once. A refusal is
     * logged by the view, and an answer asking for a new code offers to send one.
     */
    public void checkAllInputRules(String code) {
        if (code == null || code.length() < MIN_CODE_LENGTH) {
            mView.showCodeRuleError();
            return;
        }
        Map<String, Object> params = baseParams();
        params.put("password", mPwd);
        params.put("captcha", code);
        params.put("sign", RequestSigner.signParams(params));
        mModel.submitRealNameCertify(mWhereFrom, params, new Callback<String>() {
            @Override
            public void onSuccess(String type, String code) {
                if (TYPE_NEEDS_CODE.equals(type)) {
                    mView.showResendCodeDialog();
                } else {
                    mView.onCertifySuccess();
                }
            }

            @Override
            public void onCodeError(String desc, String code) {
                super.onCodeError(desc, code);
                mView.onCertifyFailed();
            }
        });
    }

    /**
     * Asks the carrier to send the code again; the get-code button counts down once it is sent.
     */
    public void handleGetCode() {
        Map<String, Object> params = baseParams();
        params.put("sign", RequestSigner.signParams(params));
        mModel.resendPhoneVerifyCode(mWhereFrom, params, new Callback<String>() {
            @Override
            public void onSuccess(String data, String code) {
                mView.setGetCodeEnabled(false);
            }
        });
    }

    private Map<String, Object> baseParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("phone", mPhone);
        params.put("website", mWebsite);
        return params;
    }

    /**
     * The loading, login, error and toast handling both requests share.
     */
    private abstract class Callback<T> implements FinishableCallback<T> {
        @Override
        public void onStart() {
            mView.showLoading();
        }

        @Override
        public void onCodeError(String desc, String code) {
            if ("111".equals(code)) {
                mView.startLoginActivity();
            } else {
                mView.showToast(desc);
            }
        }

        @Override
        public void onCancel() {
            mView.showNetworkErrorToast();
        }

        @Override
        public void onSignError() {
            mView.showSignErrorToast();
        }

        @Override
        public void onFinish() {
            mView.dismissLoading();
        }
    }

    @Override
    public void clear() {
        mModel.cancelRequests();
    }
}
