/*
 * Presents the launch screen: handleInitOperation warns on rooted devices, stores getLastPhone as
 * the device id, then runs the permission and location steps. Before Android M it saves device
 * identifiers, launches PayLauncher and schedules the permission-dialog check. From M on it calls
 * EasyPermissions.b with a fixed permission list, and only the branch where that returns true
 * starts location, the pay launch and identifier saving; onPermissionsGranted re-enters that step.
 * The identifiers end up as HttpManager headers. mIsFirstLaunchWelcome, set by selectContentView,
 * holds back the main screen while the welcome pager shows.
 */
package com.ralrovik.wallet;

import android.os.Build;

import cn.caltelio.lib.permission.EasyPermissions;
import cn.caltelio.okhttp.HttpManager;
import cn.caltelio.utillib.DeviceUtils;
import cn.caltelio.utillib.SystemUtils;

import com.ralrovik.k12.common.model.helper.LocationHelper;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;

public class WelcomePresenter implements Clearable {
    /**
     * onPermissionsGranted uses these request codes to tell which request returned: the
     * location-only one or the full list.
     */
    private static final int RC_LOCATION_PERM = 124;
    private static final int RC_SOME_PERM = 123;
    private final WelcomeView mWelcomeView;
    private final LoginRemoteModel mCheckModel;
    private final UserPrefs mWelcomeModel;
    /**
     * Stays true until selectContentView records whether the welcome pager is shown. While it is
     * true, the permission steps do not start the main screen.
     */
    private boolean mIsFirstLaunchWelcome = true;

    public WelcomePresenter(WelcomeView view) {
        this.mWelcomeView = view;
        this.mWelcomeModel = new UserPrefs();
        this.mCheckModel = new LoginRemoteModel();
    }

    /**
     * Saves the getLastPhone value through saveDeviceId when it is non-null; otherwise nothing is
     * stored.
     */
    private void handleInitSession() {
        String deviceId = mWelcomeModel.getLastPhone();
        if (deviceId != null) {
            mWelcomeModel.saveDeviceId(deviceId);
        }
    }


    private void requestPermission() {
        // Uses a 1500 ms delay. Before M it postpones the permission-dialog check; from M on it is
        // the delay before the main screen.
        checkBuildVersion(1500);
    }

    private void requestSomePermission(final long duration) {
        // Lists both location permissions plus phone state, external storage, camera and contacts.
        final String[] perms = new String[]{
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_CONTACTS};
        if (EasyPermissions.b(mWelcomeView.getActivity(), perms)) {
            new LocationHelper(mWelcomeView.getActivity(),
                    10, null).startLocation();
            PayLauncher.launchPay(mWelcomeView.getActivity(), UserManager.PAY_KEY);
            saveDeviceInfo();
            // Starts the main screen from here only when the welcome pager is not showing.
            if (!mIsFirstLaunchWelcome) {
                mWelcomeView.startMainDelayed(duration);
            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.b(mWelcomeView.getActivity(), mWelcomeView.getActivity().getString(R.string.permission_tip),
                    RC_SOME_PERM, perms);
        }
    }

    private void saveDeviceInfo() {
        String imei = DeviceUtils.getImei(mWelcomeView.getActivity());
        String imsi = DeviceUtils.getImsi(mWelcomeView.getActivity());
        String tdId = TCAgent.getDeviceId(mWelcomeView.getActivity());
        String clientId = DeviceInfoUtil.getInstallationId(mWelcomeView.getActivity());
        String mac = DeviceInfoUtil.getMacAddress(mWelcomeView.getActivity());
        // The IMEI is stored through UserPrefs.saveToken and also sent as both the mmDeviceId and
        // imei headers, while the installation id becomes mmClientId.
        UserPrefs.saveToken(imei);
        setHeader(imei, imsi, tdId, clientId, mac);
    }

    private void setHeader(String imei, String imsi, String tdId, String clientId, String mac) {
        HttpManager.getInstance().addHeader("mmClientId", clientId);
        HttpManager.getInstance().addHeader("mmDeviceId", imei);
        HttpManager.getInstance().addHeader("imei", imei);
        HttpManager.getInstance().addHeader("imsi", imsi);
        HttpManager.getInstance().addHeader("tdId", tdId);
        HttpManager.getInstance().addHeader("mac", mac);
    }

    private void showApplyPermissionDialogDelay(final long duration) {
        // After duration ms, a logged-in user, or one whose view reports no dialog is needed, goes
        // straight to the main screen unless the welcome pager is showing. Everyone else sees the
        // permission dialog.
        mWelcomeView.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mWelcomeModel.isLoggedIn() || !mWelcomeView.isPermissionDialogNeeded()) {
                    if (!mIsFirstLaunchWelcome) {
                        mWelcomeView.startMainDelayed(0);
                    }
                } else {
                    mWelcomeView.showPermissionDialog();
                }
            }
        }, duration);
    }

    public void checkBuildVersion(long duration) {
        // Before M, permissions are granted at install time, so the identifiers are read right
        // away and only the delayed dialog check follows. From M on, the request path does this
        // work instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveDeviceInfo();
            showApplyPermissionDialogDelay(duration);
            PayLauncher.launchPay(mWelcomeView.getActivity(), UserManager.PAY_KEY);
        } else {
            requestSomePermission(duration);
        }
    }

    public void checkSubmitOrder() {
        // Posts a plain String event on EventBus, so only subscribers that accept String receive
        // it.
        EventBus.getDefault().post("shangde_order_init");
    }

    @Override
    public void clear() {

    }

    public void handleInitOperation() {
        // A rooted device only gets a warning; initialization continues.
        if (SystemUtils.isDeviceRooted()) {
            mWelcomeView.showRootWarning();
        }
        handleInitSession();

        requestPermission();
        requestLocation();
    }


    public boolean isFirstAuthorization() {
        return mWelcomeModel.isFirstAuthorization();
    }

    public boolean isFirstLaunchWelcomeViewPager(boolean checkDeviceIds) {
        return mWelcomeModel.isFirstLaunchWelcomeViewPager(checkDeviceIds);
    }

    public void onPermissionsGranted(int requestCode) {
        // RC_LOCATION_PERM repeats the location step and RC_SOME_PERM repeats the full step with
        // no delay; other codes are ignored.
        if (requestCode == RC_LOCATION_PERM) {
            requestLocation();
        } else if (requestCode == RC_SOME_PERM) {
            requestSomePermission(0);
        }
    }

    public void requestLocation() {
        String[] locationPerm = new String[]{
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION
        };
        // Before M, location starts directly. From M on, it starts only on the branch where
        // EasyPermissions.b returns true for the two location permissions; the other branch makes
        // the call with RC_LOCATION_PERM and the permission_tip text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            new LocationHelper(mWelcomeView.getActivity(),
                    10, null).startLocation();
        } else {
            if (EasyPermissions.b(mWelcomeView.getActivity(), locationPerm)) {
                new LocationHelper(mWelcomeView.getActivity(),
                        10, null).startLocation();
            } else {
                EasyPermissions.b(mWelcomeView.getActivity(), mWelcomeView.getActivity().getString(R.string.permission_tip),
                        RC_LOCATION_PERM, locationPerm);
            }
        }
    }

    public void saveFirstAuthorization(boolean isFirst) {
        mWelcomeModel.setFirstAuthorization(isFirst);
    }

    public void saveFirstLaunchWelcomePager(boolean isFirst) {
        mWelcomeModel.setWelcomeShown(isFirst);
    }

    public void selectContentView() {
        mWelcomeView.initContentView();
        // The permission steps read this flag, and until this line runs it stays true, so they do
        // not start the main screen. A true result here, with device ids checked, means the pager
        // is shown and the main screen waits.
        mIsFirstLaunchWelcome = isFirstLaunchWelcomeViewPager(true);
        // 导航页展示
        if (mIsFirstLaunchWelcome) {
            // 初始化导航页
            mWelcomeView.initViewPager();
        }
    }

}
