/*
 * Resource lookups through the application object's resources, so callers need no Context;
 * getString and getColorStateList2 only forward to the other two methods.
 */
package com.valsaro.mizhe.utils;

import android.content.res.ColorStateList;

import com.valsaro.mizhe.MizheApplication;

public final class ResourceUtils {
	public static String getFormattedString(int id, Object... args) {
		// The id must name a format string; args fill its placeholders, and with no args the
		// string is returned as stored.
		return MizheApplication.getApp().getResources().getString(id, args);
	}


	/**
	 * Returns a color association particular to a resource ID.
	 */
	public static ColorStateList getColorStateList(int id) {
		return MizheApplication.getApp().getResources().getColorStateList(id);
	}

	public static ColorStateList getColorStateList2(int id) {
		return getColorStateList(id);
	}

	public static String getString(int id, Object... args) {
		return getFormattedString(id, args);
	}
}
