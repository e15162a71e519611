/*
 * Uploads a face photo as a multipart POST and turns the signed JSON reply into a VerifyResultBean
 * for the caller. Only type 3 sends the extra "delta" value, and only type 3 reads fields from the
 * reply's content; on "000" other types receive an unfilled bean. Transport errors surface as
 * onCancel and unreadable replies as onFinish. cancelFaceRequests stops the upload through its
 * "submit_face_img" tag.
 */
package com.ralrovik.wallet;

import cn.caltelio.okhttp.HttpManager;
import cn.caltelio.okhttp.request.BaseRequest;
import cn.caltelio.okhttp.request.PostRequest;

import com.ralrovik.k12.apply.model.bean.VerifyResultBean;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.JsonResponseCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import org.json.JSONObject;

public class FaceRecognitionApi {
    public void uploadFaceImage(final int type, byte[] imgBytes, String seqNo, final FinishableCallback<VerifyResultBean> callback) {
        PostRequest okHttpRequest = HttpManager.post(AppConstants.userToken + "face/faceRecognition");
        // seqNo is sent as "delta" only for type 3, which is also the only type whose reply
        // content is parsed below.
        if (type == 3) {
            okHttpRequest.params("delta", seqNo);
        }
        // The image bytes go out as file "1.jpg" with type image/jpg, alongside the type, a fixed
        // version of 1 and a 60000 ms timeout.
        okHttpRequest.tag("submit_face_img").timeout(60000L).params("type", type).params("version", 1).params("uploadFile", imgBytes, "1.jpg", okhttp3.MediaType.parse("image/jpg")).execute(new JsonResponseCallback() {
            @Override
            public void onJsonError(JSONObject object, Exception e) {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onJsonSuccess(JSONObject object, okhttp3.Call call) {
                try {
                    if (!RequestSigner.verifySign(object)) {
                        if (callback != null) {
                            callback.onSignError();
                            return;
                        }
                        return;
                    }
                    String responseCode = object.optString("code");
                    // On "000" a bean is created for every type but filled only when type is 3.
                    if ("000".equals(responseCode)) {
                        VerifyResultBean bean = new VerifyResultBean();
                        // content is a JSON string and is parsed again here. A result of 1 fills
                        // the message and remaining count from "msg" and "flag"; any other result
                        // fills max retry and retry count from "applyType" and "contactsFlag". The
                        // result itself is stored either way.
                        if (type == 3) {
                            String contentJson = object.optString("content");
                            JSONObject contentObj = new JSONObject(contentJson);
                            int result = contentObj.optInt("result");
                            if (result == 1) {
                                bean.setErrorMsg(contentObj.optString("msg"));
                                bean.setRemainingCount(contentObj.optInt("flag"));
                            } else {
                                bean.setMaxRetry(contentObj.optInt("applyType"));
                                bean.setRetryCount(contentObj.optInt("contactsFlag"));
                            }
                            bean.setResult(result);
                        }
                        if (callback != null) {
                            callback.onSuccess(bean, responseCode);
                            return;
                        }
                        return;
                    }
                    String errorMsg = object.optString("desc");
                    if (callback != null) {
                        callback.onCodeError(errorMsg, responseCode);
                    }
                } catch (Throwable thrown) {
                    // A content string that fails to parse is rethrown unchecked instead of going
                    // to onCodeError.
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void onNetworkError(okhttp3.Call call, okhttp3.Response response, Exception e) {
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

            // Rethrows a checked exception without declaring it.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    public void cancelFaceRequests() {
        HttpManager.cancelTag("submit_face_img");
    }
}
