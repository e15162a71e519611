package com.ralrovik.wallet;

import cn.caltelio.okhttp.HttpManager;
import cn.caltelio.okhttp.cache.CacheMode;
import cn.caltelio.okhttp.request.BaseRequest;

import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.AppSettings;
import com.ralrovik.k12.common.model.helper.MmdRequestCallback;
import com.ralrovik.k12.common.model.helper.MmdResponse;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.common.model.helper.ResponseCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageApi {

    /**
     * The tag must match the one set in checkUnreadMsg for this to reach that request.
     */
    public void cancelUnreadRequest() {
        HttpManager.cancelTag("checkUnreadMsg");
    }

    public void checkUnreadMsg(final ResponseCallback<Boolean>  callback) {
        Map params = new HashMap();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("channel", "demoApp");
        // sign is computed before it is added, so signParams sees only timestamp and channel.
        params.put("sign", RequestSigner.signParams(params));
        HttpManager.request(AppConstants.clientSecret
                + "app/message/getAppUnreadCount").tag("checkUnreadMsg").cacheMode(CacheMode.NO_CACHE).params(params)
                .execute(new MmdRequestCallback<Boolean>() {
            @Override
            public MmdResponse<Boolean> parseResponse(Response response) {
                MmdResponse mmd = new MmdResponse();

                try {
                    JSONObject json_data = new JSONObject(response.body().string());
                    mmd.code = json_data.optString("code");
                    String count_str = json_data.optString("content");
                    if(mmd.code.equals("000")) {
                        // True only for a numeric count above zero: "3" gives true, while "0" or
                        // "abc" gives false.
                        mmd.data = StringUtil.isNumeric(count_str) && Integer.valueOf(count_str).intValue() > 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return mmd;
            }

            @Override
            public void onSuccess(MmdResponse<Boolean> response, Call call, Response nil) {
                // Replies with any code other than 000 reach no callback.
                if (response.code.equals("000") && callback != null) {
                    callback.onSuccess(response.data, response.code);
                }
            }

            @Override
            public void onError(Call nil, Response response, Exception exception) {
            }

            @Override
            public void onFinish(MmdResponse<Boolean> response, Exception exception) {
            }

            @Override
            public void onStart(BaseRequest request) {
            }
        });
    }

    /**
     * Returns false when any stored login flag contains the current getStringM value; an empty
     * list returns true.
     */
    public boolean isFirstLogin() {
        String strFlag = AppSettings.getStringM("");
        List<String> loginFlags = AppSettings.getStringList("");
        if (loginFlags.size() > 0) {
            for (String loginFlag : loginFlags) {
                if (loginFlag.contains(strFlag)) {
                    return false;
                }
            }
        }

        return true;

    }

    /**
     * Nothing is recorded when fromNotification is true.
     */
    public void saveFirstLogin(boolean fromNotification) {
        if(!fromNotification) {
            AppSettings.addToStringList(AppSettings.getStringM(""));
        }

    }
}
