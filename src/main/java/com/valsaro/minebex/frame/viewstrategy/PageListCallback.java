/*
 * Request listener that writes each page of results into a PageListView's dataList and advances
 * its page counter; onComplete and onError do nothing.
 */
package com.valsaro.minebex.frame.viewstrategy;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.model.ListHolder;

import java.util.List;

final class PageListCallback implements RequestListener {
    final PageListView pageList;

    PageListCallback(PageListView pageList) {
        this.pageList = pageList;
    }

    @Override
    public final void onSuccess(Object data) {
        List innerList;
        // Accepts either a raw List or a ListHolder; any other payload, null included, returns
        // before the list is touched.
        if (data instanceof List) {
            innerList = (List) data;
        } else if (data instanceof ListHolder) {
            ListHolder listHolder = (ListHolder) data;
            innerList = listHolder.getList();
        } else {
            return;
        }
        // Page 1 means a first load or a refresh, so old rows are cleared before new ones are
        // added.
        if (pageList.page == 1) {
            pageList.dataList.clear();
        }
        // Only a non-empty page advances page; an empty or null list sets hasMore false, which
        // stops canLoadMore until the next refresh.
        if (innerList != null && !innerList.isEmpty()) {
            pageList.page++;
            pageList.dataList.addAll(innerList);
            pageList.mAdapter.notifyDataSetChanged();
        } else {
            pageList.hasMore = false;
            pageList.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void onError(Exception e) {

    }
}
