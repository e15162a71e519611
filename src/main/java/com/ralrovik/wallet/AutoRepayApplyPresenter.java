package com.ralrovik.wallet;

import android.os.CountDownTimer;

import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.mine.model.bean.EmptyBean;
import com.ralrovik.k12.mine.model.bean.LabelBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The auto-repay application of a bank card: sends the withholding agreement's SMS code (with a
 * resend countdown) and submits the application with that code (AutoRepayModel).
 */
public class AutoRepayApplyPresenter implements Clearable {
    /**
     * 61000 ms with 1000 ms ticks, as the other code screens count down.
     */
    private static final int CODE_WAIT_TIME_LENGTH = 61000;
    private static final int CODE_WAIT_REFRESH_LENGTH = 1000;
    /**
     * These tags tell showCountdown whether to show the remaining time or the resend text.
     */
    private static final String VERIFY_CODE_TEXT_TYPE_NUMBER = "0x01";
    private static final String VERIFY_CODE_TEXT_TYPE_RESEND = "0x02";

    private final AutoRepayApplyView mView;
    private final AutoRepayModel mModel;

    private final CountDownTimer mCountDownTimer = new CountDownTimer(CODE_WAIT_TIME_LENGTH, CODE_WAIT_REFRESH_LENGTH) {
        @Override
        public void onTick(long millisUntilFinished) {
            mView.showCountdown(VERIFY_CODE_TEXT_TYPE_NUMBER, millisUntilFinished);
        }

        @Override
        public void onFinish() {
            mView.setButtonEnabled(true);
            mView.showCountdown(VERIFY_CODE_TEXT_TYPE_RESEND, 0);
        }
    };

    public AutoRepayApplyPresenter(AutoRepayApplyView view) {
        mView = view;
        mModel = new AutoRepayModel();
    }

    /**
     * Sends the code to the card's phone; the get-code button stays off until the countdown ends.
     */
    public void handleGetCode(String name, String idNo, String mobile, String bankCardNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("name", name);
        params.put("idNo", idNo);
        params.put("phone", mobile);
        params.put("cardNo", bankCardNo);
        params.put("sign", RequestSigner.signParams(params));
        mModel.requestVerifyCode(params, new FinishableCallback<LabelBean>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(LabelBean bean, String code) {
                // The model's bean carries serialNo in code and merchantTradeCode in label.
                mModel.setSerialNo(bean.getCode());
                mModel.setMerchantTradeCode(bean.getLabel());
                mView.setButtonEnabled(false);
                mCountDownTimer.start();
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
        });
    }

    /**
     * Submits the application with the code; success and refusal each get their dialog.
     */
    public void autoRepayApplySubmit(String bankCardNo, String code, String mobile) {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("cardNo", bankCardNo);
        params.put("phone", mobile);
        params.put("verifyCode", code);
        params.put("serialNo", mModel.getSerialNo());
        params.put("merchantTradeCode", mModel.getMerchantTradeCode());
        params.put("sign", RequestSigner.signParams(params));
        mModel.submitWithholdApply(params, new FinishableCallback<EmptyBean>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(EmptyBean bean, String code) {
                mView.showApplySuccessDialog();
            }

            @Override
            public void onCodeError(String desc, String code) {
                if ("111".equals(code)) {
                    mView.startLoginActivity();
                } else {
                    mView.showApplyFailDialog(desc);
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

    @Override
    public void clear() {
        mCountDownTimer.cancel();
        mModel.cancelRequests();
    }
}
