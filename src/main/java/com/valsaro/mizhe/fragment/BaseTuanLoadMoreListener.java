/*
 * Handles the reply to a next-page request for a BaseTuanFragment list. On success it advances the
 * fragment's page counter, appends the new items to its adapter and uses the server's total count
 * to decide whether more pages remain. On failure it reports the error through the host activity
 * and tells the list that loading failed. It writes the fragment's mCurrentPage, mCanLoadMore and
 * adapter directly.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.model.net.request.SimpleListener;

import java.util.List;

final class BaseTuanLoadMoreListener extends SimpleListener
{

    final BaseTuanFragment fragment;

    BaseTuanLoadMoreListener(BaseTuanFragment basetuanfragment)
    {
        fragment = basetuanfragment;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onError(Exception exception)
    {
        if(fragment.getActivity() != null)
            ((BaseActivity)fragment.getActivity()).handleException(exception);
        fragment.mInternalListView.onLoadMoreFailed();
    }

    @Override
    public final void onSuccess(Object obj)
    {
        LimitBrandTuanList limitbrandtuanlist = (LimitBrandTuanList)obj;
        fragment.mCurrentPage++;
        fragment.mInternalListView.onLoadMoreCompleted();
        if(limitbrandtuanlist.mTuanItems != null && !limitbrandtuanlist.mTuanItems.isEmpty())
        {
            // The adapter must already hold at least one item, because the duplicate check below
            // reads the entry at index size() - 1.
            List list = fragment.mAdapter.getItems();
            // Drop the first new item if it repeats the last one already shown
            if(((TuanItem)list.get(-1 + list.size())).mIId == limitbrandtuanlist.mTuanItems.get(0).mIId)
                limitbrandtuanlist.mTuanItems.remove(0);
            fragment.mAdapter.addItems(limitbrandtuanlist.mTuanItems);
            // Example: with mCount 45 and 40 items held after appending, mCanLoadMore stays true;
            // once 45 are held it turns false.
            if(limitbrandtuanlist.mCount > fragment.mAdapter.getItems().size())
                fragment.mCanLoadMore = true;
            else
                fragment.mCanLoadMore = false;
        } else
        {
            fragment.mCanLoadMore = false;
        }
        fragment.mAdapter.notifyDataSetChanged();
    }
}
