/*
 * Fetches the wallet welcome page state, parses it into a WalletWelcomeBean and offers a slot in
 * CacheManager to keep it. fetchWalletWelcome signs only a timestamp and reads the reply without
 * signature verification. On code "000" the content is parsed by parseWalletStatus. The fetch does
 * not store its result, so a caller that wants getCachedWalletStatus to return it must call
 * cacheWalletStatus itself.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.WalletWelcomeBean;
import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.common.model.helper.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.caltelio.cache.CacheManager;

public class WalletWelcomeApi {
    public static void fetchWalletWelcome(final ResponseCallback<WalletWelcomeBean> callback) {

        String requestUrl = AppConstants.userToken + "apply/welcomePage";
        ApiRequest requestHandler = new MmdJsonRequest(requestUrl, "wallet_entry");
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

            // With a null callback the reply is not even parsed, since there is nobody to receive
            // it.
            public void handleResponse(JSONObject response) {
                if (callback != null) {
                    String code = response.optString("code");
                    if (code.equals("000")) {
                        callback.onSuccess(parseWalletStatus(response), code);
                    } else {
                        String msg = response.optString("desc");
                        callback.onCodeError(msg, code);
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
     * Unlike OcrApi.parseOcrResult, a missing or malformed content does not throw here. The stack
     * trace is printed and a freshly constructed bean with no setter called is returned, so
     * callers cannot tell it apart from a reply whose fields are all empty.
     */
    public static WalletWelcomeBean parseWalletStatus(JSONObject json) {
        WalletWelcomeBean walletStatus = new WalletWelcomeBean();
        String contentStr = json.optString("content");
        String withoutOrderBannerPic, withOrderBannerPic;
        boolean walletExist;
        try {
            JSONObject contentJson = new JSONObject(contentStr);
            withoutOrderBannerPic = contentJson.optString("withoutOrderBannerPic");
            withOrderBannerPic = contentJson.optString("withOrderBannerPic");
            // optBoolean yields false when walletExistedFlag is absent.
            walletExist = contentJson.optBoolean("walletExistedFlag");
        } catch (JSONException e) {
            e.printStackTrace();
            return walletStatus;
        }
        walletStatus.setWithoutOrderBannerPic(withoutOrderBannerPic);
        walletStatus.setWithOrderBannerPic(withOrderBannerPic);
        walletStatus.setWalletExistedFlag(walletExist);
        return walletStatus;
    }

    public static void cacheWalletStatus(WalletWelcomeBean walletStatus) {
        // Uses the same fixed key that getCachedWalletStatus reads.
        CacheManager.getInstance().put("cache_key_wallet_status", walletStatus);
    }

    public static WalletWelcomeBean getCachedWalletStatus() {
        // The cast assumes that only a WalletWelcomeBean is put under this key, as
        // cacheWalletStatus does.
        return (WalletWelcomeBean) CacheManager.getInstance().getObject("cache_key_wallet_status");
    }
}
