/*
 * Presenter for the identity step of an IdentityVerifyView. It filters the typed name and ID
 * number, enables the next button, and fills the form from a server OCR result or a locally cached
 * ID card scan. getOcrInfo fetches the server result, sets canModify from its type and, when its
 * status is 1, stores it and calls setOcrInfoView; otherwise a scan flag set through setIsScan
 * makes setOcrInfoView read the cache. submitIdCardInfo either opens face verification at once or
 * validates the fields and sends them through submitInfo. Camera permission requests carry
 * RC_CAMERA_PERM, which onPermissionsGranted matches again.
 */
package com.ralrovik.wallet;

import android.Manifest;

import cn.caltelio.lib.permission.EasyPermissions;

import com.ralrovik.k12.apply.model.bean.IdCardScanBean;
import com.ralrovik.k12.common.model.helper.FinishableCallback;

import java.nio.charset.Charset;
import java.util.List;

public class IdCardPresenter implements Clearable {

    private IdentityVerifyView mView;

    private OcrApi mModel;

    /**
     * Server OCR result kept between getOcrInfo's success and the setOcrInfoView call that shows
     * it.
     */
    private ApplicantInfo mOcrInfoBean;

    /**
     * Must be true, besides both fields being non-empty, for checkoutInfo to enable the next
     * button.
     */
    private boolean isIdCardInfoAdd = false;

    /**
     * Set through setIsScan; makes setOcrInfoView apply the cached scan once, then is reset.
     */
    private boolean isScan = false;

    /**
     * True only between a status-1 OCR result and the setOcrInfoView call that consumes it; it
     * takes priority over isScan.
     */
    private boolean isAlreadyOcr = false;

    /**
     * True when the OCR result type is 1; then the name and scan stay editable and
     * submitIdCardInfo always validates before submitting.
     */
    private boolean canModify = false;

    private static final int RC_CAMERA_PERM = 126;

    /**
     * Width limit for names: a character whose UTF-8 form is one byte counts 1, any other counts
     * 2.
     */
    private static final int MAX_NAME_LENGTH = 40;


    public IdCardPresenter(IdentityVerifyView view) {
        mView = view;
        mModel = new OcrApi();
    }

    public void checkoutInfo(String name, String idCard) {
        if (isIdCardInfoAdd && !StringUtil.isNull(name) && !StringUtil.isNull(idCard)) {
            mView.setNextEnabled(true);
        } else {
            mView.setNextEnabled(false);
        }
    }

    public void getScanInfo() {
        IdCardScanBean bean = IdCardOcrApi.getCachedIdCardScan();
        // Nothing happens when no scan is cached; both card sides must have succeeded, and name
        // and number are set only when both are present.
        if (bean != null) {
            if (bean.isPositiveSuccess() && bean.isNegativeSuccess()) {
                mView.showOcrSuccess();
                mView.addOcrInfoView();
                String name = bean.getName();
                String idCard = bean.getIdNo();
                if (name != null && idCard != null) {
                    mView.setName(name);
                    mView.setIdNo(idCard);
                }
            } else {
                mView.showOcrFail();
            }
        }
    }

    /**
     * Positions 0 to 16 of the input keep only digits and '*'; from position 17 on, x and X are
     * kept too. Example: "11a0X" becomes "110", since X sits at position 4. The view is updated
     * only when filtering removed something, so clean input causes no setIdNo call.
     */
    public void getUsefulIdNo(String mgs) {
        String illSymbol = "^[xX]{1,5}$";
        String noLetter = "^[0-9*]{1,5}$";

        StringBuilder stringBuffer = new StringBuilder();

        char[] array = mgs.toCharArray();

        for (int i = 0; i < array.length; i++) {
            char c = array[i];
            if (i < 17) {
                if (String.valueOf(c).matches(noLetter)) {
                    stringBuffer.append(c);
                }
            } else {
                if (String.valueOf(c).matches(noLetter)
                        || String.valueOf(c).matches(illSymbol)) {
                    stringBuffer.append(c);
                }
            }
        }
        if (!stringBuffer.toString().equals(mgs)) {
            mView.setIdNo(stringBuffer.toString());
        }
    }

    /**
     * Characters are appended while the running width stays within MAX_NAME_LENGTH, and the loop
     * stops once width reaches 40. A wide character that would overflow is skipped, but a later
     * narrow one can still fit: at width 39 a Chinese character is dropped and a following letter
     * kept, reaching 40.
     */
    public void getUsefulNameLength(String email) {
        int length = 0;

        StringBuilder stringBuffer = new StringBuilder();

        for (char c : email.toCharArray()) {
            if (length >= MAX_NAME_LENGTH) {
                break;
            }
            int tmpLength = 0;
            //中文和全角符号的占位算作2，半角字符占位1
            if (String.valueOf(c).getBytes(Charset.forName("UTF-8")).length == 1) {
                tmpLength = 1;
            } else {
                tmpLength = 2;
            }

            if (length + tmpLength <= MAX_NAME_LENGTH) {

                stringBuffer.append(c);
                length += tmpLength;
            }
        }
        if (!stringBuffer.toString().equals(email)) {
            mView.setName(stringBuffer.toString());
        }
    }

    /**
     * If the first EasyPermissions.b call returns true the camera opens at once; otherwise b is
     * called with the tip text and RC_CAMERA_PERM, and onPermissionsGranted opens the camera for
     * that code.
     */
    public void requestCameraStatePermission() {
        String[] perms = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.b(mView.getActivity(), perms)) {
            mView.openIdCardShoot();
        } else {
            EasyPermissions.b(
                    mView.getActivity(),
                    mView.getActivity().getString(R.string.permission_tip),
                    RC_CAMERA_PERM,
                    perms);
        }
    }

    public boolean isIdCardInfoAdd() {
        return isIdCardInfoAdd;
    }

    public void setIsIdCardInfoAdd(boolean isAdd) {
        isIdCardInfoAdd = isAdd;
    }

    public void setIsScan(boolean scan) {
        isScan = scan;
    }

    public boolean isScan() {
        return isScan;
    }

    @Override
    public void clear() {
        mModel.cancelOcrRequests();
    }

    public void requestTriggerActivate() {
        OcrApi.triggerActivate();
    }

    public void getOcrInfo() {
        mModel.searchOcrResult(new FinishableCallback<ApplicantInfo>() {
            @Override
            public void onSuccess(ApplicantInfo object, String code) {
                // canModify is updated from every successful response, even one whose status is
                // not 1.
                canModify = 1 == object.getType();
                if (1 == object.getStatus()) {
                    isAlreadyOcr = true;
                    mOcrInfoBean = object;
                    setOcrInfoView();
                }
            }

            @Override
            public void onSignError() {
            }

            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                mView.dismissLoading();
            }

            @Override
            public void onCodeError(String desc, String code) {
            }
        });
    }

    public void setOcrInfoView() {
        if (isAlreadyOcr) {
            mView.showOcrSuccess();
            mView.addOcrInfoView();
            // A null stored result still shows the success state and the OCR view, then only
            // clears the flag.
            if (mOcrInfoBean == null) {
                isAlreadyOcr = false;
                return;
            }
            String name = mOcrInfoBean.getName();
            String idCard = mOcrInfoBean.getIdNo();
            if (name != null && idCard != null) {
                mView.setName(name);
                mView.setIdNo(idCard);

                // setIdNoEditable is always false here, while the other two calls follow canModify.
                mView.setNameEditable(canModify);
                mView.setIdNoEditable(false);
                mView.setScanEnabled(canModify);
            }
            // With the flag cleared, a later call falls through to the scan branch or does
            // nothing.
            isAlreadyOcr = false;
        } else if (isScan) {
            getScanInfo();
            // Cleared after one read, so each setIsScan(true) applies the cached scan once.
            isScan = false;

        }

    }

    public void clearInfo() {
        IdCardOcrApi.clearCachedIdCardScan();
    }

    private void submitInfo(String realName, String idNo) {
        // Any successful payload moves straight to face verification; cancellation shows the
        // network error toast.
        mModel.submitOcrIdInfo(idNo, realName, new FinishableCallback() {
            @Override
            public void onSuccess(Object object, String code) {
                handleSuccess((String) object, code);
            }

            @Override
            public void onSignError() {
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

            @Override
            public void onCodeError(String desc, String code) {
                switch (code) {
                    case "111":
                        mView.startLoginActivity();
                        break;
                    case "2031":
                        mView.openErrorResult(desc);
                        break;
                    default:
                        mView.showToast(desc);
                }
            }

            public void handleSuccess(String msg, String code) {
                mView.openFaceVerify();
            }
        });
    }

    public void submitIdCardInfo(String name, String idCard) {
        // Only when canModify is true or a field is empty do the format checks and submitInfo run.
        if (!StringUtil.isNull(name) && !StringUtil.isNull(idCard) && !canModify) {
            mView.openFaceVerify();
            return;
        }
        // The name must be 2 to 20 characters, each a CJK ideograph from U+4E00 to U+9FA5 or one
        // of U+00B7 and U+2022.
        if (!name.matches("^[\\u4e00-\\u9fa5\\u00b7\\u2022]{2,20}$")) {
            mView.showNameLengthError();
            return;
        }
        // Only a minimum of 18 characters is checked here; longer values go on to submitInfo.
        if (idCard.length() < 18) {
            mView.showIdNoLengthError();
            return;
        }
        submitInfo(name, idCard);
    }

    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Request codes other than RC_CAMERA_PERM are ignored.
        if (requestCode == RC_CAMERA_PERM) {
            mView.openIdCardShoot();
        }
    }

    public void onPermissionsDenied(int requestCode, List<String> list) {
    }
}
