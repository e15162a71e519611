package cn.caltelio.utillib;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders of the app: on external storage when it is preferred and mounted, else internal.
 */
public class StorageUtil {

    /**
     * Folder for files the app keeps, such as pictures taken or downloaded; external preferred.
     */
    public static File getStorageDir(Context context) {
        return getStorageDir(context, true);
    }

    public static File getStorageDir(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && isExternalMounted()) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Folder for data that may be deleted at any time; external preferred.
     */
    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && isExternalMounted()) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
