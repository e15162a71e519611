/*
 * Moves back-navigation between the login container's fragments. Once login completes, it notifies
 * the view, calls reportLoginFraud, and then asks the server whether an order is in progress. A
 * successful check posts a plain string event on the default EventBus. clear cancels only the
 * SocialChecker request.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.login.model.bean.SubmittingOrderBean;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter implements Clearable {

    private final LoginView mLoginView;
    private final SocialChecker mLoginModel;
    private final LoginRemoteModel mCheckModel;

    private String mKeySuffix;

    private void checkSubmitOrder() {
        mCheckModel.checkOrderInProgress(new FinishableCallback<SubmittingOrderBean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(SubmittingOrderBean info, String code) {
                // Only onSuccess acts. The response bean is not passed on, and failures and error
                // codes are ignored.
                EventBus.getDefault().post("shangde_order_init");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSignError() {

            }

            @Override
            public void onCodeError(String errorMsg, String code) {

            }
        });
    }

    public LoginPresenter(LoginView loginView) {
        mLoginView = loginView;
        mLoginModel = new SocialChecker();
        mCheckModel = new LoginRemoteModel();
    }

    @Override
    public void clear() {
        mLoginModel.cancelCheckSocialRequest();
    }

    public String getKeySuffix() {
        return mKeySuffix;
    }

    public void handleBackAction(String value) {
        // Back from the password login shows the dynamic login fragment, back from the dynamic
        // login opens the main screen, and back from forgot-password returns to the password
        // login. Any other name opens the register exit dialog with that name. A null value throws
        // NullPointerException from the string switch.
        switch (value) {
            case "fragment_login_main":
                mLoginView.showFragment("fragment_dynamic_login_main", "back_fragment");
                break;
            case "fragment_dynamic_login_main":
                mLoginView.openMainAndFinish();
                break;
            case "fragment_wallet_forget_pwd":
                mLoginView.showFragment("fragment_login_main", "back_fragment");
                break;
            default:
                mLoginView.showRegisterExitDialog(value);
                break;
        }
    }

    public void loginCompleted() {
        mLoginView.loginCompleted();
        mLoginView.reportLoginFraud();
        // The order check runs last, after both view calls.
        checkSubmitOrder();
    }
}
