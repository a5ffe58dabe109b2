/*
 * Adapter observer for HorizontalListView: a data change reloads from the adapter, and
 * invalidation clears the list; both then redraw and lay out again.
 */
package com.valsaro.mizhe.views;

import android.database.DataSetObserver;

import com.valsaro.android.nuwa.Hack;

final class ListDataObserver extends DataSetObserver{
	final HorizontalListView listView;
	{ if (Boolean.FALSE) System.out.println(Hack.class); }
	ListDataObserver(HorizontalListView listView){
		super();
		this.listView = listView;
	}
	@Override
	public final void onChanged() {
		// Runs under the list's monitor, the lock HorizontalGestureListener holds while changing
		// scrollOffset.
		synchronized (listView) {
			listView.refreshFromAdapter();
        }
        listView.setEmptyView(listView.getEmptyView());

        listView.invalidate();
        listView.requestLayout();
	}

	@Override
	public final void onInvalidated() {
        listView.clearAll();
       
        listView.invalidate();
        listView.requestLayout();
	}

}
