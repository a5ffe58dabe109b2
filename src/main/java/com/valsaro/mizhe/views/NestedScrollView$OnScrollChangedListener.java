package com.valsaro.mizhe.views;

/**
 * Receives vertical offsets only, new then old, after each scroll change.
 */
public interface NestedScrollView$OnScrollChangedListener {
		public void onScrollChanged(int top, int oldTop);
	}
