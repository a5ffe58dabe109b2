/*
 * Request listener for PageRecycleView that writes each page into its LoadMoreAdapter rather than
 * into dataList, advancing page on non-empty results; onComplete and onError do nothing.
 */
package com.valsaro.minebex.frame.viewstrategy;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.model.ListHolder;

import java.util.List;

final class PageRecycleCallback implements RequestListener {
    final PageRecycleView pageRecycle;

    PageRecycleCallback(PageRecycleView pageRecycle) {
        this.pageRecycle = pageRecycle;
    }

    @Override
    public final void onSuccess(Object data) {
        List innerList;
        // Only a List or ListHolder payload is used; anything else, null included, returns before
        // any state changes.
        if (data instanceof List) {
            innerList = (List) data;
        } else if (data instanceof ListHolder) {
            ListHolder listHolder = (ListHolder) data;
            innerList = listHolder.getList();
        } else {
            return;
        }
        // On page 1 the adapter is emptied before the first batch is added.
        if (pageRecycle.page == 1) {
            pageRecycle.recyclerAdapter.clear();
        }
        // Unlike the list variant, no notify call is made here; an empty result only sets hasMore
        // false.
        if (innerList != null && !innerList.isEmpty()) {
            pageRecycle.page++;
            pageRecycle.recyclerAdapter.addItems(innerList);
        } else {
            pageRecycle.hasMore = false;
        }
    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void onError(Exception e) {

    }
}
