package com.ralrovik.wallet;

import android.Manifest;
import android.net.Uri;

import com.ralrovik.k12.apply.model.bean.WalletAgreementBean;
import com.ralrovik.k12.common.model.helper.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import cn.caltelio.lib.permission.EasyPermissions;

/**
 * The contract pictures of an order: takes pictures with the camera (after the camera
 * permission), keeps them per document key (AgreementPictureManager's cache) and uploads the new
 * ones one after another; when all are uploaded the screen closes with RESULT_OK.
 */
public class ContractUploadCallback implements Clearable {
    private static final int RC_CAMERA_PERM = 126;

    private final WalletAgreementView mView;
    private final AgreementPictureManager mModel;

    public ContractUploadCallback(WalletAgreementView view) {
        mView = view;
        mModel = new AgreementPictureManager();
    }

    /**
     * Shows the pictures kept for this document key, or an empty grid.
     */
    public void getAgreementBeanFromCache(String key) {
        ArrayList<WalletAgreementBean> cached = AgreementPictureManager.getCachedAgreements(key);
        if (cached != null && !cached.isEmpty()) {
            mView.showAgreementList(cached);
        } else {
            mView.showEmptyPictureGrid();
        }
    }

    /**
     * Adds a picture the camera took.
     */
    public void addAgreementPicture(String path, Uri degree) {
        mView.showAgreement(new WalletAgreementBean(WalletAgreementBean.TYPE_AGREEMENT, path, null));
    }

    /**
     * Opens the camera when it may be used, else asks for the permission.
     */
    public void requestCameraStatePermission() {
        String[] perms = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.b(mView.getActivity(), perms)) {
            mView.openCamera();
        } else {
            EasyPermissions.b(mView.getActivity(), mView.getActivity().getString(R.string.permission_tip),
                    RC_CAMERA_PERM, perms);
        }
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == RC_CAMERA_PERM) {
            mView.openCamera();
        }
    }

    /**
     * The upload button is on while the grid holds at least one picture.
     */
    public void checkSaveBtnStatus(List<WalletAgreementBean> agreements) {
        for (WalletAgreementBean agreement : agreements) {
            if (agreement.getType() == WalletAgreementBean.TYPE_AGREEMENT) {
                mView.enableUploadButton();
                return;
            }
        }
        mView.disableUploadButton();
    }

    /**
     * Uploads the pictures that have no server address, numbered from firstImageNo, keeps the list
     * under the document key, and closes the screen once the last one is uploaded.
     */
    public void uploadAgreement(String orderNo, String key, int firstImageNo, List<WalletAgreementBean> agreements) {
        List<WalletAgreementBean> pictures = new ArrayList<>();
        for (WalletAgreementBean agreement : agreements) {
            if (agreement.getType() == WalletAgreementBean.TYPE_AGREEMENT && StringUtil.isNull(agreement.getUri())) {
                pictures.add(agreement);
            }
        }
        mModel.cacheAgreements(key, new ArrayList<>(agreements));
        uploadNext(orderNo, key, firstImageNo, pictures, 0);
    }

    private void uploadNext(final String orderNo, final String key, final int firstImageNo,
                            final List<WalletAgreementBean> pictures, final int index) {
        if (index == pictures.size()) {
            mView.finishWithResultOk();
            return;
        }
        final WalletAgreementBean picture = pictures.get(index);
        mModel.uploadPicture(orderNo, key, firstImageNo + index, picture.getLocalUrl(), new ResponseCallback<String>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(String desc, String code) {
                uploadNext(orderNo, key, firstImageNo, pictures, index + 1);
            }

            @Override
            public void onCodeError(String desc, String code) {
                if ("111".equals(code)) {
                    mView.startLoginActivity();
                } else {
                    mView.showToast(desc);
                }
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

    @Override
    public void clear() {
        mModel.cancelUpload();
    }
}
