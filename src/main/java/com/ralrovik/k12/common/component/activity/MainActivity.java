/*
 * Hosts the app's three bottom tabs and sends their clicks, back presses, login results and
 * incoming intents to MainPresenter, which calls back through the MainView methods implemented
 * here. Tab content lives in fragments found by the tags fragment_apply, fragment_repaylist and
 * fragment_mine inside the container set in onCreate. The wallet and mine tabs need a logged-in
 * user. Otherwise they open LoginActivity with request code 501 and a tab code, and
 * onActivityResult picks the tab when it returns. EventBus registration and the user's active flag
 * both span onCreate to onDestroy.
 */
package com.ralrovik.k12.common.component.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrovik.wallet.AppMetaUtil;
import com.ralrovik.wallet.CommonDialog;
import com.ralrovik.wallet.DeviceInfoUtil;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.MainPresenter;
import com.ralrovik.wallet.MainView;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.LinkParser;
import com.ralrovik.wallet.ArgsHolder;
import com.ralrovik.wallet.UrlRouter;
import com.ralrovik.wallet.UserManager;
import com.ralrovik.k12.apply.component.activity.ChildCaptureActivity;
import com.ralrovik.k12.apply.component.fragment.NewApplyFragment;
import com.ralrovik.k12.apply.component.fragment.RepayListFragment;
import com.ralrovik.k12.apply.component.widget.GuideViewDialog;
import com.ralrovik.k12.apply.component.widget.TabLayout;
import com.ralrovik.k12.common.model.helper.AppSettings;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity<MainPresenter, MainView> implements MainView {
    /**
     * Null until ButterKnife.bind runs in onCreate, so every use of it must come after that call.
     */
    @BindView(R.id.main_indicator_tab) TabLayout mIndicatorLayout;
    private CommonDialog updateDialog;
    /**
     * Holds the most recent guide dialog; each showFirstLoginDialog call replaces it with a new
     * instance.
     */
    private GuideViewDialog firstLoginDialog;

    private View.OnClickListener homeTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.handleHomeTabClick();
        }
    };

    private View.OnClickListener walletTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The label records the login state at the moment of the click, and the branch below
            // then acts on the same check.
            StatHelper.getInstance().onEventWithLabelRes(R.string.td_page_wallet, UserManager.getInstance().getUser().isLogin() ? R.string.td_login_on :
                    R.string.td_login_off);
            if (UserManager.getInstance().getUser().isLogin()) {
                presenter.handleWalletTabClick();
            } else {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                // The code 402 matches the case in handleLoginResult that selects tab 1, the
                // wallet tab added second in initTabs.
                intent.putExtra("loginResultCode", 402);
                // Request code 501 is the only one onActivityResult treats as a login return.
                startActivityForResult(intent, 501);
                overridePendingTransition(R.anim.side_bottom_in, R.anim.activity_stay);
            }
        }
    };

    private View.OnClickListener mineTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UserManager.getInstance().getUser().isLogin()) {
                presenter.handleMineTabClick();
            } else {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                // 403 pairs with the handleLoginResult case that selects tab 2, the mine tab added
                // third in initTabs.
                intent.putExtra("loginResultCode", 403);
                startActivityForResult(intent, 501);
                overridePendingTransition(R.anim.side_bottom_in, R.anim.activity_stay);
            }
        }
    };

    @Override
    public void setCurrentPage(int index) {
        // The index follows the order of initTabs: 0 home, 1 wallet, 2 mine.
        mIndicatorLayout.selectTab(index);
    }

    @Override
    public int getVersionCode() {
        return DeviceInfoUtil.getVersionCode(this);
    }

    @Override
    protected Class<MainPresenter> getPresenterClass() {
        return MainPresenter.class;
    }

    @Override
    public void showUnreadMsgIcon(Boolean enabled) {
        // Does nothing when the apply fragment is not added. Otherwise the fragment is cast to
        // NewApplyFragment, so that tag has to stay tied to that type.
        Fragment f = getSupportFragmentManager().findFragmentByTag("fragment_apply");
        if (f != null) {
            ((NewApplyFragment) f).updateMsgIcon(enabled);
        }
    }

    @Override
    protected Class<MainView> getModelClass() {
        return MainView.class;
    }

    @Override
    public void showUpdateDialog(String updateReason, boolean forceUpdate) {
        // The dialog is built only on the first call. Later calls show the same instance, so a
        // different reason or forceUpdate value passed afterwards changes nothing.
        if (updateDialog == null) {
            if (forceUpdate) {
                // forced update: no negative button and not cancelable
                updateDialog = DialogHelper
                        .createDialogBuilder(this)
                        .setMessage(updateReason)
                        .setTitle(getString(R.string.version_update_title))
                        .setPositiveText(getString(R.string.about_update_yes))
                        .setMessageGravity(Gravity.START)
                        .setButtonListener(new CommonDialog.ButtonListener() {
                            @Override
                            public void onPositiveClick(CommonDialog dialog) {
                                presenter.handleUpdateDialogPositive();
                            }

                            @Override
                            public void onNegativeClick(CommonDialog dialog) {
                                presenter.handleUpdateDialogNegative();
                            }
                        })
                        .setPositiveColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                        .setNegativeColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                        .build();
                updateDialog.setCancelable(false);

            } else {
                updateDialog = DialogHelper
                        .createDialogBuilder(this)
                        .setMessage(updateReason)
                        .setTitle(getString(R.string.version_update_title))
                        .setPositiveText(getString(R.string.about_update_yes))
                        .setNegativeText(getString(R.string.about_update_no))
                        .setMessageGravity(Gravity.START)
                        .setButtonListener(new CommonDialog.ButtonListener() {
                            @Override
                            public void onPositiveClick(CommonDialog dialog) {
                                presenter.handleUpdateDialogPositive();
                            }

                            @Override
                            public void onNegativeClick(CommonDialog dialog) {
                                presenter.handleUpdateDialogNegative();
                            }
                        })
                        .setPositiveColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                        .setNegativeColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                        .build();
                // A non-forced update dialog can also be dismissed with the back key.
                updateDialog.setCancelable(true);
            }
        }
        updateDialog.show();
    }

    @Override
    public void showPressAgainToExitToast() {
        showToastById(R.string.press_to_quit);
    }

    @Override
    public void hideAllTabFragments() {
        hideFragment("fragment_apply");
        hideFragment("fragment_repaylist");
        hideFragment("fragment_mine");
    }

    @Override
    public void trackHomeTabClick() {
        StatHelper.getInstance().onEventRes(R.string.td_event_home_click);
    }

    @Override
    public void hideUnreadMsgIcon() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("fragment_apply");
        if (f != null) {
            ((NewApplyFragment) f).updateMsgIcon(false);
        }
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void init() {
        // The guide dialog appears only when the user is logged in and the presenter reports a
        // first login.
        if (UserManager.getInstance().getUser().isLogin() && presenter.isFirstLogin()) {
            showFirstLoginDialog(this);
        }
        // The tab views are created before presenter.initTab(0) runs.
        initTabs();
        presenter.initTab(0);
    }

    private boolean handlePrivateProtocol(Intent intent) {
        String privateProtocolUrl = intent.getStringExtra("private_protocol_url");
        // A missing or empty extra means there is nothing to route, and false is returned.
        boolean needHandle = !TextUtils.isEmpty(privateProtocolUrl);
        if (needHandle) {
            Uri uri = Uri.parse(privateProtocolUrl);
            UrlRouter routerAdapter = new UrlRouter(this);
            // LinkParser turns the URI into an ArgsHolder, which UrlRouter, built with this
            // activity, dispatches.
            ArgsHolder request = new LinkParser().parse(uri);
            routerAdapter.route(request);
        }
        // onNewIntent stops its own handling when this is true. onCreate ignores the result.
        return needHandle;
    }

    private void addTab(int iconUnselected, int iconSelected, View.OnClickListener listener) {
        TabLayout.TabItem tabItem = new TabLayout.TabItem();
        tabItem.setSelectedIcon(iconSelected);
        tabItem.setNormalIcon(iconUnselected);
        tabItem.setOnClickListener(listener);
        mIndicatorLayout.addTab(tabItem);
    }

    private void initTabs() {
        addTab(R.drawable.main_tab_img_apply_normal, R.drawable.main_tab_img_apply_selected,
                homeTabListener);
        addTab(R.drawable.main_tab_img_repay_normal, R.drawable.main_tab_img_repay_selected,
                walletTabListener);
        addTab(R.drawable.main_tab_img_info_normal, R.drawable.main_tab_img_info_selected,
                mineTabListener);
    }

    private void refreshRepayIfNeeded() {
        // The flag is cleared before the fragment lookup, so it is used up even when no repay list
        // fragment exists to reset.
        if (AppSettings.isRepayListDirty()) {
            AppSettings.setRepayListDirty(false);
            Fragment f = getSupportFragmentManager().findFragmentByTag("fragment_repaylist");
            if (f != null) {
                ((RepayListFragment) f).resetPages();
            }
        }
    }

    // switches to the tab whose click started the login
    private void handleLoginResult(int requestCode) {
        // Example: resultCode 402 selects tab 1 and 403 selects tab 2. Any other value, such as
        // RESULT_CANCELED (0), leaves the current tab as it is.
        switch (requestCode) {
            case 402:
                setCurrentPage(1);
                break;
            case 403:
                setCurrentPage(2);
                break;
        }
    }

    @Override
    public void switchTab(String username, String password) {
        // Passes both arguments unchanged to the inherited switchFragment.
        switchFragment(username, password);
    }

    public void showFirstLoginDialog(Context ctx) {
        GuideViewDialog.GuideViewBuilder builder = new GuideViewDialog.GuideViewBuilder(ctx);
        builder.setFinishListener(new GuideViewDialog.GuideViewBuilder.OnFinishListener() {
            @Override
            public void onFinish(Dialog dialog) {
                // On finish, the first-login flag is saved as false first. The dismiss is skipped
                // if the dialog is no longer showing.
                presenter.saveFirstLogin(false);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        firstLoginDialog = builder.create();
        firstLoginDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is looked up with the tag current before any tab switching below.
        Fragment f = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
        if (requestCode == 501) {
            if (UserManager.getInstance().getUser().isLogin()) {
                // A logged-in first-time user goes to the home tab with the guide instead of the
                // tab that started the login.
                if (presenter.isFirstLogin()) {
                    setCurrentPage(0);
                    showFirstLoginDialog(this);
                } else {
                    handleLoginResult(resultCode);
                }
            } else {
                handleLoginResult(resultCode);
            }
        }
        // Every result, not only request 501, is passed on to that fragment.
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // uptimeMillis is monotonic and unaffected by wall-clock changes, so it gives a timestamp
        // that can be compared between two back presses.
        presenter.handleOnBackPressed(SystemClock.uptimeMillis());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the tab view can be found.
        setContentView(R.layout.activity_main);
        setFragmentContainerId(R.id.main_content_layout);
        ButterKnife.bind(this);
        // True means a fresh start rather than a restore from saved state.
        presenter.checkFragment(savedInstanceState == null);
        presenter.checkAndRefreshGeTuiClientId(PushManager.getInstance().getClientid(this));
        presenter.initData();
        presenter.startLogcat();
        presenter.handleVersionUpdate();
        // Cleared again in onDestroy, so the flag is true only while this activity exists.
        UserManager.getInstance().getUser().setAppActive(true);
        // The return value is ignored here; a launch intent without private_protocol_url simply
        // goes on.
        handlePrivateProtocol(getIntent());
        // Paired with the unregister in onDestroy; onEvent receives posts only between the two
        // calls.
        EventBus.getDefault().register(this);
        presenter.checkSubmittingOrder();
    }

    @Override
    protected void onDestroy() {
        UserManager.getInstance().getUser().setAppActive(false);
        presenter.stopLogcat();
        presenter.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(String action) {
        // Any other string posted on the bus is ignored.
        if ("shangde_order_init".equals(action)) {
            presenter.checkSubmittingOrder();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // A routed protocol URL ends the handling, so the rescan and tab extras of the same intent
        // are never read.
        if (handlePrivateProtocol(intent)) {
            return;
        }
        // The value 113 in intent_key_rescan opens ChildCaptureActivity and leaves both the tab
        // and the stored intent unchanged.
        if (113 == intent.getIntExtra("intent_key_rescan", 0)) {
            startActivity(new Intent(this, ChildCaptureActivity.class));
        } else {
            // Stored so that later getIntent calls return this intent instead of the launch one.
            setIntent(intent);
            Bundle bundle = intent.getExtras();
            // A missing mType gives 0, the home tab.
            int mType = intent.getIntExtra("mType", 0);
            if (mType == 0 && bundle != null) {
                mType = bundle.getInt("mType", 0);
            }
            presenter.initTab(mType);
            if (bundle != null) {
                String refreshList = bundle.getString("refreshList", null);
                refreshRepayList(mType, refreshList);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked on every resume, so coming back to the activity checks for a forced update again.
        presenter.showForceUpdateDialog();
        // Saves the current push client id each time the activity resumes.
        AppMetaUtil.saveAppId(PushManager.getInstance().getClientid(this));
        presenter.checkUnreadMsg();
        refreshRepayIfNeeded();
    }

    private void refreshRepayList(int mType, String refreshList) {
        // Only tab 1 with a non-null refreshList refreshes. For example, mType 1 with refreshList
        // "yes" refreshes the current page, while mType 0 with the same value does nothing.
        if (mType == 1 && refreshList != null) {
            Fragment f = getSupportFragmentManager().findFragmentByTag("fragment_repaylist");
            if (f != null) {
                ((RepayListFragment) f).refreshCurrentPage();
            }
        }
    }
}
