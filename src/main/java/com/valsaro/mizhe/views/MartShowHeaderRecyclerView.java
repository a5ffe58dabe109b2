/*
 * Makes a RecyclerView that refuses every touch event, so it never scrolls by finger and its
 * touches go to the parent views.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valsaro.android.nuwa.Hack;

public class MartShowHeaderRecyclerView extends RecyclerView {

	public MartShowHeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public MartShowHeaderRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public MartShowHeaderRecyclerView(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

}
