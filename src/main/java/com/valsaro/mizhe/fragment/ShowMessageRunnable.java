package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;

final class ShowMessageRunnable implements Runnable
{
    final WebViewFragment.MizheJsInterface host;
    final String message;

    ShowMessageRunnable(WebViewFragment.MizheJsInterface host, String message)
    {
        this.host = host;
        this.message = message;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run()
    {
        host.fragment.login(message);
    }
}
