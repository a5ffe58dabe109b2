package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;

final class EmptyRunnable  implements Runnable
{
    final WebViewFragment.MizheJsInterface host;

    EmptyRunnable(WebViewFragment.MizheJsInterface host)
    {
        this.host = host;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run()
    {

    }
}
