/*
 * Handles the first-page reply for LimitQualityFragment. On success it resets paging and clears
 * the adapter. It then either shows the empty view with the server's message (or a default text),
 * or fills the adapter and decides whether more pages remain. After that it attaches the
 * back-to-top button and redraws the list. On error it reports through the activity and shows a
 * retry view, and onComplete ends the list's refresh state.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.text.TextUtils;

import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class RefreshListener extends SimpleListener {
    final LimitQualityFragment fragment;

    RefreshListener(LimitQualityFragment limitqualityfragment) {
        fragment = limitqualityfragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        LimitBrandTuanList result = (LimitBrandTuanList)obj;
        fragment.resetPage();
        fragment.adapter.clear();
        // flag starts false, so hasMore stays false unless the adapter holds fewer items than
        // mCount. For example, 20 loaded of 20 stops paging and calls onNoMoreData.
        boolean flag = false;
        if(result.mTuanItems == null || result.mTuanItems.isEmpty())
        {
            // A missing or empty server message is replaced with the default text before the empty
            // view is shown.
            if(TextUtils.isEmpty(result.mEmptyDesc))
                result.mEmptyDesc = "\u6682\u65E0\u5546\u54C1";
            fragment.emptyView.showEmpty(result.mEmptyDesc, -1, null);
            fragment.hasMore = false;
            fragment.onNoMoreData();
        } else
        {
            fragment.adapter.addItems(result.mTuanItems);
            if(fragment.adapter.getItems().size() < result.mCount)
                flag = true;
            fragment.hasMore = flag;
            if(!fragment.hasMore)
                fragment.onNoMoreData();
        }
        // A nonzero mNewCount switches to the numbered variant of the button, which carries that
        // count; both variants pass the same value 10.
        if(result.mNewCount == 0)
        {
            fragment.backToTopButton.attach(fragment.listView, 10);
        } else
        {
            fragment.backToTopButton.attachNumbered(fragment.listView, 10, result.mNewCount);
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(Exception exception)
    {
        if(fragment.getActivity() != null)
            ((BaseActivity)fragment.getActivity()).handleException(exception);
        fragment.emptyView.showError(new LimitQualityRetryClickListener(this));
    }

    @Override
    public final void onComplete()
    {
        fragment.listView.onRefreshComplete();
    }
}
