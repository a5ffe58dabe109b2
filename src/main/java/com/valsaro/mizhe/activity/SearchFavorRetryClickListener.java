/*
 * Retry handler for the similar-items error view that starts a new load and switches the empty
 * view to its loading state.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * 点击重试按钮的点击监听事件
 */
final class SearchFavorRetryClickListener implements View.OnClickListener {
    /**
     * 相似商品接口返回的数据处理监听
     */
    final SearchFavorDataListener listener;

    SearchFavorRetryClickListener(SearchFavorDataListener listener) {
        super();
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // Both steps run on the activity reached through the stored data listener, and the load is
        // started before the loading view is shown.
        listener.activity.loadRecomItems();
        listener.activity.emptyView.showLoading();
    }
}
