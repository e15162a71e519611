package cn.caltelio.lib.permission;

import android.app.Activity;
import android.content.Context;

/**
 * The app's name for the runtime permission helper of the card-scan library, with its calls also
 * under the short name b.
 */
public class EasyPermissions extends cn.caltelio.cardscanlib.utils.EasyPermissions {

    /**
     * Same as hasPermissions.
     */
    public static boolean b(Context context, String... perms) {
        return hasPermissions(context, perms);
    }

    /**
     * Same as requestPermissions.
     */
    public static void b(Activity activity, String rationale, int requestCode, String... perms) {
        requestPermissions(activity, rationale, requestCode, perms);
    }

    /**
     * Same as onRequestPermissionsResult.
     */
    public static void b(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }
}
