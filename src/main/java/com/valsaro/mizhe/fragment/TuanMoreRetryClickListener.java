package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Click handler that only scrolls the fragment's list back to the top. It reloads nothing.
 */
final class TuanMoreRetryClickListener implements View.OnClickListener {
    final TuanMoreFragment fragment;

    TuanMoreRetryClickListener(TuanMoreFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        this.fragment.scrollToTop();
    }
}
