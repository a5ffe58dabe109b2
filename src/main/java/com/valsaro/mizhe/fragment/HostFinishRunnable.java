/*
 * Task that shows a fixed toast and then finishes the web fragment's activity. The activity must
 * still be attached, because getActivity() is used without a null check.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ToastUtils;

final class HostFinishRunnable implements Runnable
{
    final WebViewFragment.MizheJsInterface host;
    
    HostFinishRunnable(WebViewFragment.MizheJsInterface host)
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
        ToastUtils.showToast(
            "\u7F51\u7EDC\u7E41\u5FD9, \u8BF7\u5173\u95ED\u9875\u9762\u540E\u91CD\u8BD5", 0
        );
        this.host.fragment.getActivity().finish();
    }
}
