/*
 * Supplies the recycler view's load-more hooks from the activity's shared paging state. hasMore
 * reports the activity's flag. onLoadMore requests the page after the activity's current page and
 * sends the response to the activity's loadMoreListener.
 */
package com.valsaro.mizhe.recycleview.sample;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.PagedRestRequest;
import com.valsaro.mizhe.recycleview.SmartRecycleView;

final class LoadMoreCallback extends SmartRecycleView.LoadMoreListener {

    final RecycleTestActivity activity;

    LoadMoreCallback(RecycleTestActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean hasMore() {
        return activity.hasMore;
    }

    @Override
    public final void onLoadMore() {
        // The unfinished earlier request is finished before the field is overwritten, because the
        // field is the only reference the activity keeps to it.
        if (activity.request != null && !activity.request.isFinished) {
            activity.request.finish();
        }
        activity.request = new PagedRestRequest("http://api.shop.example/martshow/app/search/%d-%d-woman_dress--.html");
        // page advances only when MartShowPageListener gets a success, so a failed load asks for
        // the same page number again.
        activity.request.setPage(activity.page + 1);
        activity.request.setPageSize(activity.pageSize);
        activity.request.setRequestListener(activity.loadMoreListener);
        activity.addRequestToQueue(activity.request);
    }
}
