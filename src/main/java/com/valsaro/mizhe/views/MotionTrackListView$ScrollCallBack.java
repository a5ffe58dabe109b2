package com.valsaro.mizhe.views;

/**
 * Callers learn only direction, from comparing first visible item positions.
 */
public interface MotionTrackListView$ScrollCallBack// 定义滚动回调接口
	{
		public void onScrollUp();// 第一个可见项后移时的回调

		public void onScrollDown();// 第一个可见项前移时的回调
	}
