/*
 * Handles the reply to a load-more request on the LimitQualityFragment list. On success it
 * advances the page counter, ends the list's loading state, and either appends the new items or
 * marks the list as exhausted, then redraws the adapter. On error it reports the exception and
 * puts the list into its failed load-more state.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ExceptionHelper;

import java.util.List;

final class LimitQualityLoadMoreListener extends SimpleListener {
    final LimitQualityFragment fragment;

    LimitQualityLoadMoreListener(LimitQualityFragment limitqualityfragment) {
        fragment = limitqualityfragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        LimitBrandTuanList result = (LimitBrandTuanList)obj;
        // The page advances on every successful reply, including an empty one that ends paging.
        fragment.page++;
        fragment.loadMoreListView.onLoadMoreCompleted();
        if(result.mTuanItems == null || result.mTuanItems.isEmpty())
        {
            fragment.hasMore = false;
            fragment.onNoMoreData();
        } else
        {
            List list = fragment.adapter.getItems();
            // drop the first item when it repeats the last one already shown
            if(((TuanItem)list.get(list.size() - 1)).mIId == ((TuanItem)result.mTuanItems.get(0)).mIId)
                result.mTuanItems.remove(0);
            fragment.footerView.removeAllViews();
            fragment.adapter.addItems(result.mTuanItems);
            boolean flag;
            // More pages remain while the adapter holds fewer items than the server's total. For
            // example, 40 shown of an mCount of 55 keeps hasMore true, while 55 of 55 clears it.
            if(fragment.adapter.getItems().size() < result.mCount)
                flag = true;
            else
                flag = false;
            fragment.hasMore = flag;
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(Exception exception)
    {
        ExceptionHelper.handleException(exception);
        fragment.loadMoreListView.onLoadMoreFailed();
    }
}
