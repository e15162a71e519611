package cn.caltelio.utillib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignatureUtil {

    /**
     * MD5 of the package's first signing certificate, as 32 lower-case hex digits; null when the
     * package is unknown or carries no certificate.
     */
    public static String getSignature(Context context, String packageName) {
        Signature[] signatures;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signatures = info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        return HashUtil.hash(signatures[0].toByteArray());
    }
}
