/*
 * Gesture callbacks for HorizontalListView. Down and fling go straight to the list; a scroll adds
 * distanceX to the list's scrollOffset and asks for a new layout, which is where the offset is
 * used. Taps and long presses are hit-tested against the current children and reported to the
 * list's item listeners. The list's adapter position of child i is firstPosition + 1 + i.
 */
package com.valsaro.mizhe.views;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener{
	final HorizontalListView listView;
	{ if (Boolean.FALSE) System.out.println(Hack.class); }
	HorizontalGestureListener(HorizontalListView listView){
		super();
		this.listView = listView;
	}
	@Override
	public final boolean onDown(MotionEvent e) {
		return listView.handleDown();
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return listView.handleFling(velocityX);
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// Stops the parent from intercepting the rest of this drag, so a surrounding scroll
		// container does not take it over.
		listView.getParent().requestDisallowInterceptTouchEvent(true);

		// Guarded by the list's monitor, the same lock ListDataObserver holds while refreshing
		// from the adapter.
		synchronized (listView) {
			// GestureDetector gives distanceX as previous x minus current x, so dragging left
			// makes the offset grow.
			listView.scrollOffset += (int) distanceX;
		}

		listView.requestLayout();

		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		Rect viewRect = new Rect();
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			int left = child.getLeft();
			int right = child.getRight();
			int top = child.getTop();
			int bottom = child.getBottom();
			viewRect.set(left, top, right, bottom);
			// Each child's left, top, right and bottom are compared with the event position; the
			// first child containing it wins.
			if (viewRect.contains((int) e.getX(), (int) e.getY())) {
				if (listView.onItemClickListener != null) {
					// Example: with firstPosition -1, a tap on the third child (i = 2) reports
					// position 2.
					listView.onItemClickListener.onItemClick(listView, child, listView.firstPosition
							+ 1 + i, listView.adapter.getItemId(listView.firstPosition + 1 + i));
				}

				// Both the click and the selected listener fire for the same tap.
				if (listView.onItemSelectedListener != null) {
					listView.onItemSelectedListener.onItemSelected(listView, child,
							listView.firstPosition + 1 + i, listView.adapter.getItemId(listView.firstPosition
									+ 1 + i));
				}
				break;
			}
		}
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		Rect viewRect = new Rect();
		int childCount = listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = listView.getChildAt(i);
			int left = child.getLeft();
			int right = child.getRight();
			int top = child.getTop();
			int bottom = child.getBottom();
			viewRect.set(left, top, right, bottom);
			if (viewRect.contains((int) e.getX(), (int) e.getY())) {
				if (listView.onItemLongClickListener != null) {
					// Only the long-click listener is told; long press has no return value to
					// consume.
					listView.onItemLongClickListener.onItemLongClick(listView, child, listView.firstPosition + 1
						+ i, listView.adapter.getItemId(listView.firstPosition + 1 + i));
				}
				break;
			}
		}
	}

}
