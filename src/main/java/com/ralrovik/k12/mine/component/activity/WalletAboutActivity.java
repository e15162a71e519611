/*
 * Shows the about screen: the app's version name, a dial action, a link to a help web page and a
 * manual update check. onCreate binds the views, fills the title and version, then creates an
 * AppUpdateManager with this activity as its listener. A tap on the check button goes to the
 * presenter. The VersionUpdateView methods let it either show a toast that the version is current
 * or open the update dialog. Confirming that dialog hands the manager and the update bean back to
 * presenter.handleUpdateDialogPositive.
 */
package com.ralrovik.k12.mine.component.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrovik.wallet.AppUpdateManager;
import com.ralrovik.wallet.CommonDialog;
import com.ralrovik.wallet.DeviceInfoUtil;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.VersionUpdatePresenter;
import com.ralrovik.wallet.VersionUpdateView;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.model.bean.VersionUpdateBean;

/**
 * Description  :关于界面
 */
public class WalletAboutActivity extends BaseActivity<VersionUpdatePresenter, VersionUpdateView>
        implements AppUpdateManager.UpdateListener, VersionUpdateView {
    /**
     * Built on the first showUpdateDialog call and reused on later ones.
     */
    private CommonDialog updateDialog;

    @BindView(R.id.about_version_txt)
    TextView mVersionTxt;
    /**
     * Created at the end of onCreate with this activity as both context and update listener. The
     * update dialog's confirm passes it to the presenter.
     */
    private AppUpdateManager mVersionUpdate;

    /**
     * showVersion writes to mVersionTxt, so this must run after ButterKnife.bind in onCreate.
     */
    private void init() {
        setCenterTitle(R.string.wallet_about_title);
        showVersion(DeviceInfoUtil.getVersionName(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        init();
        mVersionUpdate = new AppUpdateManager(this, this);
    }

    /**
     * Reports the installed version code from DeviceInfoUtil through the VersionUpdateView
     * interface.
     */
    @Override
    public int getVersionCode() {
        return DeviceInfoUtil.getVersionCode(this);
    }

    @Override
    protected Class<VersionUpdatePresenter> getPresenterClass() {
        return VersionUpdatePresenter.class;
    }

    @Override
    public void showUpdateDialog(String updateDesc, final VersionUpdateBean bean) {
        // Only a missing dialog is built; an existing one is shown again as it was built.
        if (updateDialog == null) {
            updateDialog = DialogHelper.createDialogBuilder(this)
                    .setMessage(updateDesc)
                    .setTitle(getString(R.string.version_update_title))
                    .setPositiveButton(getString(R.string.about_update_yes))
                    .setGravity(GravityCompat.START)
                    .setNegativeButton(getString(R.string.about_update_no))
                    .setButtonListener(new CommonDialog.ButtonListener() {
                        @Override
                        public void onPositiveClick(CommonDialog dialog) {
                            // Confirming hands the update manager and the bean from the building
                            // call to the presenter. The cancel handler below does nothing itself.
                            presenter.handleUpdateDialogPositive(mVersionUpdate, bean);
                        }

                        @Override
                        public void onNegativeClick(CommonDialog dialog) {

                        }
                    })
                    .setPositiveColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                    .setNegativeColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                    .build();
        }
        // Made non-cancelable on every show, so back or an outside tap cannot dismiss it.
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    @Override
    public void onUpdateSuccess() {

    }

    @Override
    public void onUpdateFail() {

    }

    @Override
    public void onUpdateCancel() {

    }

    public void showVersion(String version) {
        // The resource string is a format pattern whose placeholder takes the version. For a
        // pattern like "Version %s" and version "2.1", the text becomes "Version 2.1".
        mVersionTxt.setText(String.format(getString(R.string.wallet_about_version_txt), version));
    }

    @Override
    protected Class<VersionUpdateView> getModelClass() {
        return VersionUpdateView.class;
    }

    @Override
    public void showLatestVersionTip() {
        showToastById(R.string.wallet_about_newest_tip);
    }

    /**
     * 启用拨号功能
     */
    @OnClick(R.id.about_tell_layout)
    void handleTell() {
        // ACTION_DIAL opens the dialer with the tel: number filled in but places no call, so no
        // call permission is needed.
        String targetUrl = getString(R.string.wallet_about_tell_num_txt);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + targetUrl);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 检查更新
     */
    @OnClick(R.id.about_check_new_version_btn)
    void handleVersionUpdate() {
        presenter.handleVersionUpdate();
    }

    @OnClick(R.id.web_url)
    public void startWebAcrivity() {
        Intent intent = new Intent();
        // The help page URL comes from a string resource and is passed under the extra key that
        // WalletHelperActivity defines.
        intent.putExtra(WalletHelperActivity.targetUrlExtra, getString(R.string.wallet_about_tell_web_txt_detail));
        intent.setClass(this, WalletHelperActivity.class);
        startActivity(intent);
    }
}
