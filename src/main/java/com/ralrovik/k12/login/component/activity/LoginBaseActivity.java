/*
 * Base activity for screens driven by a presenter of type T that is built by reflection from a
 * constructor taking the view type K. It also provides fragment switching into one container, a
 * loading dialog that can be shown after a delay and cancelled before it appears, network checks
 * with toasts, slide transitions on every activity start, and fixed default resource
 * configuration. onCreate creates the presenter and the handler that the loading methods rely on,
 * and onDestroy clears the presenter and drops any pending loading work.
 */
package com.ralrovik.k12.login.component.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.caltelio.font.FontContextWrapper;
import cn.caltelio.utillib.NetworkUtil;

import com.ralrovik.wallet.Clearable;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.LogUtil;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.SafeHandler;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.common.component.fragment.FragmentFactory;
import com.ralrovik.k12.common.component.widget.LoadingDialog;
import com.ralrovik.k12.common.model.helper.AppSettings;
import com.ralrovik.k12.common.model.helper.SessionDatabase;

public abstract class LoginBaseActivity<T extends Clearable, K> extends FragmentActivity {
    protected T presenter;
    /**
     * "fragment_none" matches no real tag, so the first switchFragment or showFragment always
     * performs a transaction.
     */
    protected String currentFragmentTag = "fragment_none";
    private LoadingDialog loadingDialog;
    private int fragmentContainerId;
    private SafeHandler handler;

    public void showToast(String message) {
        DialogHelper.makeToast(message).show();
    }

    public boolean isNetworkConnected() {
        return NetworkUtil.isConnected(this);
    }

    /**
     * Presenters ask this before going to the network: true while a connection is up.
     */
    public boolean isActive() {
        return isNetworkConnected();
    }

    /**
     * Unlike isNetworkConnected, this also shows the disconnect toast when there is no connection.
     */
    public boolean checkNetworkConnected() {
        boolean networkIsConnected = NetworkUtil.isConnected(this.getActivity());
        if (!networkIsConnected) {
            this.showNetworkDisconnect();
        }

        return networkIsConnected;
    }

    public void setFragmentContainer(int containerId) {
        this.fragmentContainerId = containerId;
    }

    public void startLoginForResult(int requestCode) {
        startActivityForResult(new Intent(this, LoginActivity.class),requestCode);
        // Runs after the overridden startActivityForResult has set the side animation, so the
        // bottom slide replaces it.
        this.overridePendingTransition(R.anim.common_slide_in_from_bottom, R.anim.common_slide_out_no_anim);
    }

    public Activity getActivity() {
        return this;
    }

    protected abstract Class<T> getPresenterClass();

    protected void setCurrentFragmentTag(String tag) {
        this.currentFragmentTag = tag;
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(FontContextWrapper.wrap(base));
    }

    public void showToastById(int messageId) {
        DialogHelper.makeToast(messageId).show();
    }

    public void showSignErrorToast() {
        this.showToastById(R.string.sign_error);
    }

    public void showLoading() {
        this.showLoadingDelayed(0L);
    }

    public void showNetworkErrorToast() {
        this.showToastById(R.string.network_error);
    }

    public void dismissLoading() {
        // Pending delayed shows are dropped first, so a dialog scheduled by showLoadingDelayed
        // never appears after this call.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object) null);
        }

        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }

    }

    public void startLoginActivity() {
        this.startLoginActivity(new Intent(this.getApplicationContext(), MainActivity.class));
    }

    public void switchFragment(String tag) {
        // Same rules as LoginActivity.showFragment but without animation. setFragmentContainer must
        // have been called first.
        if (!this.currentFragmentTag.equals(tag)) {
            Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                fragment = FragmentFactory.createFragment(tag);
            }

            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(this.fragmentContainerId, (Fragment) fragment, tag);
            transaction.commitAllowingStateLoss();
            this.setCurrentFragmentTag(tag);
        }
    }

    protected abstract Class<K> getViewClass();

    public void showNetworkDisconnect() {
        this.showToastById(R.string.network_disconnect);
    }

    public void finishActivity() {
        finish();
    }

    protected void initPresenter() {
        try {
            // Looks up the presenter constructor whose single parameter is the view class and
            // passes this activity, so the subclass must implement K; on any failure the presenter
            // stays null and the error is only logged.
            this.presenter = (T) this.getPresenterClass().getConstructor(this.getViewClass()).newInstance(this);
        } catch (Exception e) {
            LogUtil.logError("the method initPresenter was a Exception ,the exception message = [" + e.getMessage() + "]");
        }

    }

    public void showLoadingDelayed(long delayMillis) {
        // The dialog is created once and reused for every later show.
        if (this.loadingDialog == null) {
            this.loadingDialog = DialogHelper.createLoadingDialog(this, false);
        }

        // Needs the handler made in onCreate; example: showLoadingDelayed(300) followed by
        // dismissLoading 100 ms later means the dialog is never shown.
        this.handler.postDelayed(new Runnable() {
            public void run() {
                // The check stops a second show when several delayed calls fire.
                if (!LoginBaseActivity.this.loadingDialog.isShowing()) {
                    LoginBaseActivity.this.loadingDialog.show();
                }

            }
        }, delayMillis);
    }

    // Resets the configuration to defaults so system font scaling is ignored.
    public Resources getResources() {
        Resources resources = super.getResources();
        // A fresh default configuration, including a font scale of 1, is applied on every call, so
        // system font size settings do not change the layout.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public void startLoginActivity(Intent intent) {
        this.startActivity(new Intent(this, LoginActivity.class));
        // Replaces the side animation applied by the overridden startActivity with a slide up from
        // the bottom.
        this.overridePendingTransition(R.anim.common_slide_in_from_bottom, R.anim.common_slide_out_no_anim);
    }

    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initPresenter();
        this.handler = new SafeHandler();
        LogUtil.logDebug(this.getClass().getSimpleName() + " onCreate");
    }

    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds once the activity is gone; null when
        // initPresenter failed.
        if (this.presenter != null) {
            this.presenter.clear();
        }

        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

        // Stops delayed loading shows from running against a destroyed activity.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object) null);
        }

        LogUtil.logDebug(this.getClass().getSimpleName() + " onDestroy");
    }

    protected void onPause() {
        super.onPause();
        LogUtil.logDebug(this.getClass().getSimpleName() + " onPause");
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.logDebug(this.getClass().getSimpleName() + " onRestoreInstanceState");
        // When a session id is stored, it is restored into SessionDatabase as the activity is
        // rebuilt from saved state.
        String sessionId = AppSettings.getStringM((String) null);
        if (sessionId != null) {
            SessionDatabase.getInstance().restoreSession(sessionId);
        }

    }

    protected void onResume() {
        super.onResume();
        LogUtil.logDebug(this.getClass().getSimpleName() + " onResume");
    }

    protected void onStart() {
        super.onStart();
        LogUtil.logDebug(this.getClass().getSimpleName() + " onStart");
    }

    protected void onStop() {
        super.onStop();
        LogUtil.logDebug(this.getClass().getSimpleName() + " onStop");
    }

    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from a subclass slides in from the right unless the caller
        // overrides the transition afterwards.
        this.overridePendingTransition(R.anim.side_right_in, R.anim.side_left_out);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.side_right_in, R.anim.side_left_out);
    }

}
