package com.valsaro.mizhe.views;

import android.view.ViewGroup;

/**
 * isBottom is asked on every touch down and downward scroll.
 */
public interface NestedScrollView$ParentScrollProvider {
		public boolean isBottom();
		public ViewGroup getParentScroll();
	}
