package com.ralrovik.wallet;

import android.text.TextUtils;

import com.ralrovik.k12.apply.model.bean.TypedValueBean;
import com.ralrovik.k12.common.model.bean.KeyValueBean;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.common.model.helper.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import cn.caltelio.utillib.EncryptUtils;

/**
 * The phone-bill check: the user's own phone and its service password go to the carrier check
 * (PhoneBillAuthApi), the password encrypted with the server's public key. A check that needs the
 * carrier's SMS code goes on to the code screen; the outcome (passed, skipped) goes back to the
 * cash-loan caller, or on to the next certification step.
 */
public class CellphoneBillPresenter implements Clearable {
    private static final String WHERE_FROM_CASH_LOAN = "where_from_type_cash_loan";
    private static final String STATUS_SUCCESS = "cellphone_bill_status_success";
    /**
     * The check's answer type that asks for the carrier's SMS code.
     */
    private static final String TYPE_NEEDS_CODE = "1";

    private final CellphoneBillView mView;
    private final PhoneBillAuthApi mModel;
    private String mWhereFrom;

    public CellphoneBillPresenter(CellphoneBillView view) {
        mView = view;
        mModel = new PhoneBillAuthApi();
    }

    /**
     * Fills in the logged-in user's phone, which cannot be changed here.
     */
    public void loadInitInfo(String whereFromType) {
        mWhereFrom = whereFromType;
        mView.showUserPhone(UserManager.getInstance().getUser().getPhone());
        mView.setSubmitEnabled(false);
    }

    public boolean isWhereFromCashLoan() {
        return WHERE_FROM_CASH_LOAN.equals(mWhereFrom);
    }

    /**
     * The submit button and the clear icon need a password.
     */
    public void checkAllInput(String pwd) {
        boolean hasPwd = !TextUtils.isEmpty(pwd);
        mView.setSubmitEnabled(hasPwd);
        mView.setPwdClearIconVisible(hasPwd);
    }

    /**
     * Fetches the public key, then submits the phone and the encrypted password.
     */
    public void getPublicKey(final String phone, final String pwd) {
        PublicKeyApi.fetchPublicKey(new ResponseCallback<KeyValueBean>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(KeyValueBean key, String code) {
                // The public key is in key, its keyFlag in value.
                submit(phone, EncryptUtils.encrypt(key.getKey(), pwd), key.getValue());
            }

            @Override
            public void onCodeError(String desc, String code) {
                mView.dismissLoading();
                if ("111".equals(code)) {
                    mView.startLoginActivity();
                } else {
                    mView.showToast(desc);
                }
            }

            @Override
            public void onCancel() {
                mView.dismissLoading();
                mView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void submit(String phone, String password, String keyFlag) {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("phone", phone);
        params.put("password", password);
        params.put("keyFlag", keyFlag);
        params.put("sign", RequestSigner.signParams(params));
        mModel.submitPhoneBillAuth(mWhereFrom, params, new FinishableCallback<TypedValueBean>() {
            @Override
            public void onSuccess(TypedValueBean result, String code) {
                if (TYPE_NEEDS_CODE.equals(result.getType())) {
                    // The code screen gets the carrier's site in value.
                    mView.openBillCodePage(result.getValue());
                } else {
                    mView.showCertifySuccessToast();
                    checkWhereType(STATUS_SUCCESS);
                }
            }

            @Override
            public void onCodeError(String desc, String code) {
                if ("111".equals(code)) {
                    mView.startLoginActivity();
                } else {
                    mView.showToast(desc);
                    // A refused check may be skipped.
                    mView.showSkipButton();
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
        });
    }

    /**
     * Passes the check's outcome on: back to the cash-loan caller, or on to the next step.
     */
    public void checkWhereType(String status) {
        if (isWhereFromCashLoan()) {
            mView.finishWithStatus(status);
        } else {
            mView.openChoiceCertify();
        }
    }

    @Override
    public void clear() {
        mModel.cancelRequests();
        PublicKeyApi.cancelAll();
    }
}
