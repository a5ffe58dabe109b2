package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;

/**
 * Reloads the fragment's current URL when run.
 */
final class WebViewRefreshRunnable implements Runnable {
    final WebViewFragment fragment;

    WebViewRefreshRunnable(WebViewFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run() {
        this.fragment.loadCurrentUrl();
    }
}
