/*
 * Fetches, submits and uploads an order's patch items through the wallet backend.
 * requestPatchBolts and submitPatchInfo copy caller-supplied params onto an MmdJsonRequest, adding
 * no timestamp or sign of their own, and verify the reply's signature before branching on code
 * "000". uploadPatchPic posts a multipart image through HttpManager without that check. Each
 * request carries one of the three tag constants, which cancelPatchRequests cancels together.
 */
package com.ralrovik.wallet;

import cn.caltelio.okhttp.HttpManager;
import cn.caltelio.okhttp.request.BaseRequest;
import cn.caltelio.utillib.StringUtils;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.common.model.helper.ResponseCallback;
import com.ralrovik.k12.common.model.helper.SimpleJsonCallback;
import com.ralrovik.k12.mine.model.bean.PatchBoltBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatchBoltApi {

    private static final String REQUEST_PATCH_BOLT_DATA_TAG = "request_patch_bolt_data";
    private static final String SUBMIT_PATCH_BOLT_DATA_TAG = "submit_patch_bolt_data";
    private static final String UPLOAD_PATCH_PIC_TAG = "request_upload_patch_pic";

    /**
     * Sends the caller's params to pay/getPatchInfo and turns the content array into
     * PatchBoltBeans, in array order. An array "[]" delivers an empty list to onSuccess.
     */
    public static void requestPatchBolts(Map<String, Object> params, final FinishableCallback<List<PatchBoltBean>> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.BASE_URL + "pay/getPatchInfo", REQUEST_PATCH_BOLT_DATA_TAG);
        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }
        request.setListener(new ApiRequest.SimpleListener() {
            public void handleResponse(JSONObject jsonObject) throws JSONException {
                if (!RequestSigner.verifySign(jsonObject)) {
                    if (callback != null) {
                        callback.onSignError();
                    }
                    return;
                }
                // handle code
                String code = jsonObject.optString("code");
                if (code.equals("000")) {
                    String contentString = jsonObject.optString("content");
                    JSONArray jsonArray = null;
                    // When StringUtils.isNull reports the content as null, jsonArray stays null
                    // and a "000" reply produces neither onSuccess nor onCodeError.
                    if (!StringUtils.isNull(contentString)) {
                        jsonArray = new JSONArray(contentString);
                    }
                    if (jsonArray != null) {
                        List<PatchBoltBean> patchBoltList = new ArrayList<>();
                        for (int m = 0; m < jsonArray.length(); m++) {
                            // A non-object element throws ClassCastException, which is not a
                            // JSONException, so it passes out of onSuccess without going through
                            // sneakyThrow.
                            JSONObject itemJson = (JSONObject) jsonArray.get(m);
                            String key = itemJson.optString("key");
                            int keyType = itemJson.optInt("keyType");
                            int maxImageCount = itemJson.optInt("maxImageCount");
                            // The tips key is held in a local named title and stored through
                            // setTips.
                            String title = itemJson.optString("tips");
                            String value = itemJson.optString("value");
                            String reminder = itemJson.optString("reminder");
                            PatchBoltBean bean = new PatchBoltBean();
                            bean.setKey(key);
                            bean.setKeyType(keyType);
                            bean.setMaxImageCount(maxImageCount);
                            bean.setTips(title);
                            bean.setValue(value);
                            bean.setReminder(reminder);
                            patchBoltList.add(bean);
                        }

                        if (callback != null) {
                            callback.onSuccess(patchBoltList, code);
                        }
                    }
                } else {
                    if (callback != null) {
                        String desc = jsonObject.optString("desc");
                        callback.onCodeError(desc, code);
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    handleResponse((JSONObject) response);
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        request.executeDefault();
    }

    /**
     * Posts a multipart form to pay/uploadPatchPic with orderNo, key, imageNo fixed at 1 and the
     * file at imagePath sent as "1.jpg" with type image/jpg. There is no sign and no reply
     * signature check. Success passes an empty string; onFailure is forwarded as onFinish and
     * onError as onCancel.
     */
    public void uploadPatchPic(String orderId, String itemId, String imagePath, final ResponseCallback<String> callback) {
        HttpManager.post(AppConstants.BASE_URL + "pay/uploadPatchPic")
                .tag(UPLOAD_PATCH_PIC_TAG)
                .timeout(60000L)
                .params("orderNo", orderId)
                .params("key", itemId)
                .params("imageNo", 1)
                .params("image", new File(imagePath), "1.jpg", MediaType.parse("image/jpg"))
                .execute(new SimpleJsonCallback() {
            @Override
            public void onJsonSuccess(JSONObject response, Call call) {
                // handle code
                String code = response.optString("code");
                if (code.equals("000")) {
                    if (callback != null) {
                        String desc = "";
                        callback.onSuccess(desc, code);
                    }
                } else {
                    if (callback != null) {
                        String desc = response.optString("desc");
                        callback.onCodeError(desc, code);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onStart(BaseRequest request) {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailure(JSONObject response, Exception e) {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Cancels all three tags through HttpManager, including the two used by MmdJsonRequest calls in
     * this class.
     */
    public void cancelPatchRequests() {
        HttpManager.cancelTag(REQUEST_PATCH_BOLT_DATA_TAG);
        HttpManager.cancelTag(SUBMIT_PATCH_BOLT_DATA_TAG);
        HttpManager.cancelTag(UPLOAD_PATCH_PIC_TAG);
    }

    /**
     * Sends the caller's params unchanged to pay/submitPatchInfo under SUBMIT_PATCH_BOLT_DATA_TAG.
     * After the reply's signature is checked, code "000" yields onSuccess with an empty string and
     * any other code yields onCodeError with the reply's desc.
     */
    public void submitPatchInfo(Map<String, Object> params,final FinishableCallback<String> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.BASE_URL + "pay/submitPatchInfo", SUBMIT_PATCH_BOLT_DATA_TAG);
        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }
        request.setListener(new ApiRequest.SimpleListener() {
            public void handleResponse(JSONObject jsonObject) {
                if (!RequestSigner.verifySign(jsonObject)) {
                    if (callback != null) {
                        callback.onSignError();
                    }
                    return;
                }
                // handle code
                String code = jsonObject.optString("code");
                if (code.equals("000")) {
                    if (callback != null) {
                        String desc = "";
                        callback.onSuccess(desc, code);
                    }
                } else {
                    if (callback != null) {
                        String desc = jsonObject.optString("desc");
                        callback.onCodeError(desc, code);
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        request.executeDefault();
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers infer T as RuntimeException, so the checked exception leaves onSuccess as is;
        // the method never returns normally.
        throw (T) thrown;
    }

}
