/*
 * Handles a load-more page of the brand list: items are appended through onMoreDataLoaded, and the
 * list footer is told whether loading completed or failed.
 */
package com.valsaro.mizhe.activity;

import android.widget.Toast;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.MartShowItemList;
import com.valsaro.mizhe.utils.ToastUtils;

/**
 * 品牌列表请求更多
 */
final class MiBeiBrandLoadMoreCallback implements RequestListener {
    final MiBeiBrandActivity activity;

    MiBeiBrandLoadMoreCallback(MiBeiBrandActivity miBeiBrandActivity) {
        activity = miBeiBrandActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        MartShowItemList martShowItemList = (MartShowItemList) obj;
        // A null result is reported as a failed load-more.
        if (martShowItemList != null) {
            activity.onMoreDataLoaded(martShowItemList);
            activity.mListView.onLoadMoreCompleted();
        } else {
            activity.mListView.onLoadMoreFailed();
        }
    }

    @Override
    public final void onError(Exception e) {
        // An error shows a load-failure toast as well as marking load-more failed; a null result
        // does only the latter.
        activity.handleException(e);
        ToastUtils.showToast("加载失败", Toast.LENGTH_SHORT);
        activity.mListView.onLoadMoreFailed();
    }

    @Override
    public final void onComplete() {
        // Completion only resets the refresh state, because the footer state was already set in
        // onSuccess or onError.
        activity.setRefreshState(false);
    }
}
