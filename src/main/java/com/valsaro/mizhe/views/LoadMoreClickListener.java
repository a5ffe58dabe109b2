/*
 * On click, calls loadMore on the list's listener, then switches to the auto footer;
 * loadMoreListener must be set before this runs.
 */
package com.valsaro.mizhe.views;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class LoadMoreClickListener implements View.OnClickListener{
	final LoadMoreListView listView;
	{ if (Boolean.FALSE) System.out.println(Hack.class); }
	LoadMoreClickListener(LoadMoreListView listView){
		super();
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		listView.loadMoreListener.loadMore();
		listView.showAutoFooter();
	}

}
