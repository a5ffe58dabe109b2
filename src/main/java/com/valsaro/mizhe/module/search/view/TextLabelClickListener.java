/*
 * Click handler for a plain String label. Like the SearchItem handler, it passes the item to the
 * layout's current labelClickListener.
 */
package com.valsaro.mizhe.module.search.view;

import android.view.View;

final class TextLabelClickListener implements View.OnClickListener {
	final SearchLableLayout layout;
	final Object item;

	TextLabelClickListener(SearchLableLayout layout, Object item) {
		this.layout = layout;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		layout.labelClickListener.onLabelClick(item);
	}
}
