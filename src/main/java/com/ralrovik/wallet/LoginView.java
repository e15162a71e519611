package com.ralrovik.wallet;

/**
 * View contract for login: progress, toasts, error dialogs and completion.
 */
public interface LoginView extends ActiveView {

    LoginPresenter getLoginPresenter();

    void loginCompleted();

    void openMainAndFinish();

    void hideLoading();

    void showRegisterExitDialog(String text);

    void showError(String title, String text);

    void onBackPressed();
}
