/*
 * Uploads a handheld ID card photo and, once that succeeds, submits activation, reporting the
 * outcome to the view as a PatchBoltBean success or failure status. submitPatchBoltPic starts the
 * chain and calls goActivate from its success callback. Each request shows loading on start and
 * dismisses it on finish. deleteFile removes a local file apart from either request.
 */
package com.ralrovik.wallet;

import android.text.TextUtils;

import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.ResponseCallback;
import com.ralrovik.k12.mine.model.bean.PatchBoltBean;

import java.io.File;

public class HandheldIdCardPresenter implements Clearable {

    private HandheldIdCardView mIHandheldIdCardView;
    private IdCardPatchUploader mHandheldIdCardModel;
    private ActivateApi mWalletFaceModel;

    public HandheldIdCardPresenter(HandheldIdCardView view) {
        mIHandheldIdCardView = view;
        mHandheldIdCardModel = new IdCardPatchUploader();
        mWalletFaceModel = new ActivateApi();
    }

    /**
     * Holds nothing to release, and neither request is cancelled here.
     */
    @Override
    public void clear() {

    }

    /**
     * 提交钱包二审
     */
    public void goActivate() {
        // Only a success reports the success status. Cancel and code errors report failure, while
        // a sign error only shows its toast and reports no status, so the view gets no result for
        // it.
        mWalletFaceModel.submitActivate(new FinishableCallback<String>() {
            @Override
            public void onSignError() {
                mIHandheldIdCardView.showSignErrorToast();
            }

            @Override
            public void onStart() {
                mIHandheldIdCardView.showLoading();
            }

            @Override
            public void onCancel() {
                mIHandheldIdCardView.showNetworkErrorToast();
                mIHandheldIdCardView.onUploadResult(PatchBoltBean.PATCH_BOLT_TYPE_STATUS_FAIL);
            }

            @Override
            public void onFinish() {
                mIHandheldIdCardView.dismissLoading();
            }

            @Override
            public void onCodeError(String info, String errorCode) {
                mIHandheldIdCardView.showToast(info);
                mIHandheldIdCardView.onUploadResult(PatchBoltBean.PATCH_BOLT_TYPE_STATUS_FAIL);
            }

            @Override
            public void onSuccess(String id, String flag) {
                mIHandheldIdCardView.onUploadResult(PatchBoltBean.PATCH_BOLT_TYPE_STATUS_SUCCESS);
            }
        });
    }

    /**
     * 上传图片
     */
    public void submitPatchBoltPic(String idCard, String name, String path) {
        // The uploader takes name, path and idCard in that order, which differs from this method's
        // parameter order.
        mHandheldIdCardModel.uploadIdCardPatchPic(name, path, idCard, new ResponseCallback<String>() {

            @Override
            public void onStart() {
                mIHandheldIdCardView.showLoading();
            }

            @Override
            public void onCancel() {
                mIHandheldIdCardView.showNetworkErrorToast();
                // Cancel and code error both select the failure state, while onFinish only ends
                // the loading state.
                mIHandheldIdCardView.onUploadResult(PatchBoltBean.PATCH_BOLT_TYPE_STATUS_FAIL);
            }

            @Override
            public void onFinish() {
                mIHandheldIdCardView.dismissLoading();
            }

            @Override
            public void onCodeError(String info, String errorCode) {
                mIHandheldIdCardView.showToast(info);
                mIHandheldIdCardView.onUploadResult(PatchBoltBean.PATCH_BOLT_TYPE_STATUS_FAIL);
            }

            // Activation is submitted only after the picture upload succeeds, so a failed upload
            // never reaches goActivate.
            @Override
            public void onSuccess(String result, String info) {
                // 上传成功之后
                goActivate();
            }
        });
    }

    /**
     * 删除文件
     */
    public void deleteFile(String path) {
        // A null or empty path is skipped, and only an existing file is deleted. The delete result
        // is logged, not returned, so callers cannot tell whether it worked.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                boolean result = file.delete();
                LogUtil.logDebug("method [deleteFile], where delete file on the path [" + path + "], and the result is ["
                        + result + "]");
            }
        }
    }
}
