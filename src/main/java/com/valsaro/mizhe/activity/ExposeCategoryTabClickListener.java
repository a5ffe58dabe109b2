/*
 * Click handler for one tab of the type chooser: it moves the indicator and red text from the
 * previously selected tab to the clicked one, records the new index and asks the activity to hide
 * the chooser with it.
 */
package com.valsaro.mizhe.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;

final class ExposeCategoryTabClickListener implements View.OnClickListener {
	final int position;
	final ExposeCategoryActivity.TypeTabAdapter adapter;

	ExposeCategoryTabClickListener(ExposeCategoryActivity.TypeTabAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View v) {
		// Tabs whose label is empty or null do nothing when clicked.
		if (!TextUtils.isEmpty((CharSequence) this.adapter.items.get(this.position))) {
			ViewGroup parent = (ViewGroup) v.getParent();
			// selectedIndex is also used as the child index in the tab row, so the row's children
			// must stay in adapter order.
			View lastVisibleTab = parent.getChildAt(this.adapter.activity.selectedIndex);
			lastVisibleTab.findViewById(R.id.v_bottom_indicater).setVisibility(View.INVISIBLE);
			((TextView) lastVisibleTab.findViewById(R.id.tv_type)).setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_66));
			v.findViewById(R.id.v_bottom_indicater).setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.tv_type)).setTextColor(MizheApplication.getApp().getResources().getColor(R.color.bg_red));
			this.adapter.activity.selectedIndex = this.position;
			// hideChooser receives the new index, which ExposeCategoryHideAnimListener later uses
			// to finish the activity or select a tab.
			this.adapter.activity.hideChooser(this.adapter.activity.selectedIndex);
		}
	}
}
