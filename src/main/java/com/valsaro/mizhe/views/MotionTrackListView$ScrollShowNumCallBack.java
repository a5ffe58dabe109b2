package com.valsaro.mizhe.views;

/**
 * onScroll can fire many times per gesture; onScrollOver fires at each stop.
 */
public interface MotionTrackListView$ScrollShowNumCallBack// 定义滚动回调接口
	{
		public void onScroll();// 滚动事件

		public void onScrollOver();// 滚动结束
	}
