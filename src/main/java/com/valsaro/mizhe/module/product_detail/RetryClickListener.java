/*
 * Retry tap on the load-error view. It shows emptyLayout, hides the error view and requests the
 * detail again. TuanDetailCallback.onComplete later hides emptyLayout and shows either the error
 * view or the content.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RetryClickListener implements View.OnClickListener {
    final TuanDetailActivity activity;

    RetryClickListener(TuanDetailActivity activity) {

        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {

        this.activity.emptyLayout.setVisibility(View.VISIBLE);
        this.activity.emptyView.setVisibility(View.GONE);
        this.activity.loadTemaiDetail();
    }

}
