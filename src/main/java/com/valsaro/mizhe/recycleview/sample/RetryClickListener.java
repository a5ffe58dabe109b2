/*
 * Retry handler for the network-error view. It requests the first page again through the owning
 * listener's activity and shows the loading state while that request runs.
 */
package com.valsaro.mizhe.recycleview.sample;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RetryClickListener implements View.OnClickListener {

    final MartShowListener holder;

    RetryClickListener(MartShowListener holder) {
        this.holder = holder;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        holder.activity.loadFirstPage();
        holder.activity.emptyView.showLoading();
    }
}
