/*
 * Handles the reply to a first-page reload of a BaseTuanFragment list. On success it stores the
 * whole result on the fragment, resets the page counter to 1, replaces the adapter contents, sets
 * mCanLoadMore from the server's total count and records the refresh time. On failure it shows an
 * error view whose retry button runs the refresh again. onComplete ends the pull-to-refresh
 * spinner.
 */
package com.valsaro.mizhe.fragment;

import android.os.SystemClock;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class BaseTuanRefreshListener extends SimpleListener
{
    final BaseTuanFragment fragment;

    BaseTuanRefreshListener(BaseTuanFragment basetuanfragment)
    {
        fragment = basetuanfragment;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onComplete()
    {
        fragment.mListView.onRefreshComplete();
    }

    @Override
    public final void onError(Exception exception)
    {
        if(fragment.getActivity() != null)
        {
            ((BaseActivity)fragment.getActivity()).handleException(exception);
            // A refresh time of -1 marks the last refresh as failed, and it is set only while an
            // activity is attached.
            fragment.mLastRefreshTime = -1L;
        }
        fragment.mEmptyView.showError(new BaseTuanRetryClickListener(this));
    }

    @Override
    public final void onSuccess(Object obj)
    {
        LimitBrandTuanList limitbrandtuanlist = (LimitBrandTuanList)obj;
        fragment.mLimitBrandTuanList = limitbrandtuanlist;
        fragment.mCurrentPage = 1;
        fragment.mAdapter.clear();
        if(limitbrandtuanlist.mTuanItems != null && !limitbrandtuanlist.mTuanItems.isEmpty())
        {
            fragment.mAdapter.addItems(limitbrandtuanlist.mTuanItems);
            if(limitbrandtuanlist.mCount > fragment.mAdapter.getItems().size())
                fragment.mCanLoadMore = true;
            else
                fragment.mCanLoadMore = false;
        } else
        {
            fragment.mEmptyView.showEmpty("\u6682\u65E0\u5546\u54C1", -1, null);
            fragment.mCanLoadMore = false;
        }
        fragment.mAdapter.notifyDataSetChanged();
        // The time comes from the clock that counts since boot, so later comparisons are not
        // thrown off by changes to the wall-clock time.
        fragment.mLastRefreshTime = SystemClock.elapsedRealtime();
    }
}
