package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MotionTrackListView extends ListView {
	private MotionTrackListView$MyScrollListener myScrollListener;
	private MotionTrackListView$MyScrollShowNumListener myScrollShowNumListener;

	public MotionTrackListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call replaces the previous listener with a fresh one, so its last-position state starts
	 * again from zero.
	 */
	public void setMyScrollShowNumListener(MotionTrackListView$ScrollShowNumCallBack callBack) {
		this.myScrollShowNumListener = new MotionTrackListView$MyScrollShowNumListener(callBack);
	}

	/**
	 * Same as above: a new wrapper, with its position state reset.
	 */
	public void setScrollCallBack(MotionTrackListView$ScrollCallBack callBack) {
		this.myScrollListener = new MotionTrackListView$MyScrollListener(callBack);
	}
}
