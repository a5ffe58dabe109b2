/*
 * Receives the result of the fragment's mart-show-name request. On success it replaces the
 * fragment's names list and redraws the adapter. A null result or an error shows a network error
 * on the empty view with a retry action.
 */
package com.valsaro.mizhe.module.martshow.filter;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.MartShowNameList;

final class MartShowNamesCallback implements RequestListener
{
    final CateListSelectFragment.MartShowNamesFragment fragment;

    MartShowNamesCallback(CateListSelectFragment.MartShowNamesFragment fragment)
    {
        this.fragment = fragment;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object item)
    {
        MartShowNameList namelist = (MartShowNameList) item;
        if (namelist == null)
        {
            fragment.emptyView.showNetworkError(new RetryLoadClickListener(this));
            return;
        } else
        {
            // The list is cleared and refilled in place, because AlphabetIndexListener reads this
            // same list object when mapping index titles to rows.
            fragment.names.clear();
            fragment.names.addAll(namelist.mMartshowNames);
            fragment.adapter.notifyDataSetChanged();
            return;
        }
    }

    @Override
    public final void onComplete()
    {
    }

    @Override
    public final void onError(Exception e)
    {
        ((BaseActivity) fragment.getActivity()).handleException(e);
        // The exception goes to the hosting activity first, which must be a BaseActivity, and then
        // the retry is shown.
        fragment.emptyView.showNetworkError(new RetryReloadClickListener(this));
    }
}
