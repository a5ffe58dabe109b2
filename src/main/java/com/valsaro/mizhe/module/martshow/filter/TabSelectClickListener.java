/*
 * Applies a sort option picked in CategoryTabsActivity. It hides the sort panel and selects the
 * index stored in the clicked view's tag. It then posts a TabSelectEvent on the default EventBus,
 * carrying the pager's current page.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.view.View;

final class TabSelectClickListener implements View.OnClickListener {

	final CategoryTabsActivity activity;

	TabSelectClickListener(CategoryTabsActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View view) {
		activity.hideSortPanel();
		// Each sort option view must carry an Integer tag; a missing tag fails on unboxing.
		int index = (Integer) view.getTag();
		activity.selectSortIndex(index);
		TabSelectEvent event = new TabSelectEvent();
		event.position = activity.viewPager.getCurrentItem();
		de.greenrobot.event.EventBus.getDefault().post(event);
	}

}
