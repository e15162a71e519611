/*
 * Checks the server for a newer app version and lets the view offer it. handleVersionUpdate sends
 * the current version code and compares the returned version with it. The update dialog carries
 * the bean, and handleUpdateDialogPositive later passes that bean's URL and isUpdate flag to
 * AppUpdateManager.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.bean.VersionUpdateBean;
import com.ralrovik.k12.common.model.helper.FinishableCallback;

public class VersionUpdatePresenter implements Clearable {

    private final VersionUpdateView mView;
    private final VersionApi mVersionUpdateModel;

    public VersionUpdatePresenter(VersionUpdateView view) {
        mView = view;
        mVersionUpdateModel = new VersionApi();
    }

    @Override
    public void clear() {
        // Cancels any pending version check through the model.
        mVersionUpdateModel.cancelVersionRequest();
    }

    public void handleUpdateDialogPositive(AppUpdateManager service, VersionUpdateBean versionUpdateBean) {
        // The URL and isUpdate flag come straight from the bean; the third argument is null.
        service.update(versionUpdateBean.getUrl(), versionUpdateBean.isUpdate(), null);
    }


    public void handleVersionUpdate() {
        mVersionUpdateModel.checkVersion(mView.getVersionCode(), new FinishableCallback<VersionUpdateBean>() {
            @Override
            public void onCodeError(String desc, String code) {
                mView.showToast(desc);
            }

            @Override
            public void onSignError() {
                mView.showSignErrorToast();
            }

            @Override
            public void onSuccess(VersionUpdateBean bean, String flag) {
                // A null bean is treated as a network failure rather than as "no update".
                if (bean == null) {
                    mView.showNetworkErrorToast();
                } else if (bean.getVersion() > mView.getVersionCode()) {
                    mView.showUpdateDialog(bean.getUpdateDesc(), bean);
                } else {
                    mView.showLatestVersionTip();
                }
            }

            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onCancel() {
                mView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mView.dismissLoading();
            }
        });
    }

}
