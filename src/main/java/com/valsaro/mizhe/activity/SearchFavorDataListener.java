/*
 * Request listener for similar-item results. On success it fills the list through bindItems or
 * shows an empty state. On error it shows an error view whose retry reloads through
 * SearchFavorRetryClickListener. onComplete ends the list's pull-to-refresh.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.RecomItems;

/**
 * 相似商品接口返回的数据处理监听
 */
final class SearchFavorDataListener implements RequestListener {
    /**
     * 相似商品 Activity
     */
    final SearchFavorActivity activity;

    SearchFavorDataListener(SearchFavorActivity activity) {
        super();
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        RecomItems result = (RecomItems) obj;
        // A null result, a null list and a zero-size list all get the same empty state, whose
        // button uses the activity's clickListener.
        if (result == null || result.recomList == null
                || result.recomList.size() == 0) {
            activity.emptyView.showEmpty(
                    R.mipmap.ic_favorite_nothing,
                    R.string.tip_no_similar, -1,
                    R.string.go_mizhe_martshow, activity.clickListener);
            return;
        }
        activity.bindItems(result);
    }

    @Override
    public final void onComplete() {
        activity.listView.onRefreshComplete();
    }

    @Override
    public final void onError(Exception exception) {
        activity.handleException(exception);
        // The retry listener holds this listener, and reaches the activity through it.
        activity.emptyView.showError(new SearchFavorRetryClickListener(this));
    }
}
