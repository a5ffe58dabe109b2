/*
 * Translates page events from an auto-looping pager's padded adapter into positions of the
 * original adapter. The padded adapter has one extra page at each end: raw 0 stands for the last
 * real page and raw count + 1 for the first. With count 3, raw positions 0 to 4 map to 2, 0, 1, 2,
 * 0. When scrolling settles on a boundary copy, the pager jumps without animation to the matching
 * real page, and alreadyTriggerOnPageSelected suppresses the repeat selection that jump produces.
 */
package com.valsaro.mizhe.views;

import android.support.v4.view.ViewPager;

import com.valsaro.android.nuwa.Hack;

final class LoopPageChangeListener implements ViewPager.OnPageChangeListener {
	final AutoLoopViewPager pager;
	{
		if (Boolean.FALSE)
			System.out.println(Hack.class);
	}

	LoopPageChangeListener(AutoLoopViewPager pager) {
		super();
		this.pager = pager;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (pager.mOriginPageAdapter != null) {
			int mapPos;
			// Same mapping as the rest of the listener: raw 0 goes to count - 1, raw count + 1
			// goes to 0, and anything else to position - 1.
			if (position == 0) { // 当向左滑动到头部时
				mapPos = pager.mOriginPageAdapter.getCount() - 1;
			} else if (position == pager.mOriginPageAdapter.getCount() + 1) { // 当向右滑动到尾部
				mapPos = 0;
			} else {
				mapPos = position - 1;
			}
			if (pager.mOuterOnPageChangeListener != null) {
				pager.mOuterOnPageChangeListener.onPageScrolled(mapPos,
						positionOffset, positionOffsetPixels);
			}
		}
	}

	@Override
	public final void onPageSelected(int position) {
		if (pager.mOriginPageAdapter != null
				&& pager.mOuterOnPageChangeListener != null) {
			// Restarting the timer gives a full interval after any page change, manual or
			// automatic; it sits inside the outer-listener check, so it only runs when an outer
			// listener is set.
			if (pager.isAuto) {
				pager.removeCallbacks(pager.mChangePageRunnable);
				pager.postDelayed(pager.mChangePageRunnable,
						pager.mChangeInterval);
			}
			// 边界页已通知过外部监听时，跳过下一次回调
			if (position == 0) { // 当向左滑动到头部时
				pager.mOuterOnPageChangeListener.onPageSelected(pager.mOriginPageAdapter
						.getCount() - 1);
				// The jump from this boundary copy to the real page will select that page again;
				// the flag stops it from being reported a second time.
				pager.alreadyTriggerOnPageSelected = true;
			} else if (position == pager.mOriginPageAdapter.getCount() + 1) { // 当向右滑动到尾部
				pager.mOuterOnPageChangeListener.onPageSelected(0);
				pager.alreadyTriggerOnPageSelected = true;
			} else {
				// A plain selection is reported only when it is not the echo of a boundary jump,
				// and the flag is always cleared afterwards.
				if (!pager.alreadyTriggerOnPageSelected) {
					pager.mOuterOnPageChangeListener.onPageSelected(position - 1);
				}
				pager.alreadyTriggerOnPageSelected = false;
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		if (pager.mOriginPageAdapter != null) {
			// The jump waits for idle so it does not interrupt a drag or settle animation.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				int currentItem = AutoLoopViewPager.getRawCurrentItem(pager);
				if (currentItem == 0) { // 当向左滑动到头部时
					// count - 1 is the same original index the boundary copy maps to, so the jump
					// does not change what the user sees.
					pager.setCurrentItem(
							pager.mOriginPageAdapter.getCount() - 1, false);
				} else if (currentItem == pager.mOriginPageAdapter.getCount() + 1) { // 当向右滑动到尾部
					pager.setCurrentItem(0, false);
				}
			}
			if (pager.mOuterOnPageChangeListener != null) {
				pager.mOuterOnPageChangeListener
						.onPageScrollStateChanged(state);
			}
		}
	}
}
