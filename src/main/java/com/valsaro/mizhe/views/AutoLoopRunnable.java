/*
 * Advances an auto-looping pager by one page and then reposts itself, so the pager keeps flipping
 * at mChangeInterval.
 */
package com.valsaro.mizhe.views;

import com.valsaro.android.nuwa.Hack;

final class AutoLoopRunnable implements Runnable {

	final AutoLoopViewPager pager;
	{
		if (Boolean.FALSE)
			System.out.println(Hack.class);
	}

	AutoLoopRunnable(AutoLoopViewPager pager) {
		super();
		this.pager = pager;
	}

	@Override
	public final void run() {
		// 有adapter、页数大于1且未在触摸时才翻到下一页
		if (pager.getAdapter() != null && pager.getAdapter().getCount() > 1
				&& !pager.touching) {
			// The modulo wraps the last page to the first: with 5 pages, current item 4 gives 5 %
			// 5 = 0.
			int page = (pager.getCurrentItem() + 1)
					% pager.getAdapter().getCount();
			pager.setCurrentItem(page, true);
		}
		// Removing first keeps at most one pending callback; the repost happens even when no page
		// turned, so the loop keeps running during a touch.
		pager.removeCallbacks(pager.mChangePageRunnable);
		pager.postDelayed(pager.mChangePageRunnable, pager.mChangeInterval);
	}

}
