/*
 * Gathers device and app identity values: MAC address, installation id, brand, OS release, model,
 * and this package's version code and name. The MAC, model and version lookups turn missing values
 * or exceptions into fallback values instead of failing.
 */
package com.ralrovik.wallet;

import android.content.Context;
import android.os.Build;

import cn.caltelio.utillib.DeviceUtils;
import com.ralrovik.wallet.StringUtil;

public class DeviceInfoUtil {

    /**
     * Tries DeviceUtils.getMacAddress first and, if StringUtil.isNull judges the result blank,
     * falls back to DeviceUtils.readMacAddress. A null from the fallback becomes an empty string,
     * so this never returns null.
     */
    public static String getMacAddress(Context context){
        String mac = DeviceUtils.getMacAddress();
        if(StringUtil.isNull(mac)){
            mac = DeviceUtils.readMacAddress(context);
        }
        if (mac == null) {
            mac = "";
        }
        return mac;
    }

    public static String getInstallationId(Context context) {
        // The installation id is read under the name INSTALLATION from the parent of the cache
        // directory that DiskCacheDirs returns.
        String parent = DiskCacheDirs.getCacheDir(context, true).getParent();
        String id = DeviceUtils.readInstallationId(parent, "INSTALLATION");
        return id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Looks up UserManager.APPLICATION_ID rather than context.getPackageName(). Any exception is
     * logged and leaves the result at -1.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(UserManager.APPLICATION_ID, 0).versionCode;
        } catch (Exception e) {
            LogUtil.logError("get version code failed ! the exception is " + e.getMessage());
        }
        return versionCode;
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            // The pattern \s* removes every whitespace character, so "Pixel 4 XL" becomes
            // "Pixel4XL".
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

    /**
     * Returns an empty string if the package lookup throws. Otherwise it passes on the versionName
     * from the package info as it is, including null.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(UserManager.APPLICATION_ID, 0).versionName;
        } catch (Exception e) {
            LogUtil.logError("get version code failed ! the exception is " + e.getMessage());
        }
        return versionName;
    }
}
