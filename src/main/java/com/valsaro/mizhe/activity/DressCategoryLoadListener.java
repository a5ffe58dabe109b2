/*
 * Handles the reply to a first-page category load: it replaces the list, commits the pending
 * category, sets hasMore and scrolls to the top. onComplete ends the refresh and the loading
 * dialog; onError installs a retry that reloads.
 */
package com.valsaro.mizhe.activity;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.TuanItems;

final class DressCategoryLoadListener implements RequestListener {
	final DressCategoryActivity activity;

	DressCategoryLoadListener(DressCategoryActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onSuccess(Object result) {
		TuanItems items = (TuanItems) result;
		// An empty but non-null list shows the empty message and still runs below, clearing the
		// old items; only a null reply or null list returns early and leaves them.
		if (items == null || items.tuanList == null || items.tuanList.size() == 0) {
			this.activity.emptyView.showMessage("暂无商品", -1, null);
			if (items == null || items.tuanList == null) {
				return;
			}
		}
		this.activity.page = 1;
		this.activity.listAdapter.clear();
		this.activity.listAdapter.addItems(items.tuanList);
		this.activity.listAdapter.notifyDataSetChanged();
		// The pending selection becomes the current category and title only after a reply arrives
		// here, so an error keeps the old title.
		if (!TextUtils.equals(this.activity.selectedCat, this.activity.catCode)) {
			this.activity.categoryText.setText(this.activity.selectedTitle);
			this.activity.catCode = this.activity.selectedCat;
			this.activity.catTitle = this.activity.selectedTitle;
		}
		if (items.tuanList.size() < this.activity.pageSize) {
			this.activity.hasMore = false;
		} else {
			this.activity.hasMore = true;
		}
		this.activity.contentListView.setSelection(0);
	}

	@Override
	public final void onComplete() {
		this.activity.listView.onRefreshComplete();
		this.activity.dismissLoadingDialog();
	}

	@Override
	public final void onError(Exception error) {
		this.activity.handleException(error);
		this.activity.emptyView.setRetryListener(new DressCategoryRetryListener(this));
	}
}
