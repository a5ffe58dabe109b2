/*
 * Runnable that asks a HorizontalListView for a new layout, so that request can be posted to run
 * later.
 */
package com.valsaro.mizhe.views;

import com.valsaro.android.nuwa.Hack;

final class LayoutRequestRunnable implements Runnable{
	final HorizontalListView listView;
	{ if (Boolean.FALSE) System.out.println(Hack.class); }
	LayoutRequestRunnable(HorizontalListView listView){
		this.listView = listView;
	}
	@Override
	public final void run() {
		listView.requestLayout();
	}

}
