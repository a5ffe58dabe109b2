/*
 * Click handler for a MartShowDisplayFragment. It asks the parent fragment to select its first
 * tab. The cast requires that the parent is a MartShowHolderFragment.
 */
package com.valsaro.mizhe.module.brandtab.fragment;

import android.view.View;

final class HolderRefreshClickListener implements android.view.View.OnClickListener {
    final MartShowDisplayFragment fragment;

    HolderRefreshClickListener(final MartShowDisplayFragment fragmentPara) {
        fragment = fragmentPara;
    }

    @Override
    public final void onClick(final View v) {
        ((MartShowHolderFragment) fragment.getParentFragment()).selectFirstTab();
    }
}
