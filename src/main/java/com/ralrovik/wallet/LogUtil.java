/*
 * Acts as a thin gate over LogHelper: each method forwards only while the private debugEnabled
 * flag is true. That flag starts false and no method here changes it.
 */
package com.ralrovik.wallet;

import cn.caltelio.log.LogHelper;

public class LogUtil {
	private static boolean debugEnabled = false;

	public static void logDebug(String msg) {
		if (debugEnabled) {
			LogHelper.debug(msg);
		}
	}

	public static void logDebugTagged(String tag, String msg) {
		if (debugEnabled) {
			LogHelper.tag(tag).debug(msg);
		}
	}
	public static void logError(String msg) {
		if (debugEnabled) {
			LogHelper.error(msg);
		}
	}

	public static void logInfo(String msg) {
		if (debugEnabled) {
			// Info messages go out at debug level through debugFormat with an empty argument
			// array.
			LogHelper.debugFormat(msg, new Object[0]);
		}
	}

	public static void logInfoTagged(String tag, String msg) {
		if (debugEnabled) {
			LogHelper.tag(tag).debugFormat(msg, new Object[0]);
		}
	}

	public static void logWarning(String msg) {
		if (debugEnabled) {
			LogHelper.warn(msg);
		}
	}

}
