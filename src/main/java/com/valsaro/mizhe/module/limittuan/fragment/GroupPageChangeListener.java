/*
 * Page listener for the group fragment's top pager; only page selection is handled, the scroll
 * callbacks are left empty.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.support.v4.view.ViewPager;

import com.valsaro.mizhe.analytics2.EventReporter;

final class GroupPageChangeListener implements ViewPager.OnPageChangeListener {
	final LimitGroupFragment fragment;

	GroupPageChangeListener(LimitGroupFragment o) {
		super();
		this.fragment = o;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The fragment's titles array needs an entry for every page position, or the label lookup
		// throws an index error.
		fragment.selectedTab = position;
		EventReporter
				.onEventWithLabel("KGroupTopTab", fragment.titles[position]);
	}
}
