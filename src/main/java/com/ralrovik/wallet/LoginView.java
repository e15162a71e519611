package com.ralrovik.wallet;

/**
 * View contract for login: fragment switching, the exit dialog, the fraud report and completion.
 */
public interface LoginView extends ActiveView {

    LoginPresenter getLoginPresenter();

    void loginCompleted();

    void openMainAndFinish();

    void reportLoginFraud();

    void showRegisterExitDialog(String text);

    void showFragment(String title, String text);

    void onBackPressed();
}
