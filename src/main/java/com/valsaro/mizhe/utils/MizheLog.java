package com.valsaro.mizhe.utils;

/**
 * The log calls of the network layer; they write through {@link LogUtils}.
 */
public final class MizheLog {

	public static final boolean DEBUG = LogUtils.DEBUG;

	public static int d(String tag, String msg) {
		return LogUtils.d(tag, msg);
	}

	public static int i(String tag, String msg) {
		return LogUtils.i(tag, msg);
	}

	public static int w(String tag, String msg) {
		return LogUtils.w(tag, msg);
	}

	public static int e(String tag, String msg) {
		return LogUtils.e(tag, msg);
	}
	/** Whether request errors are also shown as toasts (for testers). */
	public static final boolean DEBUG_TOAST_ERROR = false;

	public static int e(String tag, Throwable throwable) {
		return LogUtils.stackTrace(tag, throwable);
	}
}
