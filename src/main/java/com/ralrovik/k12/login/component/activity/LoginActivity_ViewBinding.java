/*
 * Wires the exit view in the login layout to LoginActivity.handleBackAction and undoes that wiring
 * on unbind.
 */
package com.ralrovik.k12.login.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    private View exitView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;
        // Fails immediately when the layout has no exit view; the quoted method name is used only
        // in that error message.
        View view = Utils.findRequiredView(source, R.id.login_linearlayout_exit, "method \'handleBackAction\'");
        this.exitView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so one tap triggers the back
        // handling once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleBackAction();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the target is cleared by the first one.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.exitView.setOnClickListener(null);
            this.exitView = null;
        }
    }
}
