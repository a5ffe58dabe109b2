/*
 * Grid click handler: the provider first changes its selected ids for the tapped position, then
 * re-marks every collected cell from those ids, so the new state shows right away.
 */
package com.valsaro.mizhe.module.search.view;

import android.view.View;
import android.widget.AdapterView;

final class FilterItemClickListener implements AdapterView.OnItemClickListener {
	final FilterGridView filterView;

	FilterItemClickListener(FilterGridView filterView) {
		this.filterView = filterView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		filterView.provider.onItemSelected(position);
		filterView.provider.updateSelection(filterView.adapter.getSelectedItems());
	}
}
