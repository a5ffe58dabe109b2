/*
 * Gesture callback for NestedListView that hands a mostly vertical downward drag back to the
 * parent while the list is at its top.
 */
package com.valsaro.mizhe.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valsaro.android.nuwa.Hack;

final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener{
	
	final NestedListView listView;
	
	ScrollGestureListener(NestedListView listView) {
		this.listView = listView;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean gestureDetected = false;

		// distanceY is the previous y minus the current y, so a move from y 300 to 320 gives -20,
		// a downward drag. Such a drag is reported as handled.
		if(Math.abs(distanceX) < Math.abs(distanceY) && listView.atTop && distanceY < 0){
			listView.requestParentDisallowIntercept(false);
			gestureDetected = true;
		}
		return gestureDetected;
	}
}
