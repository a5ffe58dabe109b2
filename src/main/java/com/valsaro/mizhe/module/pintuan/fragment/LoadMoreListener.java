/*
 * Handles the reply to a next-page request. On success it advances the page counter, appends the
 * new items after dropping an overlap with the current last item, and works out whether more pages
 * exist; an empty page stops paging and shows the footer. On error it reports through the hosting
 * BaseActivity and tells the list the load failed.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.module.pintuan.model.TuanLimitPintuan;
import com.valsaro.mizhe.module.pintuan.model.TuanLimitPintuanList;

import java.util.List;

@SuppressWarnings("rawtypes")
final class LoadMoreListener extends SimpleListener {
    final LimitPinTuanFragment fragment;

    LoadMoreListener(LimitPinTuanFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        TuanLimitPintuanList result = (TuanLimitPintuanList) data;
        // The counter advances even for an empty page, so any later request asks for the page
        // after this one.
        fragment.mCurrentPage++;
        fragment.mListView.onLoadMoreCompleted();
        if (result.tuan_items == null || result.tuan_items.isEmpty()) {
            // no more data
            fragment.mCanLoadMore = false;
            fragment.addToFooter();
        } else {
            // has new data
            List<TuanLimitPintuan> list = fragment.mAdapter.getItems();
            // Precondition: the adapter holds at least one item, otherwise get(-1) throws.
            TuanLimitPintuan tuanItemLast = list.get(list.size() - 1);
            TuanLimitPintuan tuanItemFirst = result.tuan_items.get(0);

            // filter the repeat one.
            if (tuanItemLast.iid == tuanItemFirst.iid) {
                result.tuan_items.remove(0);
            }

            fragment.mFooterContainer.removeAllViews();
            fragment.mAdapter.addItems(result.tuan_items);
            // For example, mCount 50 with 40 items held leaves paging on, while 50 of 50 turns it
            // off. No footer is added on this path even when paging stops.
            fragment.mCanLoadMore = result.mCount > fragment.mAdapter.getItems().size();
        }
        fragment.mAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(Exception e) {
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(e);
        }
        fragment.mListView.onLoadMoreFailed();
    }
}
