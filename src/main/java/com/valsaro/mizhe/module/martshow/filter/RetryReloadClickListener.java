/*
 * Retry action shown after a failed name request. Like the null-result retry, it resends the
 * request and shows the loading state.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RetryReloadClickListener implements View.OnClickListener
{
    final MartShowNamesCallback callback;

    RetryReloadClickListener(MartShowNamesCallback callback)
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
