/*
 * Click handler for a SearchItem label. It looks up the layout's labelClickListener at click time
 * and hands it the item.
 */
package com.valsaro.mizhe.module.search.view;

import android.view.View;

final class LabelClickListener implements View.OnClickListener {
	final SearchLableLayout layout;
	final Object item;

	LabelClickListener(SearchLableLayout layout, Object item) {
		this.layout = layout;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		layout.labelClickListener.onLabelClick(item);
	}
}
