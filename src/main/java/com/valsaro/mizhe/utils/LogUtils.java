package com.valsaro.mizhe.utils;

import android.util.Log;

/**
 * log辅助类
 * 
 */
public final class LogUtils {

	/**
	 * Only enabled gates output here; the other flags are not read by these methods.
	 */
	public static boolean enabled = true;
	public static boolean verboseEnabled = false;
	public static boolean errorEnabled = false;
	public static boolean warnEnabled = false;
	public static boolean traceEnabled = false;

	public static int i(String tag, String msg) {
		// Returns 0 when disabled, otherwise the byte count from android.util.Log.
		return enabled ? Log.i(tag, msg) : 0;
	}

	public static int d(String tag, String msg) {
		return enabled ? Log.d(tag, msg) : 0;
	}

	public static int e(String tag, String msg) {
		return enabled ? Log.e(tag, msg) : 0;
	}

	public static int stackTrace(String tag, Throwable throwable) {
		return enabled ? Log.e(tag, Log.getStackTraceString(throwable)) : 0;
	}

	public static int w(String tag, String msg) {
		return enabled ? Log.w(tag, msg) : 0;
	}

}
