package com.ralrovik.wallet;

import android.content.Context;

import cn.caltelio.utillib.StorageUtil;

import java.io.File;

/**
 * Folders of the object cache that CacheFactory builds.
 */
public final class DiskCacheDirs {

    /**
     * The app's cache folder: on external storage when preferred and usable, else internal.
     */
    public static File getCacheDir(Context context, boolean preferExternal) {
        return StorageUtil.getCacheDirectory(context, preferExternal);
    }

    /**
     * Folder of the size- and count-limited cache, "object-cache" in the cache folder.
     */
    public static File getLruDir(Context context) {
        File dir = new File(getCacheDir(context, true), "object-cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Folder of the unlimited cache used when no limit is set or the limited one cannot open.
     */
    public static File getFallbackDir(Context context) {
        return getCacheDir(context, true);
    }
}
