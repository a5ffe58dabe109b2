package com.valsaro.mizhe.views;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class TabClickListener implements View.OnClickListener{

	final CustomTabView tabView;
	{ if (Boolean.FALSE) System.out.println(Hack.class); }
	TabClickListener(CustomTabView tabView){
		super();
		this.tabView = tabView;
	}
	/**
	 * Shows the tapped tab's page (its index is the tab's tag).
	 */
	@Override
	public final void onClick(View v) {
		tabView.pager.setCurrentItem((Integer) v.getTag());
	}

}
