/*
 * Covers the OCR identity flow: submitting the recognised ID number and name, querying the
 * recognition result, and firing an activation trigger. Each request signs a map that holds the
 * same values it sends, then adds the signature as the "sign" parameter. searchOcrResult checks
 * the reply signature and turns its "content" JSON into an ApplicantInfo through parseOcrResult.
 * submitOcrIdInfo instead reads the reply without verification and passes the server's "desc" back
 * on success. triggerActivate is static and has no callback, so its outcome is never observed
 * here.
 */
package com.ralrovik.wallet;

import cn.caltelio.okhttp.HttpManager;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OcrApi {

    public void submitOcrIdInfo(String id, String name, final FinishableCallback<String> callback) {
        String ocrRequestUrl = AppConstants.userToken + "activate/submitOcrIdInfo";
        // The signing map and the request parameters are filled separately. A field added to one
        // must also be added to the other, or the signature no longer covers exactly the
        // parameters sent.
        ApiRequest ocrRequestHandler = new MmdJsonRequest(ocrRequestUrl, "submit_ocr_info_tag");
        ocrRequestHandler.setMethod(1);
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", timestamp);
        map.put("id", id);
        map.put("name", name);
        ocrRequestHandler.addParam("timestamp", timestamp);
        ocrRequestHandler.addParam("id", id);
        ocrRequestHandler.addParam("name", name);

        // Signed over timestamp, id and name only; "sign" is added after signing and is not part
        // of the input.
        ocrRequestHandler.addParam("sign", RequestSigner.signParams(map));
        ocrRequestHandler.setListener(new ApiRequest.SimpleListener() {

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            public void handleResponse(JSONObject response) {
                // No RequestSigner.verifySign call is made here, so onSignError is never raised
                // for this request. On "000" the desc text becomes the success data.
                String codeStr = response.optString("code");
                if (codeStr.equals("000")) {
                    if (callback != null) {
                        String msg = response.optString("desc");
                        callback.onSuccess(msg, codeStr);
                    }
                } else {
                    if (callback != null) {
                        String msg = response.optString("desc");
                        callback.onCodeError(msg, codeStr);
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        ocrRequestHandler.executeDefault();

    }

    /**
     * The tags are the ones the two callback-driven requests are created with;
     * trigger_activate_tag is not cancelled here.
     */
    public void cancelOcrRequests() {
        HttpManager.cancelTag("search_orc_tag");
        HttpManager.cancelTag("submit_ocr_info_tag");
    }

    public void searchOcrResult(final FinishableCallback<ApplicantInfo> callback) {
        String requestUrl = AppConstants.userToken + "ocr/searchOCR";
        ApiRequest requestHandler = new MmdJsonRequest(requestUrl, "search_orc_tag");
        requestHandler.setMethod(1);
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", timestamp);
        requestHandler.addParam("timestamp", timestamp);
        requestHandler.addParam("sign", RequestSigner.signParams(map));
        requestHandler.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            public void handleResponse(JSONObject response) {
                // A reply that fails verification ends with onSignError only.
                if (!RequestSigner.verifySign(response)) {
                    if (callback != null) {
                        callback.onSignError();
                    }
                    return;
                }
                String codeStr = response.optString("code");
                if ("000".equals(codeStr)) {
                    // parseOcrResult throws the JSONException raised by a missing or malformed
                    // content, so the callback gets no onSuccess for such a reply.
                    ApplicantInfo applicantInfo = parseOcrResult(response);
                    if (callback != null) {
                        callback.onSuccess(applicantInfo, codeStr);
                    }
                } else {
                    String msg = response.optString("desc");
                    if (callback != null) {
                        callback.onCodeError(msg, codeStr);
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        requestHandler.executeDefault();
    }

    /**
     * Fields absent from content fall back to org.json defaults: 0 for the ints and an empty
     * string for name and idNo. With isOcrSuc 1 and modifyFlag 0, the result has status 1 and type
     * 0. With isOcrSuc 0, it has status 0 and type 1, whatever modifyFlag holds.
     */
    private ApplicantInfo parseOcrResult(JSONObject json) {
        ApplicantInfo userInfo = new ApplicantInfo();
        String contentStr = json.optString("content");
        int ocrCode, type;
        String name, idNo;
        try {
            JSONObject contentJson = new JSONObject(contentStr);
            ocrCode = contentJson.optInt("isOcrSuc");
            // modifyFlag is only read when OCR succeeded
            type = contentJson.optInt("isOcrSuc") == 1 ? contentJson.optInt("modifyFlag") : 1;
            name = contentJson.optString("name");
            idNo = contentJson.optString("idNo");
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        userInfo.setStatus(ocrCode);
        userInfo.setType(type);
        userInfo.setName(name);
        userInfo.setIdNo(idNo);
        return userInfo;
    }

    /**
     * Fire-and-forget: it is built with the Builder and has no listener, so no result reaches the
     * caller. The raw Map lets the timestamp and the sign share one map, which is passed whole to
     * addParams.
     */
    public static void triggerActivate() {
        Map map = new HashMap<>();
        String timestamp = String.valueOf(System.currentTimeMillis());
        map.put("timestamp", timestamp);
        // The signature covers only the timestamp, since it is computed before "sign" is stored in
        // the same map.
        map.put("sign", RequestSigner.signParams(map));
        new MmdJsonRequest.Builder()
                .setUrl(AppConstants.userToken + "activate/triggerActivate")
                .setTag("trigger_activate_tag")
                .addParams(map)
                .build().execute();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same helper as in the other classes here. The unchecked, erased cast rethrows the
        // JSONException itself, and the RuntimeException return type lets parseOcrResult write
        // throw sneakyThrow(e) so that its locals count as assigned.
        throw (T) thrown;
    }
}
