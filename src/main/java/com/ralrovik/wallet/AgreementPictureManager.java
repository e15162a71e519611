/*
 * Keeps per-user lists of agreement pictures in CacheManager and uploads single pictures over
 * HTTP. Every cache read, write and removal uses the user token with "agreement_picture_cache"
 * appended as the key, so token "abc" maps to "abcagreement_picture_cache". clearAllCaches reads
 * each token's cached list and passes it to deleteLocalFiles. deleteLocalFiles drops the cache
 * entry and deletes the local file of each item that has no upload URI. uploadPicture tags its
 * request so cancelUpload can abort it, and it maps the HTTP callbacks onto a ResponseCallback.
 */
package com.ralrovik.wallet;

import cn.caltelio.cache.CacheManager;
import cn.caltelio.okhttp.HttpManager;
import cn.caltelio.okhttp.request.BaseRequest;
import cn.caltelio.utillib.StringUtils;

import com.ralrovik.k12.apply.model.bean.WalletAgreementBean;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.wallet.JsonCallback;
import com.ralrovik.k12.common.model.helper.ResponseCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

public class AgreementPictureManager {
    private static void removeCache(String userToken) {
        CacheManager.getInstance().remove(userToken + "agreement_picture_cache");
    }

    public static ArrayList<WalletAgreementBean> getCachedAgreements(String userToken) {
        // The raw cast is unchecked, so a stored object that is not an ArrayList throws
        // ClassCastException here.
        return (ArrayList) CacheManager.getInstance().getObject(userToken + "agreement_picture_cache");
    }

    // Drops the cache entry and deletes local picture files that were never uploaded.
    private static void deleteLocalFiles(String token, List<WalletAgreementBean> walletAgreementBeen) {
        removeCache(token);
        if (walletAgreementBeen != null && walletAgreementBeen.size() > 0) {
            for (WalletAgreementBean walletAgreementBean : walletAgreementBeen) {
                // An item counts as not uploaded when its URI is null or StringUtils.isNull
                // reports it empty. It also needs a non-null local path, because new File(null)
                // would throw.
                if ((walletAgreementBean.getUri() == null || StringUtils.isNull(walletAgreementBean.getUri())) && walletAgreementBean.getLocalUrl() != null) {
                    File file = new File(walletAgreementBean.getLocalUrl());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    public static void clearAllCaches(List<String> tokens) {
        // tokens must not be null, or the for-each throws NullPointerException; blank tokens are
        // skipped.
        for (String s : tokens) {
            if (!StringUtils.isNull(s)) {
                // The list is read before deleteLocalFiles removes the cache entry, so its files
                // can still be found once the entry is gone.
                deleteLocalFiles(s, getCachedAgreements(s));
            }
        }
    }

    public void uploadPicture(String orderNo, String dictKey, int imageNo, String imgPath, final ResponseCallback<String> callback) {
        // The tag must match the one cancelUpload passes to HttpManager.cancelTag. The file is
        // always sent as "1.jpg" with type image/jpg, whatever imgPath names.
        HttpManager.post(AppConstants.userToken + "pay/uploadPatchPic").tag("tag_upload_agreement").timeout(60000L).params("orderNo", orderNo).params("key", dictKey).params("imageNo", imageNo).params("image", new File(imgPath), "1.jpg", MediaType.parse("image/jpg")).execute(new JsonCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                // A transport error or an unparseable body reaches the caller as onCancel;
                // onFailure follows every request.
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject, Exception e) {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                // optString gives an empty string for an absent key, so code is never null and
                // equals cannot throw. Only "000" counts as success; any other code, such as "" or
                // "001", goes to onCodeError along with the desc text.
                String code = jsonObject.optString("code");
                String desc = jsonObject.optString("desc");
                if (code.equals("000")) {
                    if (callback != null) {
                        callback.onSuccess(desc, code);
                    }
                } else if (callback != null) {
                    callback.onCodeError(desc, code);
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
    }

    public void cacheAgreements(String userToken, ArrayList<WalletAgreementBean> agreements) {
        // Writes under the same key that getCachedAgreements and removeCache use.
        CacheManager.getInstance().put(userToken + "agreement_picture_cache", agreements);
    }

    public void cancelUpload() {
        HttpManager.cancelTag("tag_upload_agreement");
    }
}
