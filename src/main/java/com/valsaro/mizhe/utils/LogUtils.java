/*
 * Thin wrappers over android.util.Log, gated by the single enabled flag: each call logs and
 * returns Log's result when the flag is set, and returns 0 otherwise. The longer names such as
 * debug, warn and error only forward to the short ones. The Throwable overloads log the full stack
 * trace at error level.
 */
package com.valsaro.mizhe.utils;

import android.util.Log;

/**
 * log辅助类
 * 
 */
public final class LogUtils {

	/**
	 * Public and mutable, so callers can switch all output on or off at runtime.
	 */
	public static boolean enabled = true;
	public static boolean verboseEnabled = false;
	public static boolean errorEnabled = false;
	public static boolean warnEnabled = false;
	public static boolean traceEnabled = false;

	public static int i(String tag, String msg) {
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

	public static final boolean DEBUG = false;

	public static int debug(String tag, String msg) {
		return d(tag, msg);
	}

	public static int info(String tag, String msg) {
		return i(tag, msg);
	}

	public static int warn(String tag, String msg) {
		return w(tag, msg);
	}

	public static int error(String tag, String msg) {
		return e(tag, msg);
	}

	public static int error(String tag, Throwable throwable) {
		return stackTrace(tag, throwable);
	}

	public static int logThrowable(String tag, Throwable throwable) {
		return stackTrace(tag, throwable);
	}

}
