/*
 * Retry handler: a tap calls loadNewData on the fragment held by the given RefreshListener and
 * then switches that fragment's empty view to its loading state.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ReloadClickListener implements View.OnClickListener {
    
    final RefreshListener fragment;

    ReloadClickListener(RefreshListener fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public final void onClick(View v) {
        fragment.fragment.loadNewData();
        fragment.fragment.mEmptyView.showLoading();
    }
}
