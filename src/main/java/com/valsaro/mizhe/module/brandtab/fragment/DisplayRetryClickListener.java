/*
 * Retry button for the network-error view that MartShowDisplayListener shows. A tap reaches the
 * display fragment through that listener, starts the first-page load again and puts the empty view
 * back into its loading state.
 */
package com.valsaro.mizhe.module.brandtab.fragment;

import android.view.View;

final class DisplayRetryClickListener implements android.view.View.OnClickListener {
    final MartShowDisplayListener martShowDisplayListener;

    DisplayRetryClickListener(final MartShowDisplayListener martShowDisplayListenerPara) {
        martShowDisplayListener = martShowDisplayListenerPara;
    }

    @Override
    public final void onClick(final View v) {
        martShowDisplayListener.fragment.loadFirstPage();
        martShowDisplayListener.fragment.emptyView.showLoading();
    }
}
