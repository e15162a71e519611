package cn.caltelio.log;

import android.util.Log;

/**
 * Writes to the Android log under a default tag, or under the tag given to {@link #tag(String)}.
 */
public class LogHelper {
	private static final String DEFAULT_TAG = "LogHelper";

	public static Printer tag(String tag) {
		return new Printer(tag);
	}

	public static void debug(String msg) {
		tag(DEFAULT_TAG).debug(msg);
	}

	public static void error(String msg) {
		Log.e(DEFAULT_TAG, msg);
	}

	public static void warn(String msg) {
		Log.w(DEFAULT_TAG, msg);
	}

	public static void debugFormat(String format, Object... args) {
		tag(DEFAULT_TAG).debugFormat(format, args);
	}

	/** Logs under one tag. */
	public static class Printer {
		private final String tag;

		Printer(String tag) {
			this.tag = tag;
		}

		public void debug(String msg) {
			Log.d(tag, msg);
		}

		public void debugFormat(String format, Object... args) {
			Log.d(tag, args.length == 0 ? format : String.format(format, args));
		}
	}
}
