package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;

final class HostActivityRunnable implements Runnable
{
    final WebViewFragment.MizheJsInterface host;

    HostActivityRunnable(WebViewFragment.MizheJsInterface host)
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
        if(host.fragment.getActivity() != null)
            host.fragment.loadShareConfig();
    }
}
