/*
 * Serves as the base activity that screens extend. In onCreate it builds a presenter of type T by
 * reflection and creates the handler, and in onDestroy it clears that presenter, dismisses the
 * loading dialog and drops pending callbacks. The toolbar views are looked up lazily on the first
 * title call, and their clicks are routed to overridable hooks. Fragments are swapped inside one
 * container by tag, and the shown tag is kept in currentFragmentTag. onResume, onStop and
 * onBackPressed report page and back events to StatHelper by testing the concrete subclass type,
 * and activity starts and back presses get slide transitions.
 */
package com.ralrovik.k12.common.component.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltelio.font.FontContextWrapper;
import cn.caltelio.utillib.NetworkUtil;

import com.ralrovik.wallet.Clearable;
import com.ralrovik.wallet.LogUtil;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.SafeHandler;
import com.ralrovik.wallet.ToastHelper;
import com.ralrovik.k12.apply.component.activity.ApplyMerchandiseActivity;
import com.ralrovik.k12.apply.component.activity.WalletActivateResultStatusActivity;
import com.ralrovik.k12.apply.component.activity.WalletApplyActivity;
import com.ralrovik.k12.apply.component.activity.WalletApplyResultStatusActivity;
import com.ralrovik.k12.apply.component.activity.WalletChoiceCertifyActivity;
import com.ralrovik.k12.apply.component.activity.WalletFaceActivity;
import com.ralrovik.k12.apply.component.activity.WalletIdCardActivity;
import com.ralrovik.k12.apply.component.activity.WalletNewPatchBoltActivity;
import com.ralrovik.k12.apply.component.activity.WalletOrderDetailActivity;
import com.ralrovik.k12.apply.component.activity.WalletUploadAgreementActivity;
import com.ralrovik.k12.common.component.fragment.FragmentFactory;
import com.ralrovik.k12.common.component.widget.LoadingDialog;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.k12.mine.component.activity.WalletCardActivity;
import com.ralrovik.k12.mine.component.activity.WalletHelperActivity;
import com.ralrovik.k12.repay.component.activity.WalletRepayDetailActivity;

import java.lang.reflect.Constructor;

/**
 * T must be Clearable so that onDestroy can call clear() on the presenter. K is the parameter type
 * of the presenter constructor that initPresenter looks up.
 */
abstract public class BaseActivity<T extends Clearable, K> extends AppCompatActivity {
    private RelativeLayout toolbar;
    private TextView centerTitleView;
    private TextView leftTitleView;
    private ImageButton backButton;
    /**
     * Starts as a tag that no real fragment uses, so the first switchFragment call to any real tag
     * goes ahead.
     */
    protected String currentFragmentTag = "fragment_none";
    /**
     * Stays 0 until setFragmentContainerId is called, and switchFragment adds new fragments into
     * it, so it must be set before the first switch that adds a fragment.
     */
    private int fragmentContainerId;
    protected T presenter;
    private LoadingDialog loadingDialog;
    /**
     * Created in onCreate, or earlier by postDelayedOnHandler if that runs first. All of its
     * callbacks are removed in onDestroy.
     */
    private SafeHandler handler;
    /**
     * Built once and then reused, so that dismissLoading can remove the same pending instance that
     * showLoadingDelayed posted.
     */
    private Runnable loadingRunnable;


    private void setCurrentFragmentTag(String fragmentTag) {
        this.currentFragmentTag = fragmentTag;
    }


    /**
     * The null check on toolbar means the views are looked up and the listeners attached only
     * once. Each view is optional and gets a listener only if the layout has it. setCenterTitle,
     * however, uses the center and left title views without a null check, so layouts that set a
     * title must contain both.
     */
    private void initToolbar() {
        if (toolbar == null) {
            toolbar = (RelativeLayout) findViewById(R.id.toolbar);
            leftTitleView = (TextView) findViewById(R.id.toolbar_left_title_txt);
            centerTitleView = (TextView) findViewById(R.id.toolbar_center_title_txt);
            ImageView imgView = (ImageView) findViewById(R.id.toolbar_center_img);
            backButton = (ImageButton) findViewById(R.id.toolbar_back_imgbtn);
            ImageView menuView = (ImageView) findViewById(R.id.toolbar_menu_img);
            // A tap on back goes to onBackClick, which hides the keyboard first and then runs
            // onBackPressed.
            if (backButton != null) {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackClick();
                    }
                });
            }
            if (centerTitleView != null) {
                centerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCenterTitleClick();
                    }
                });
            }
            if (imgView != null) {
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onToolbarCenterImgClick();
                    }
                });
            }
            if (menuView != null) {
                menuView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onToolbarMenuClick();
                    }
                });
            }
        }
    }

    private void onToolbarMenuClick() {
    }

    /**
     * Empty by default; subclasses override it to react to taps on the toolbar center image.
     */
    public void onToolbarCenterImgClick() {
    }

    /**
     * Empty by default; subclasses override it to react to taps on the center title.
     */
    public void onCenterTitleClick() {
    }

    /**
     * The first instanceof branch that matches wins, so a back press sends at most one event.
     * Activities not listed here send nothing.
     */
    private void trackBackEvent() {
        if (this instanceof WalletChoiceCertifyActivity) {
            StatHelper.getInstance().onEventRes(R.string.td_event_choice_certify_back);
        } else if (this instanceof WalletApplyResultStatusActivity) {
            StatHelper.getInstance().onEventRes(R.string.td_event_apply_result_back);
        } else if (this instanceof WalletNewPatchBoltActivity) {
            StatHelper.getInstance().onEventRes(R.string.td_patch_bolt_event_back);
        } else if (this instanceof WalletRepayDetailActivity) {
            StatHelper.getInstance().onEventRes(R.string.td_repay_detail_event_back);
        } else if (this instanceof WalletCardActivity) {
            StatHelper.getInstance().onEventRes(R.string.td_bankcard_event_back);
        }
    }

    /**
     * Runs on every onResume. Most pages report a page start plus an event with the same resource;
     * WelcomeActivity reports only the page start.
     */
    private void trackPageShow() {
        if (this instanceof ApplyMerchandiseActivity) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_merchandise);
            StatHelper.getInstance().onEventRes(R.string.td_page_merchandise);
        } else if (this instanceof WalletHelperActivity) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_help);
            StatHelper.getInstance().onEventRes(R.string.td_page_help);
        } else if (this instanceof WelcomeActivity) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_welcome);
        } else if (this instanceof WalletApplyActivity) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_apply);
            StatHelper.getInstance().onEventRes(R.string.td_page_apply);
        } else if (this instanceof WalletChoiceCertifyActivity) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_choice_certify);
            StatHelper.getInstance().onEventRes(R.string.td_page_choice_certify);
        } else if (this instanceof WalletApplyResultStatusActivity) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_apply_result);
            StatHelper.getInstance().onEventRes(R.string.td_page_apply_result);
        } else if (this instanceof WalletIdCardActivity) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_id_card);
            StatHelper.getInstance().onEventRes(R.string.td_page_id_card);
        } else if (this instanceof WalletFaceActivity) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_face);
            StatHelper.getInstance().onEventRes(R.string.td_page_face);
        } else if (this instanceof WalletActivateResultStatusActivity) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_activate_result);
            StatHelper.getInstance().onEventRes(R.string.td_page_activate_result);
        } else if (this instanceof WalletOrderDetailActivity) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_order_detail);
            StatHelper.getInstance().onEventRes(R.string.td_page_order_detail);
        } else if (this instanceof WalletNewPatchBoltActivity) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_patch_bolt);
            StatHelper.getInstance().onEventRes(R.string.td_page_patch_bolt);
        } else if (this instanceof WalletUploadAgreementActivity) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_upload_contract);
            StatHelper.getInstance().onEventRes(R.string.td_page_upload_contract);
        } else if (this instanceof WalletRepayDetailActivity) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_repay_detail);
            StatHelper.getInstance().onEventRes(R.string.td_page_repay_detail);
        } else if (this instanceof WalletCardActivity) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_bankcard);
            StatHelper.getInstance().onEventRes(R.string.td_page_bankcard);
        }
    }

    /**
     * Runs from onStop and covers the same pages as trackPageShow. If an activity is paused and
     * resumed without being stopped, two starts are reported before a single end.
     */
    private void trackPageHide() {
        if (this instanceof ApplyMerchandiseActivity) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_merchandise);
        } else if (this instanceof WelcomeActivity) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_welcome);
        } else if (this instanceof WalletHelperActivity) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_help);
        } else if (this instanceof WalletApplyActivity) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_apply);
        } else if (this instanceof WalletChoiceCertifyActivity) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_choice_certify);
        } else if (this instanceof WalletApplyResultStatusActivity) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_apply_result);
        } else if (this instanceof WalletIdCardActivity) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_id_card);
        } else if (this instanceof WalletFaceActivity) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_face);
        } else if (this instanceof WalletActivateResultStatusActivity) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_activate_result);
        } else if (this instanceof WalletOrderDetailActivity) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_order_detail);
        } else if (this instanceof WalletNewPatchBoltActivity) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_patch_bolt);
        } else if (this instanceof WalletUploadAgreementActivity) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_upload_contract);
        } else if (this instanceof WalletRepayDetailActivity) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_repay_detail);
        } else if (this instanceof WalletCardActivity) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_bankcard);
        }
    }

    public void showToast(String str) {
        ToastHelper.showToast(str).show();
    }

    public void showToastById(int stringId) {
        ToastHelper.showToast(stringId).show();
    }

    /**
     * The String and int overloads differ only by argument type: an int is always treated as a
     * string resource id.
     */
    public void showToast(int stringId) {
        showToastById(stringId);
    }

    public void onBackClick() {
        // If the layout has no back button, backButton is null and hideSoftInputFromWindow does
        // nothing.
        hideSoftInputFromWindow(backButton);
        onBackPressed();
    }

    public void showSignErrorToast() {
        showToastById(R.string.common_sign_error);
    }

    public void showNetworkDisconnectToast() {
        showToastById(R.string.common_network_disconnect);
    }

    public void showNetworkErrorToast() {
        showToastById(R.string.common_network_error);
    }

    public boolean isNetworkConnected() {
        return NetworkUtil.isNetworkAvailable(this);
    }

    /**
     * Runs the same check as isNetworkConnected, but also shows the disconnect toast when it is
     * false. It returns the result so that callers can stop early.
     */
    public boolean checkNetworkConnected() {
        boolean isNetworkConnected = NetworkUtil.isNetworkAvailable(getActivity());
        if (!isNetworkConnected) {
            showNetworkDisconnectToast();
        }
        return isNetworkConnected;
    }

    public void setFragmentContainerId(int containerId) {
        this.fragmentContainerId = containerId;
    }

    public void setCenterTitle(int stringId) {
        // Binds the toolbar views first. Showing the center title and hiding the left title keeps
        // the two mutually exclusive.
        initToolbar();
        centerTitleView.setText(getString(stringId));
        centerTitleView.setVisibility(View.VISIBLE);
        leftTitleView.setVisibility(View.GONE);
    }

    public void setCenterTitle(String title) {
        initToolbar();
        centerTitleView.setText(title);
        centerTitleView.setVisibility(View.VISIBLE);
        leftTitleView.setVisibility(View.GONE);
    }

    public void setCenterTitleText(String title) {
        setCenterTitle(title);
    }

    public void startLoginForResult(int reqCode) {
        // The overridden startActivityForResult sets a side slide, and this line then replaces it
        // with a slide from the bottom; the later call is the one applied.
        startActivityForResult(new Intent(this, LoginActivity.class), reqCode);
        overridePendingTransition(R.anim.common_slide_in_from_bottom, R.anim.common_slide_out_no_anim);
    }

    public void startLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.common_slide_in_from_bottom, R.anim.common_slide_out_no_anim);
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Presenters ask this before going to the network: true while a connection is up.
     */
    public boolean isActive() {
        // Delegates to the network check only, so lifecycle state such as a finishing activity
        // plays no part in the result.
        return isNetworkConnected();
    }


    /**
     * Returns the class whose constructor initPresenter calls; subclasses without a presenter must
     * also override initPresenter.
     */
    abstract protected Class<T> getPresenterClass();

    abstract protected Class<K> getModelClass();


    // The presenter is built reflectively, passing this activity to its constructor.
    protected void initPresenter() {
        try {
            // getConstructor needs a public constructor whose single parameter type exactly equals
            // getModelClass(). newInstance then passes this activity, so the activity must be an
            // instance of K.
            Constructor<T> presenterConstructor = getPresenterClass().getConstructor(getModelClass());
            presenter = presenterConstructor.newInstance(this);
        } catch (Exception e) {
            // Any failure is printed and swallowed, including a null class or a missing
            // constructor, and presenter stays null. onDestroy's null check then skips clear().
            e.printStackTrace();
        }
    }

    public void switchFragment(String fromTag, String toTag) {
        // Does nothing when toTag is already the current fragment. For example, with B not yet
        // added, switchFragment("A", "B") hides A and adds B under tag "B"; a later
        // switchFragment("B", "A") then hides B and shows A, which is already added.
        if (!currentFragmentTag.equals(toTag)) {
            Fragment fromFragment = getSupportFragmentManager().findFragmentByTag(fromTag);
            if (fromFragment == null) {
                fromFragment = FragmentFactory.createFragment(fromTag);
            }
            Fragment toFragment = getSupportFragmentManager().findFragmentByTag(toTag);
            if (toFragment == null) {
                toFragment = FragmentFactory.createFragment(toTag);
            }

            FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
            if (!toFragment.isAdded()) {
                ts.hide(fromFragment).add(fragmentContainerId, toFragment, toTag);
            } else {
                ts.hide(fromFragment).show(toFragment);
            }
            // Allowing state loss avoids an exception when this commits after the state is saved.
            // The commit runs asynchronously, but currentFragmentTag is updated at once.
            ts.commitAllowingStateLoss();
            setCurrentFragmentTag(toTag);
        }
    }

    /**
     * Does nothing if no fragment has that tag. currentFragmentTag is left unchanged, so a later
     * switchFragment to that same tag is ignored.
     */
    public void hideFragment(String hideFragmentTag) {
        FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
        Fragment hideFragment = getSupportFragmentManager().findFragmentByTag(hideFragmentTag);
        if (hideFragment != null) {
            ts.hide(hideFragment).commitAllowingStateLoss();
        }
    }

    public void postDelayedOnHandler(Runnable r, long delayMillis) {
        // Creates the handler if this runs before onCreate. Posts made here are also removed in
        // onDestroy, as long as onCreate has not replaced the handler in the meantime.
        if (handler == null) {
            handler = new SafeHandler();
        }
        handler.postDelayed(r, delayMillis);
    }

    @Override
    public void onBackPressed() {
        // The parent handles the back press first; the event is then tracked and the reverse slide
        // set after the activity starts finishing.
        super.onBackPressed();
        trackBackEvent();
        overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every start through this activity gets a right-to-left slide, unless the caller
        // overrides the transition again afterwards.
        overridePendingTransition(R.anim.side_right_in, R.anim.side_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.side_right_in, R.anim.side_left_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPresenter runs before the handler exists, so the presenter constructor must not call
        // showLoading or showLoadingDelayed, which use the handler without a null check.
        initPresenter();
        handler = new SafeHandler();
        LogUtil.logDebug(getClass().getSimpleName() + " onCreate");
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context before it is attached, so every later use of this activity's
        // context goes through FontContextWrapper.
        super.attachBaseContext(FontContextWrapper.wrap(context));
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.logDebug(getClass().getSimpleName() + " onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageShow();
        LogUtil.logDebug(getClass().getSimpleName() + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logDebug(getClass().getSimpleName() + " onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        trackPageHide();
        LogUtil.logDebug(getClass().getSimpleName() + " onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter, closes an open dialog, and with a null token removes every pending
        // callback and message, so that no delayed runnable touches the destroyed activity.
        if (presenter != null) {
            presenter.clear();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        LogUtil.logDebug(getClass().getSimpleName() + " onDestroy");
    }

    public void showLoading() {
        // With a zero delay the show is still posted, so the dialog appears on a later pass of the
        // message loop, not during this call.
        showLoadingDelayed(0L);
    }

    /**
     * The dialog and runnable are created once and reused. The isShowing check means repeated
     * calls never show it twice. For example, showLoadingDelayed(500) followed by dismissLoading
     * 200 ms later removes the runnable, so the dialog never appears.
     */
    public void showLoadingDelayed(long delay) {
        if (loadingDialog == null) {
            loadingDialog = ToastHelper.createLoadingDialog(this, false);
        }
        if (loadingRunnable == null) {
            loadingRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }
            };
        }
        // Uses the handler without a null check, so this needs onCreate (or postDelayedOnHandler)
        // to have run first.
        handler.postDelayed(loadingRunnable, delay);
    }

    public void dismissLoading() {
        if (handler != null) {
            // The pending show is removed first, so a delayed show that has not fired yet never
            // appears after the dismiss.
            handler.removeCallbacks(loadingRunnable);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideSoftInputFromWindow(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, and does nothing when the view is null.
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void finishActivity() {
        finish();
    }
}
