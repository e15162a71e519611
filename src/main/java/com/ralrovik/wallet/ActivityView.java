/*
 * Declares what a screen offers its callers: starting login, showing and hiding loading and
 * toasts, finishing, and reporting whether it is active.
 */
package com.ralrovik.wallet;

import android.app.Activity;

public interface ActivityView {
    void startLoginActivity();

    void startLoginForResult(int requestCode);

    void showSignErrorToast();

    void showLoading();

    void dismissLoading();

    void finishActivity();

    boolean isActive();

    Activity getActivity();

    void showToastById(int stringId);

    void showToast(String message);

    void showNetworkErrorToast();
}
