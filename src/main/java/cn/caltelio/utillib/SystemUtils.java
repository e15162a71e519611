package cn.caltelio.utillib;

import java.io.File;

public class SystemUtils {

    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/",
            "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/",
            "/data/local/"};

    /**
     * True when the device looks rooted: an su binary lies in one of the usual folders. The
     * welcome screen then shows its root warning.
     */
    public static boolean isDeviceRooted() {
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
