/*
 * Drives a payment result page through a ResultView. initView copies the result bean's image,
 * title, button text, subtitle and result text onto the view, and handleSkip maps an action code
 * to one view call. isShowAutoRepayRequest asks WithholdChecker whether to offer the auto-repay
 * entry and turns each callback event into a view call. The view, fixed at construction, is the
 * only state.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.repay.model.bean.ResultOfPayBean;

import java.util.HashMap;

public class PayResultPresenter implements Clearable {
    public static final int ACTION_TO_MAIN_ACTIVITY = 256;//进入app首页
    public static final  int ACTION_TO_ORDER_DETAIL_ACTIVITY = 257;//进入订单详情
    public static final int ACTION_TO_WALLET_ACTIVITY = 258;
    private final ResultView mView;
    private static final int ACTION_TO_BACK = 259;// 点击返回
    public static final int ACTION_TO_MALL_ORDER_LIST_ACTIVITY = 260;

    public PayResultPresenter(ResultView view) {
        mView = view;
    }

    @Override
    public void clear() {

    }

    /**
     * Each action code picks one view call: 257 shows the success state, 258 the failure state,
     * 256 opens the repayment list tab and 260 shows the retry state. Any other value, including
     * ACTION_TO_BACK (259), closes the page.
     */
    public void handleSkip(int resultAction) {
        switch (resultAction) {
            case ACTION_TO_ORDER_DETAIL_ACTIVITY:
                mView.showSuccessState();
                break;
            case ACTION_TO_WALLET_ACTIVITY:
                mView.showFailureState();
                break;
            case ACTION_TO_MAIN_ACTIVITY:
                mView.openRepayListTab();
                break;
            case ACTION_TO_MALL_ORDER_LIST_ACTIVITY:
                mView.showRetryState();
                break;
            default:
                mView.closePage();
                break;
        }
    }

    public void initView(final ResultOfPayBean payBean) {
        // A null bean leaves the view as it was, and no defaults are set.
        if (payBean != null) {
            mView.setResultImg(payBean.getResultImg());
            mView.setPageTitle(payBean.getTitle());
            mView.setButtonText(payBean.getBtnContent());
            mView.setSubtitle(payBean.getContent());
            mView.setResultText(payBean.getResult());

        }

    }
    public void isShowAutoRepayRequest(final String cardNo){
        HashMap<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("bankCardNo", cardNo);
        // signParams runs before "sign" is put, so the signature covers only timestamp and
        // bankCardNo.
        params.put("sign", RequestSigner.signParams(params));
        WithholdChecker.checkShowWithhold(params, new FinishableCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data, String extra) {
                // Only true shows the entry; false leaves the view unchanged.
                if(data){
                    mView.showAutoRepayEntry();
                }
            }
            @Override
            public void onSignError() {
                // The request methods in RepayCardApi call onSignError when the response signature
                // fails verification.
                mView.showSignErrorToast();
            }

            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onCancel() {
                mView.showToastById(R.string.common_network_error);
            }

            @Override
            public void onFinish() {
                // onFinish arrives when the request finishes, so it pairs with showLoading in
                // onStart.
                mView.dismissLoading();
            }

            @Override
            public void onCodeError(String desc, String code) {
                // Code "111" sends the user to login instead of showing desc.
                if (code.equals("111")) {
                    mView.startLoginActivity();
                } else {
                    mView.showToast(desc);
                }
            }
        });

    }
}
