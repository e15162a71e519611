/*
 * Presents the main screen: it tracks which of three tab fragments is showing, switches them
 * through MainView and posts FragmentHolder events on EventBus. It also checks unread messages for
 * logged-in users, implements the two-press back exit and drives the app-update flow.
 * handleVersionUpdate asks VersionApi for a newer build and stores the offer's URL, force flag,
 * description and version in fields that the dialog handlers, showForceUpdateDialog and the
 * AppUpdateManager callbacks read later. A forced update that is declined, cancelled or fails
 * makes MainView exit.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.bean.VersionUpdateBean;
import com.ralrovik.k12.common.model.helper.AppSettings;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

public class MainPresenter implements Clearable, AppUpdateManager.UpdateListener {
    /**
     * These are the page indexes accepted by initTab; any other value falls back to the home tab.
     */
    public static final int FLAG_HOME_TAB_POSITION = 0;
    public static final int FLAG_REPAY_POSITION = 1;
    public static final int FLAG_MY_POSITION = 2;
    /**
     * This is the longest gap in milliseconds between two back presses for the second one to close
     * the screen.
     */
    private static final int QUIT_DURATION = 1000;
    private static final String REQUEST_ORDER_CHECK = "request_order_check";
    private final MainView mMainView;
    private final AppUpdateManager mVersionUpdate;
    private final MessageApi mMainModel;
    private final VersionApi mVersionUpdateModel;
    private final LoginRemoteModel walletDynamicLoginModel;
    /**
     * The offer fields are written by the version check's success callback and read by the dialog
     * handlers. They stay null, false or 0 until an offer arrives.
     */
    private String mUrl;
    private String mUpdateDesc;
    private boolean isForce;
    private int mVersionCode;
    /**
     * Starts true. onUpdateSuccess sets it false only for a forced update, and
     * handleUpdateDialogPositive sets it back to true for a forced offer.
     */
    private boolean isUpdateDoNotDialogNeedShow = true;
    /**
     * Holds the time of the last back press that showed the toast; 0 means no press yet.
     */
    private long mPreClickMillis = 0;
    /**
     * Holds the tag of the tab fragment currently shown, which the tab handlers pass to switchTab
     * as the old tag.
     */
    private String mCurrentFragment = "fragment_mine";

    public MainPresenter(MainView mainView) {
        this.mMainView = mainView;
        this.mMainModel = new MessageApi();
        this.mVersionUpdateModel = new VersionApi();
        this.mVersionUpdate = new AppUpdateManager(this.mMainView.getActivity(), this);
        walletDynamicLoginModel = new LoginRemoteModel();
    }


    /**
     * True when the offered version is above the one last stored with AppSettings.setLongA. The
     * stored value is written after either dialog choice, so this is true for an offer not yet
     * acted on. Example: with 41 stored, offer 42 gives true; once 42 is stored it gives false.
     * With nothing stored, the default -1 makes any non-negative offer count.
     */
    private boolean isNewestVersion() {
        return this.mVersionCode > AppSettings.getLongA(-1);
    }

    /**
     * Delegates to AppMetaUtil.saveAppId and drops its boolean result; a blank id reuses the saved
     * one for the header.
     */
    public void checkAndRefreshGeTuiClientId(String gtCid) {
        // save new cid to preference
        AppMetaUtil.saveAppId(gtCid);
    }

    /**
     * When isPostToFragment is false every tab fragment is hidden; when it is true nothing
     * happens.
     */
    public void checkFragment(boolean isPostToFragment) {
        if (!isPostToFragment) {
            mMainView.hideAllTabFragments();
        }
    }

    public void checkSubmittingOrder() {
    }

    /**
     * Only logged-in users trigger a request, and only its onSuccess updates the icon. Start,
     * cancel, finish and code errors leave the icon as it is, while logged-out users get it hidden
     * at once.
     */
    public void checkUnreadMsg() {
        if (UserManager.getInstance().getUserInfo().isLogin()) {
            mMainModel.checkUnreadMsg(new ResponseCallback<Boolean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Boolean data, String codeMsg) {
                    mMainView.showUnreadMsgIcon(data);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onCodeError(String code, String codeMsg) {

                }
            });
        } else {
            mMainView.hideUnreadMsgIcon();
        }
    }

    /**
     * 检查升级标记
     */
    public void checkUpdateRequestStatus() {
        // Runs the version check only when VersionApi.isForceUpdate(false) is false and the view
        // reports a network connection.
        if (!VersionApi.isForceUpdate(false) && mMainView.isNetworkConnected()) {
            handleVersionUpdate();
        }
    }

    @Override
    public void clear() {
        // Cancels update notifications and any outstanding version, order and unread-message
        // requests.
        AppUpdateManager.cancelAllNotifications(mMainView.getActivity());
        mVersionUpdateModel.cancelVersionRequest();
        CacheCleaner.cancelOrderTag();
        mMainModel.cancelUnreadRequest();
    }

    /**
     * 点击到首页
     */
    public void handleHomeTabClick() {

        // Clicking home while already on it posts HomeTabReselectedEvent instead of switching.
        // switchTab receives the old tag, so it must run before mCurrentFragment is
        // reassigned.
        if ("fragment_apply".equals(mCurrentFragment)) {
            EventBus.getDefault().post(new HomeTabReselectedEvent());
        } else {
            EventBus.getDefault().post(new FragmentHolder("fragment_apply"));
            mMainView.switchTab(mCurrentFragment, "fragment_apply");
            mCurrentFragment = "fragment_apply";

            mMainView.trackHomeTabClick();
        }
    }



    /**
     * 点击到我的
     */
    public void handleMineTabClick() {
        // Switches only when another tab is current, so re-clicking Mine does nothing.
        if (!"fragment_mine".equals(mCurrentFragment)) {
            EventBus.getDefault().post(new FragmentHolder("fragment_mine"));
            mMainView.switchTab(mCurrentFragment, "fragment_mine");
            mCurrentFragment = "fragment_mine";
        }

    }

    public void handleOnBackPressed(long now) {
        // A press closes the screen only if an earlier press was recorded less than QUIT_DURATION
        // ago. Example: presses at 5000 and 5800 ms finish, since 800 < 1000. Presses at 5000 and
        // 6200 ms show the toast again and restart the window at 6200.
        if (mPreClickMillis != 0 && now - mPreClickMillis < QUIT_DURATION) {
            mMainView.finish();
        } else {
            mPreClickMillis = now;
            mMainView.showPressAgainToExitToast();
        }
    }

    /**
     * For a forced offer exit is called first. A Wi-Fi download is then set up, silent for an
     * offer above the stored version and regular otherwise. Finally the offered version is stored,
     * so isNewestVersion returns false for this offer from then on.
     */
    public void handleUpdateDialogNegative() {
        if (isForce) {
            mMainView.exit();
        }
        if (isNewestVersion()) {
            mVersionUpdate.updateSilentlyOnWifi(mUrl, null);
        } else {
            mVersionUpdate.updateOnWifi(mUrl, null);
        }
        AppSettings.setLongA(mVersionCode);
    }

    /**
     * A forced offer re-arms isUpdateDoNotDialogNeedShow, so showForceUpdateDialog stays quiet
     * until onUpdateSuccess. updateNow is used for an offer above the stored version and update
     * otherwise, both with the force flag, and the offered version is then stored.
     */
    public void handleUpdateDialogPositive() {
        if (isForce) {
            isUpdateDoNotDialogNeedShow = true;
        }
        if (isNewestVersion()) {
            mVersionUpdate.updateNow(mUrl, isForce, null);
        } else {
            mVersionUpdate.update(mUrl, isForce, null);
        }
        AppSettings.setLongA(mVersionCode);
    }

    /**
     * handle version update callback
     */
    public void handleVersionUpdate() {
        //save update version flag
        VersionApi.saveUpdateFlag(false);
        //version update check
        mVersionUpdateModel.checkVersion(mMainView.getVersionCode(), new FinishableCallback<VersionUpdateBean>() {

            // Of these callbacks only onSuccess acts; start, cancel, finish, code errors and sign
            // errors are ignored, so a failed check shows nothing.
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(VersionUpdateBean data, String codeMsg) {

                // Only a version above getVersionCode() is offered, and the same value is sent to
                // checkVersion. The fields are set before showUpdateDialog so the dialog button handlers
                // read this offer's URL and force flag.
                if (null != data && data.getVersion() > mMainView.getVersionCode()) {
                    isForce = data.isUpdate();
                    mUrl = data.getUrl();
                    mUpdateDesc = data.getUpdateDesc();
                    mVersionCode = data.getVersion();
                    // The dialog gets the description straight from data, the same value just kept
                    // in mUpdateDesc for showForceUpdateDialog.
                    mMainView.showUpdateDialog(data.getUpdateDesc(), isForce);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCodeError(String code, String codeMsg) {

            }

            @Override
            public void onSignError() {
            }

        });
    }

    /**
     * Follows the same order as the Mine tab: post the event, switch from the old tag, then record
     * the new tag.
     */
    public void handleWalletTabClick() {
        if (!"fragment_repaylist".equals(mCurrentFragment)) {
            EventBus.getDefault().post(new FragmentHolder("fragment_repaylist"));
            mMainView.switchTab(mCurrentFragment, "fragment_repaylist");
            mCurrentFragment = "fragment_repaylist";
        }
    }

    public void initData() {
        mMainView.init();
    }

    /**
     * Only FLAG_REPAY_POSITION and FLAG_MY_POSITION pass through. 0 and every other value, such as
     * 7 or -1, select the home page.
     */
    public void initTab(int position) {
        switch (position) {
            case FLAG_REPAY_POSITION:
                mMainView.setCurrentPage(FLAG_REPAY_POSITION);
                break;
            case FLAG_MY_POSITION:
                mMainView.setCurrentPage(FLAG_MY_POSITION);
                break;
            case FLAG_HOME_TAB_POSITION:
            default:
                mMainView.setCurrentPage(FLAG_HOME_TAB_POSITION);
        }
    }

    public boolean isFirstLogin() {
        return mMainModel.isFirstLogin();
    }

    @Override
    public void onUpdateCancel() {
        // exit the app if force update was cancelled
        if (isForce) {
            mMainView.exit();
        }
    }

    @Override
    public void onUpdateFail() {
        // exit the app if force update failed
        if (isForce) {
            mMainView.exit();
        }
    }

    public void onUpdateStart() {
    }

    @Override
    public void onUpdateSuccess() {
        // Sets the flag false only after a forced update succeeds, which lets
        // showForceUpdateDialog show the dialog again. After an optional update succeeds it stays
        // true.
        isUpdateDoNotDialogNeedShow = !isForce;
    }

    public void saveFirstLogin(boolean isFirst) {
        mMainModel.saveFirstLogin(isFirst);
    }

    /**
     * Re-shows the dialog with the stored description and force flag only when onUpdateSuccess
     * last ran for a forced update and handleUpdateDialogPositive has not re-armed the flag since.
     */
    public void showForceUpdateDialog() {
        if (!isUpdateDoNotDialogNeedShow) {
            mMainView.showUpdateDialog(mUpdateDesc, isForce);
        }
    }

    public void startLogcat() {
    }

    public void stopLogcat() {
    }


}
