/*
 * Uploads four captured face images one after another and turns the server's verdict into a view
 * action. submitFaceDataByWallet sends image 0, and each successful upload in mUploadOnlyListener
 * sends the next one, with mImageType as the shared cursor. The image at index 3 goes out with
 * mReturnResultListener, whose verdict handleResult maps to a retry dialog, a handheld ID card
 * dialog or success. handleEndRequest hides loading and rewinds the cursor to 0, so a later
 * submission starts again from the first image.
 */
package com.ralrovik.wallet;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.ralrovik.k12.apply.model.bean.FaceVerifyBean;
import com.ralrovik.k12.apply.model.bean.VerifyResultBean;
import com.ralrovik.k12.common.model.helper.FinishableCallback;

public class FaceVerifyPresenter implements Clearable {
    private FaceRecognitionApi mModel;
    private final FaceVerifyView mView;
    /**
     * getFaceImages keys this 0 to 3, and the upload chain reads it by index as it advances;
     * mDelta is sent unchanged with every upload of the same submission.
     */
    private SparseArray<byte[]> mFaceImgArray;
    private String mDelta;
    // 上传图片的类型
    /**
     * 上传序列帧的index
     */
    private int mImageType = 0;

    /**
     * Handles only the last upload, index 3. Its onFinish ends loading and rewinds the cursor, so
     * its error branches only report and reset the view.
     */
    private final FinishableCallback<VerifyResultBean> mReturnResultListener = new FinishableCallback<VerifyResultBean>() {
        @Override
        public void onSuccess(VerifyResultBean result, String msg) {
            // A success whose code is not "000" never reaches handleResult, so no dialog or
            // success is shown for it.
            if ("000".equals(msg)) {
                handleResult(result);
            }

        }

        @Override
        public void onSignError() {
            mView.showSignErrorToast();
            mView.reset();
        }

        @Override
        public void onStart() {
            mView.showLoading();
        }

        @Override
        public void onCancel() {
            mView.showNetworkErrorToast();
            mView.reset();
        }

        @Override
        public void onFinish() {
            handleEndRequest();
        }

        @Override
        public void onCodeError(String info, String errorCode) {
            // Code "111" opens login instead of showing the message.
            if ("111".equals(errorCode)) {
                mView.startLoginActivity();
            } else {
                mView.showToast(info);
            }
            mView.reset();
        }
    };

    /**
     * Drives the chain: submit sends index 0 and moves the cursor to 1. Each success then sends 1
     * (cursor 2) and 2 (cursor 3). With the cursor at 3, index 3 is sent to mReturnResultListener
     * without incrementing.
     */
    private final FinishableCallback<VerifyResultBean> mUploadOnlyListener = new FinishableCallback<VerifyResultBean>() {

        @Override
        public void onSuccess(VerifyResultBean result, String msg) {
            // 最后一张图片上传后由mReturnResultListener处理比对结果
            if (mImageType == 3) {
                mModel.uploadFaceImage(mImageType, mFaceImgArray.get(mImageType), mDelta, mReturnResultListener);
            } else {
                mModel.uploadFaceImage(mImageType, mFaceImgArray.get(mImageType++), mDelta, mUploadOnlyListener);
            }
        }

        @Override
        public void onSignError() {
            mView.showSignErrorToast();
            handleEndRequest();
            mView.reset();
        }

        @Override
        public void onStart() {
            mView.showLoading();
        }

        @Override
        public void onCancel() {
            mView.showNetworkErrorToast();
            handleEndRequest();
            mView.reset();
        }

        // Left empty so loading stays on between uploads of the chain, which is why each failure
        // branch here calls handleEndRequest itself.
        @Override
        public void onFinish() {
            // do nothing
        }

        @Override
        public void onCodeError(String info, String errorCode) {
            if ("111".equals(errorCode)) {
                mView.startLoginActivity();
            } else {
                mView.showToast(info);
            }
            handleEndRequest();
            mView.reset();
        }
    };

    public FaceVerifyPresenter(FaceVerifyView view) {
        mView = view;
        mModel = new FaceRecognitionApi();
    }

    /**
     * 处理错误结果(UI）
     */
    public void handleErrorResult(String errorInfo) {
        mView.showHandheldIdCardDialog(errorInfo);
    }

    @NonNull
    private SparseArray<byte[]> getFaceImages(FaceVerifyBean result) {
        SparseArray<byte[]> faceImgMap = new SparseArray<>();
        faceImgMap.append(0, result.getImageAction1());
        faceImgMap.append(1, result.getImageAction2());
        faceImgMap.append(2, result.getImageAction3());
        // Index 3 holds the best image, the one uploaded last, whose reply carries the verdict.
        faceImgMap.append(3, result.getImageBest());
        return faceImgMap;
    }

    /**
     * 钱包端进行人脸比对
     */
    public void submitFaceDataByWallet(FaceVerifyBean faceVerifyBean) {
        mDelta = faceVerifyBean.getDelta();
        mFaceImgArray = getFaceImages(faceVerifyBean);
        // 先上传第一张，其余图片在回调中依次上传
        mModel.uploadFaceImage(mImageType, mFaceImgArray.get(mImageType++), mDelta, mUploadOnlyListener);
    }

    private void handleEndRequest() {
        mView.dismissLoading();
        // Without the rewind to 0, the next submission would start from a stale index.
        mImageType = 0;
    }

    /**
     * 根据返回结果更新UI展示
     */
    private void handleResult(VerifyResultBean result) {

        if (result != null) {
            int processResult = result.getResult();
            int remainNum = result.getRemainingCount();
            // Results 1 and 3 are failures. With 2 attempts remaining the handheld ID card dialog
            // is shown; otherwise a retry dialog shows the server message. Example: result 3 with
            // 1 remaining gives the retry dialog, while any other result, such as 0, finishes with
            // success. A null result does nothing.
            if ((processResult == 1) || (processResult == 3)) {
                if (remainNum == 2) {
                    mView.showHandheldIdCardDialog("失败次数过多，点击“确认”跳转到银行卡认证流程。");
                } else {
                    mView.showRetryDialog(result.getErrorMsg());
                }
            } else {
                mView.finishWithSuccess();
            }
        }

    }

    @Override
    public void clear() {
        mModel.cancelFaceRequests();
    }

    public void setModel(FaceRecognitionApi model) {
        mModel = model;
    }
}
