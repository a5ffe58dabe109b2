package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's blank/loading/error page: the shared {@link com.valsaro.minebex.views.EmptyView}
 * under the name the app's older screens use.
 */
public class EmptyView extends com.valsaro.minebex.views.EmptyView {

	public EmptyView(Context context) {
		super(context);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
