/*
 * Handles replies to load-more requests: each page is appended to the adapter, page takes the
 * server's page number, and the list view is told whether the load completed or failed.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.TuanItems;

final class DressCategoryLoadMoreListener implements RequestListener {
	final DressCategoryActivity activity;

	DressCategoryLoadMoreListener(DressCategoryActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onSuccess(Object result) {
		final TuanItems items = (TuanItems) result;
		// A null reply leaves the list and hasMore unchanged and is reported as a failed
		// load-more.
		if (items != null && items.tuanList != null) {
			this.activity.page = items.page;
			this.activity.listAdapter.addItems(items.tuanList);
			this.activity.listAdapter.notifyDataSetChanged();
			// A page is full when it holds at least pageSize items; with pageSize 20, a 20-item
			// reply keeps hasMore true and a 13-item reply sets it false, ending paging.
			if (items.tuanList.size() < this.activity.pageSize) {
				this.activity.hasMore = false;
			} else {
				this.activity.hasMore = true;
			}
			this.activity.listView.onLoadMoreCompleted();
		} else {
			this.activity.listView.onLoadMoreFailed();
		}
	}

	@Override
	public final void onComplete() {
	}

	@Override
	public final void onError(Exception error) {
		this.activity.handleException(error);
		this.activity.listView.onLoadMoreFailed();
	}
}
