/*
 * Loads the XinGothic.ttf typeface from the app assets once and caches it for later calls.
 */
package com.valsaro.mizhe.utils;

import android.graphics.Typeface;

import font.library.typeface.config.TypefaceUtils;

import com.valsaro.mizhe.MizheApplication;

public final class FontManager {
	private static Typeface typeface = null;

	public static Typeface getTypeface() {
		Typeface result = null;

		// If loading throws, null is returned and the cache stays null, so the next call tries
		// again.
		try {
			if (typeface == null) {
				typeface = TypefaceUtils.load(MizheApplication.getApp().getAssets(), "XinGothic.ttf");
			}
		} catch (Exception e) {
			return result;
		}

		result = typeface;
		return result;
	}
}
