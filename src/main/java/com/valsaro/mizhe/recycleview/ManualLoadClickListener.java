/*
 * On a tap of the manual footer, requests the next page and swaps that footer for the automatic
 * loading view.
 */
package com.valsaro.mizhe.recycleview;

import android.view.View;

final class ManualLoadClickListener implements View.OnClickListener {
    final SmartRecycleView recycleView;

    ManualLoadClickListener(SmartRecycleView recycleView) {
        this.recycleView = recycleView;
    }

    @Override
    public final void onClick(View v) {
        // 进行加载上一页操作
        recycleView.loadMoreListener.onLoadMore();
        // This must run before obtainLoadingView, which may replace the loadMoreView field with a
        // new view.
        recycleView.removeFooterView(recycleView.loadMoreView);
        recycleView.addFooterView(recycleView.obtainLoadingView(SmartRecycleView.LoadMode.AUTO));
    }
}
