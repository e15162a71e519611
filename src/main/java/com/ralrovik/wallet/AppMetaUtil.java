/*
 * Reads a string value from the app's manifest meta-data, and stores or recovers a client id that,
 * when non-blank, is added to HttpManager as the mmAppId header.
 */
package com.ralrovik.wallet;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.caltelio.okhttp.HttpManager;

import com.ralrovik.k12.common.model.helper.AppSettings;

public class AppMetaUtil {

    /**
     * Returns null when the package lookup fails, when the application has no meta-data bundle, or
     * when the key is absent or not stored as a string.
     */
    public static String getMetaData(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                value = ai.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A non-blank cid is saved through AppSettings, while a blank one (per StringUtil.isNull) is
     * replaced by the saved value, with "" as the default. The method returns true and sets the
     * header only if the resulting id is non-blank.
     */
    public static boolean saveAppId(String cid) {
        boolean flag;
        if (!StringUtil.isNull(cid)) {
            AppSettings.setStringI(cid);
        } else {
            cid = AppSettings.getStringI("");
        }
        flag = !StringUtil.isNull(cid);

        // 设置http appId
        if (flag) {
            HttpManager.getInstance().addHeader("mmAppId", cid);
        }
        return flag;
    }
}
