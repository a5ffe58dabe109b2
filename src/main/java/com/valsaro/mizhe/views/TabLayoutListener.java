/*
 * A one-shot global layout listener. After the tab strip's first layout, it removes itself,
 * records the pager's current page as the selected position, and scrolls the strip to that tab
 * with zero offset.
 */
package com.valsaro.mizhe.views;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.valsaro.android.nuwa.Hack;

final class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PagerSlidingPictureTabStrip tabStrip;

	TabLayoutListener(PagerSlidingPictureTabStrip tabStrip) {
		this.tabStrip = tabStrip;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public final void onGlobalLayout() {
		// Run only once: remove this listener after the first layout
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			tabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		tabStrip.selectedPosition = tabStrip.pager.getCurrentItem();
		tabStrip.scrollToChild(tabStrip.selectedPosition, 0);
	}
}
