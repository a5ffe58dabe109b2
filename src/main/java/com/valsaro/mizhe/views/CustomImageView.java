package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shared {@link com.valsaro.minebex.views.CustomImageView} under the name the app's own
 * screens use.
 */
public class CustomImageView extends com.valsaro.minebex.views.CustomImageView {

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
