package com.ralrovik.wallet;

/**
 * View contract for login: progress, toasts, error dialogs and completion.
 */
public interface LoginView extends ActiveView {

    LoginPresenter getLoginPresenter();

    void loginCompleted();

    void showLoading3();

    void hideLoading();

    void showToast2(String text);

    void showError(String title, String text);

    void onBackPressed();
}
