/*
 * Click listener for filter buttons that only calls notifyDataSetChanged, so every button view is
 * bound again.
 */
package com.valsaro.mizhe.module.search.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class FilterRefreshListener implements View.OnClickListener {
	final FilterButtonAdapter adapter;
	
	FilterRefreshListener(FilterButtonAdapter adapter) {
		this.adapter = adapter;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void onClick(View v) {
		adapter.notifyDataSetChanged();	
	}
}
