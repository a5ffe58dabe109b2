package com.valsaro.mizhe.utils;

import android.text.Layout;
import android.widget.TextView;

public final class TextUtil {

	/**
	 * 测量text在textview中的长度精确到像素
	 * @param text  text
	 * @param view  textview
	 * @return 宽度尺寸
	 */
	public static float measureTextWidth(String text, TextView view) {
		// Pixel width of the text on one line with the view's paint. Padding and wrapping are
		// ignored.
		return Layout.getDesiredWidth(text, view.getPaint());
	}
}
