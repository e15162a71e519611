/*
 * Uploads a patch photo of an ID card as a multipart POST under the "request_upload_patch_pic" tag
 * and reports the outcome through a ResponseCallback. The reply's "code" is read with no signature
 * check. A code of "000" yields an empty string as the result, and any other code goes to
 * onCodeError with the "desc" text.
 */
package com.ralrovik.wallet;

import cn.caltelio.okhttp.HttpManager;
import cn.caltelio.okhttp.request.BaseRequest;

import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.JsonResponseCallback;
import com.ralrovik.k12.common.model.helper.ResponseCallback;

import java.io.File;

import org.json.JSONObject;

public class IdCardPatchUploader {
    public void uploadIdCardPatchPic(String seqNo, String userToken, String idPicPath, final ResponseCallback<String> callback) {
        // seqNo is sent as "orderNo" and the userToken argument as "key", with a fixed "imageNo"
        // of 1. The file goes under "image" named "1.jpg", with a 60000 ms timeout.
        HttpManager.post(AppConstants.userToken + "uploadPicture/uploadIdCardTakePatchPic").tag("request_upload_patch_pic").timeout(60000L).params("orderNo", seqNo).params("key", userToken).params("imageNo", 1).params("image", new File(idPicPath), "1.jpg", okhttp3.MediaType.parse("image/jpg")).execute(new JsonResponseCallback() {
            @Override
            public void onJsonError(JSONObject object, Exception e) {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onJsonSuccess(JSONObject object, okhttp3.Call call) {
                String responseCode = object.optString("code");
                if (responseCode.equals("000")) {
                    if (callback != null) {
                        // The success value carries no data, so only the code tells the caller the
                        // upload was accepted.
                        callback.onSuccess("", responseCode);
                    }
                } else if (callback != null) {
                    String errorMsg = object.optString("desc");
                    callback.onCodeError(errorMsg, responseCode);
                }
            }

            @Override
            public void onNetworkError(okhttp3.Call call, okhttp3.Response response, Exception e) {
                // A transport error reaches the caller as onCancel, and an unreadable reply as
                // onFinish.
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onRequestStart(BaseRequest request) {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
    }
}
