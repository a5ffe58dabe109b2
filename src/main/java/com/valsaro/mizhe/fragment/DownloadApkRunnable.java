/*
 * Task that opens a fixed APK download address with an ACTION_VIEW intent from the web fragment's
 * activity. The activity must still be attached, because getActivity() is used without a null
 * check.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.net.Uri;

import com.valsaro.android.nuwa.Hack;

final class DownloadApkRunnable  implements Runnable
{
    final WebViewFragment.MizheJsInterface host;

    DownloadApkRunnable(WebViewFragment.MizheJsInterface host)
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
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://dl.shop.example/script/shop_latest.apk"));
        host.fragment.getActivity().startActivity(intent);
    }
}
