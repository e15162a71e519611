/*
 * Asks the server whether the client version needs updating and keeps some results in AppSettings.
 * checkVersion sends version and channel by POST. On a 000 reply it sets the flag behind
 * isForceUpdate to true and parses content through parseVersion, which also stores the md5 that
 * getSavedVersion reads, then hands the bean to the callback. Other codes go to onCodeError and
 * request errors to onCancel. The request_version string links checkVersion to
 * cancelVersionRequest.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.bean.VersionUpdateBean;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.AppSettings;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class VersionApi {
    public void cancelVersionRequest() {
        ApiRequest.logResponse("request_version");
    }

    public static void saveUpdateFlag(boolean judge) {
        AppSettings.setFlagA(judge);
    }

    private VersionUpdateBean parseVersion(JSONObject content) {
        VersionUpdateBean versionBean = new VersionUpdateBean();
        // optInt, optBoolean and optString fall back to 0, false and "" for missing keys, so
        // sparse content still yields a full bean.
        versionBean.setVersion(content.optInt("version"));
        versionBean.setUrl(content.optString("downloadUrl"));
        versionBean.setUpdate(content.optBoolean("forceUpdate"));
        versionBean.setUpdateDesc(content.optString("versionDesc"));
        versionBean.setFileMd5(content.optString("md5"));
        // Each parse overwrites the stored md5, with "" when md5 is absent.
        saveMd5(content.optString("md5"));
        return versionBean;
    }

    private void saveMd5(String md5) {
        AppSettings.setStringO(md5);
    }

    public static String getSavedVersion() {
        return AppSettings.getStringO("");
    }

    public static boolean isForceUpdate(boolean judge) {
        // Reads the flag that saveUpdateFlag writes through setFlagA; judge is passed straight
        // through to getFlagA.
        return AppSettings.getFlagA(judge);
    }

    public void checkVersion(int version, final FinishableCallback<VersionUpdateBean> callback) {
        ApiRequest request = new MmdJsonRequest(AppConstants.phoneNumber + "version/isUpdateCurrentClient", "request_version");
        request.setMethod(1);
        request.addParam("version", version);
        request.addParam("channel", "demo_android");
        request.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onCancel();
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


            @SneakyThrows
            public void parseResponse(JSONObject response) {
                String code = response.optString("code");
                VersionUpdateBean versionBean = new VersionUpdateBean();
                if ("000".equals(code)) {
                    // Set on every 000 reply before content is examined, regardless of the
                    // forceUpdate field.
                    saveUpdateFlag(true);
                    String content = response.optString("content");
                    // When StringUtil.isNull judges content null, the callback still gets
                    // onSuccess, with the empty bean made above.
                    if (!StringUtil.isNull(content)) {
                        JSONObject contentJson = new JSONObject(content);
                        versionBean = parseVersion(contentJson);
                    }

                    if (callback != null) {
                        callback.onSuccess(versionBean, code);
                    }
                } else {
                    String desc = response.optString("desc");
                    if (callback != null) {
                        callback.onCodeError(desc, code);
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                parseResponse((JSONObject) response);
            }
        });
        request.executeDefault();
    }
}
