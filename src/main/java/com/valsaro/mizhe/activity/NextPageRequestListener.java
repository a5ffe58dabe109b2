package com.valsaro.mizhe.activity;

import com.valsaro.mizhe.model.ExposeTuanList;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

/**
 * A further page of the group-buy expose list is added at its end.
 */
final class NextPageRequestListener implements ApiRequestListener<ExposeTuanList> {
    final TuanExposeActivity activity;

    NextPageRequestListener(TuanExposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ExposeTuanList result) {
        activity.page++;
        activity.hasMore = result.mHasMore == 1;
        if (result.mTuanItems != null) {
            activity.adapter.append(result.mTuanItems);
        }
        activity.adapter.notifyDataSetChanged();
        activity.refreshableView.onLoadMoreCompleted();
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
        activity.refreshableView.onLoadMoreFailed();
    }

    @Override
    public void onComplete() {
        activity.loadingMore = false;
    }
}
