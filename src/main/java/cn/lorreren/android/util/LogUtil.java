package cn.lorreren.android.util;

import android.util.Log;

/** Debug log of this package's utilities, written only while {@link #isDebug} is set. */
public final class LogUtil {
	public static boolean isDebug = false;

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, msg);
		}
	}
}
