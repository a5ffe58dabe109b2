/*
 * Retry action shown after a null name-list result. It resends the fragment's name request through
 * the callback's fragment and switches the empty view back to loading.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RetryLoadClickListener implements View.OnClickListener
{
    final MartShowNamesCallback callback;

    RetryLoadClickListener(MartShowNamesCallback callback)
    {
        this.callback = callback;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v)
    {
        callback.fragment.requestMartShowNames();
        callback.fragment.emptyView.showLoading();
    }
}
