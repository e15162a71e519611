/*
 * Hosts the login, register and forgot-password fragments inside one container and carries out
 * what LoginPresenter asks for through the LoginView methods. On creation it clears the current
 * user, posts UserClearedEvent and shows the dynamic login fragment. Back presses and the exit
 * view are both routed through handleBackAction, which logs a per-fragment analytics event and
 * then lets the presenter decide what happens. On success it broadcasts a red-icon update, sets an
 * app flag, optionally sets a result code and closes with a slide-down animation.
 */
package com.ralrovik.k12.login.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrovik.wallet.UserClearedEvent;
import com.ralrovik.wallet.CommonDialog;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.UpdateActions;
import com.ralrovik.wallet.AppMetaUtil;
import com.ralrovik.wallet.UserManager;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.common.component.fragment.FragmentFactory;
import com.ralrovik.k12.common.model.helper.FraudHelper;
import com.ralrovik.k12.common.model.helper.AppSettings;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.wallet.LoginPresenter;
import com.ralrovik.wallet.LoginView;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends LoginBaseActivity<LoginPresenter, LoginView> implements LoginView{
    /**
     * -101 means the caller passed no loginResultCode extra; any other value is handed back
     * through setResult when login completes.
     */
    private int requestCode = -101;
    private CommonDialog exitDialog;

    /**
     * Built once and reused. showRegisterExitDialog sets the message each time before the dialog is shown.
     */
    private CommonDialog buildExitDialog() {
        if (this.exitDialog == null) {
            this.exitDialog = DialogHelper.createDialogBuilder(this).setPositiveButton(R.string.common_dialog_sure).setNegativeButton(R.string.common_dialog_cancel).setListener(new CommonDialog.ButtonListener() {
                @Override
                public void onPositiveClick(CommonDialog dialog) {
                    super.onPositiveClick(dialog);
                    // The analytics event is logged only when the dialog was opened from the
                    // register fragment; either way a positive click returns to the main login
                    // fragment with the back animation.
                    if ("fragment_wallet_register".equals(currentFragmentTag)) {
                        StatHelper.getInstance().onEventRes(R.string.td_event_register_dialog_ok);
                    }

                    showFragment("fragment_login_main", "back_fragment");
                }

                @Override
                public void onNegativeClick(CommonDialog dialog) {
                    super.onNegativeClick(dialog);
                    if ("fragment_wallet_register".equals(currentFragmentTag)) {
                        StatHelper.getInstance().onEventRes(R.string.td_event_register_dialog_cancel);
                    }
                    exitDialog.cancel();
                }
            }).setPositiveColor(ContextCompat.getColor(this, R.color.color_k12_bg)).setNegativeColor(ContextCompat.getColor(this, R.color.color_k12_bg)).build();
        }
        return exitDialog;
    }

    private void registerPushClientId() {
        // Runs on every resume, so the stored push client id is refreshed each time the screen
        // comes back.
        String clientId = PushManager.getInstance().getClientid(this);
        AppMetaUtil.saveAppId(clientId);
    }

    private void reportBackEvent() {
        // Tags not listed here, including the starting "fragment_dynamic_login_main", log no back
        // event.
        switch (currentFragmentTag) {
            case "fragment_login_main":
                StatHelper.getInstance().onEventRes(R.string.td_event_normal_login_back);
                break;
            case "fragment_wallet_register":
                StatHelper.getInstance().onEventRes(R.string.td_event_register_back);
                break;
            case "fragment_wallet_forget_pwd":
                StatHelper.getInstance().onEventRes(R.string.td_event_forget_pwd_back);
                break;
        }
    }

    private void finishWithAnimation() {
        this.finish();
        this.overridePendingTransition(R.anim.common_slide_in_no_anim, R.anim.common_slide_out_to_bottom);
    }

    @Override
    public LoginPresenter getLoginPresenter() {
        return this.presenter;
    }

    @Override
    protected Class<LoginPresenter> getPresenterClass() {
        return LoginPresenter.class;
    }

    @Override
    public void showRegisterExitDialog(String s) {
        if ("fragment_wallet_register".equals(s)) {
            // A dialog that is already showing is cancelled first, so the message is reset and the
            // dialog shown once more rather than stacked.
            if (this.buildExitDialog().isShowing()) {
                this.buildExitDialog().cancel();
            }
            this.buildExitDialog().setMessage(R.string.wallet_register_account_exit_warning);
            this.buildExitDialog().show();
        }
    }

    @Override
    protected Class<LoginView> getViewClass() {
        return LoginView.class;
    }

    @Override
    public void openMainAndFinish() {
        this.startActivity(new Intent(this, MainActivity.class));
        this.finishWithAnimation();
    }

    @Override
    public void reportLoginFraud() {
        FraudHelper fraudHelper = new FraudHelper(getApplicationContext());
        fraudHelper.reportFraud(2);
    }

    @OnClick({R.id.login_linearlayout_exit})
    public void handleBackAction() {
        reportBackEvent();
        // The presenter, not this activity, decides whether back means switching fragments,
        // showing the exit dialog or finishing.
        presenter.handleBackAction(this.currentFragmentTag);
    }

    @Override
    public void loginCompleted() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(UpdateActions.ACTION_UPDATE_RED_ICON));
        AppSettings.setFlagG(true);
        // Example: a caller that passes loginResultCode 5 gets setResult(5); a caller that passes
        // none gets no result set.
        if(requestCode != -101) {
            this.setResult(requestCode);
        }
        this.finishWithAnimation();
    }

    public void onBackPressed() {
        // Does not call super, so a back press never finishes the activity directly; it always
        // goes through handleBackAction.
        this.handleBackAction();
    }

    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate builds the presenter and the loading handler, so it must run before
        // anything below can show loading or reach the presenter.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null) {
            requestCode = intent.getIntExtra("loginResultCode", -101);
        }
        // The current user is cleared and UserClearedEvent is posted before any login fragment is
        // shown.
        UserManager.getInstance().clear();
        EventBus.getDefault().post(new UserClearedEvent());
        // The layout must be set before the container id is recorded, ButterKnife binds the exit
        // view and the first fragment is placed into that container.
        this.setContentView(R.layout.activity_login);
        this.setFragmentContainer(R.id.login_fragmelayout);
        ButterKnife.bind(this);
        super.switchFragment("fragment_dynamic_login_main");
    }

    protected void onDestroy() {
        // Dialog and loading are cleared before super.onDestroy, which in turn clears the
        // presenter.
        if (this.buildExitDialog().isShowing()) {
            this.buildExitDialog().cancel();
        }
        this.dismissLoading();
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        this.dismissLoading();
        this.registerPushClientId();
    }

    @Override
    public void showFragment(String tag, String animaterStr) {
        // Asking for the fragment already shown does nothing; otherwise an existing fragment with
        // that tag is reused before a new one is built.
        if (!this.currentFragmentTag.equals(tag)) {
            Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                fragment = FragmentFactory.createFragment(tag);
            }
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            // "open_fragment" slides in from the right, "back_fragment" slides back from the left,
            // and any other value switches without animation.
            if ("open_fragment".equals(animaterStr)) {
                transaction.setCustomAnimations(R.anim.side_right_in, R.anim.side_left_out);
            } else if ("back_fragment".equals(animaterStr)) {
                transaction.setCustomAnimations(R.anim.side_left_in, R.anim.side_right_out);
            }

            transaction.replace(R.id.login_fragmelayout, (Fragment) fragment, tag);
            // commitAllowingStateLoss lets the switch go through even after the activity state is
            // saved, at the risk of that switch being lost if the state is restored.
            transaction.commitAllowingStateLoss();
            this.setCurrentFragmentTag(tag);
        }
    }
}
