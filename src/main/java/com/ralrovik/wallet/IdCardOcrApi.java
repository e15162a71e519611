/*
 * Uploads an ID card image for OCR to a URL that each subclass supplies through getRequestUrl, and
 * keeps the last scan result in a cache. recognizeIdCard posts the file and type under the
 * "verify_ocr_tag" tag and reports through a FinishableCallback without checking a reply
 * signature. The three cache methods share the key "cache_ocr_info": cacheIdCardScan stores the
 * entry, getCachedIdCardScan reads it back and clearCachedIdCardScan removes it.
 */
package com.ralrovik.wallet;

import cn.caltelio.cache.CacheManager;
import cn.caltelio.cache.CacheOptions;
import cn.caltelio.okhttp.HttpManager;
import cn.caltelio.okhttp.request.BaseRequest;

import com.ralrovik.k12.apply.model.bean.IdCardScanBean;
import com.ralrovik.k12.apply.model.bean.IdentityBean;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.JsonResponseCallback;

import java.io.File;

import org.json.JSONObject;

public abstract class IdCardOcrApi {
    /**
     * Subclasses give the full endpoint, and nothing is appended to it here.
     */
    protected abstract String getRequestUrl();

    public void recognizeIdCard(String imgPath, final int type, final FinishableCallback<IdentityBean> callback) {
        // The tag "verify_ocr_tag" is the one cancelOcrRequests cancels, so it stops this upload.
        HttpManager.post(getRequestUrl()).tag("verify_ocr_tag").timeout(60000L).params("uploadFile", new File(imgPath)).params("type", type).execute(new JsonResponseCallback() {
            @Override
            public void onJsonError(JSONObject object, Exception e) {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onJsonSuccess(JSONObject object, okhttp3.Call call) {
                try {
                    String responseCode = object.optString("code");
                    // For type 1 the content string is parsed and yields an IdentityBean built
                    // from 1, the "name" and the "idNo". Type 2 succeeds with a null value.
                    if (responseCode.equals("000")) {
                        if (type == 1) {
                            String contentJson = object.optString("content");
                            JSONObject contentObj = new JSONObject(contentJson);
                            String idcardName = contentObj.optString("name");
                            String idcardNo = contentObj.optString("idNo");
                            if (callback != null) {
                                callback.onSuccess(new IdentityBean(1, idcardName, idcardNo), responseCode);
                                return;
                            }
                            return;
                        }
                        if (type == 2 && callback != null) {
                            callback.onSuccess(null, responseCode);
                            return;
                        }
                        return;
                    }
                    if (callback != null) {
                        String errorMsg = object.optString("desc");
                        callback.onCodeError(errorMsg, responseCode);
                    }
                } catch (Throwable thrown) {
                    // A malformed content string in the type 1 branch is rethrown unchecked
                    // instead of being reported to the callback.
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

    /**
     * The stored object is cast back to IdCardScanBean, so the shared key must only ever hold that
     * type.
     */
    public static IdCardScanBean getCachedIdCardScan() {
        return (IdCardScanBean) CacheManager.getInstance().getObject("cache_ocr_info");
    }

    public static void clearCachedIdCardScan() {
        CacheManager.getInstance().remove("cache_ocr_info");
    }

    public void cacheIdCardScan(IdCardScanBean bean) {
        // The options turn logging on and persistence off before the bean is handed to putAsync
        // under the shared key.
        CacheOptions options = new CacheOptions(new CacheOptions.OptionsBuilder().setLogging(true).setPersistent(false));
        CacheManager.getInstance().putAsync("cache_ocr_info", bean, options);
    }

    public void cancelOcrRequests() {
        HttpManager.cancelTag("verify_ocr_tag");
    }
}
