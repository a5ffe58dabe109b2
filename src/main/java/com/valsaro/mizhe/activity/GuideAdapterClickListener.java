/*
 * Click handler used by the guide pager adapter; any click leaves the guide by calling
 * GuideViewActivity.goToHome.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class GuideAdapterClickListener implements View.OnClickListener {
    final GuideViewActivity.GuideViewAdapter adapter;

    GuideAdapterClickListener(GuideViewActivity.GuideViewAdapter guideViewAdapter) {
        this.adapter = guideViewAdapter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The adapter's activity field is cast to GuideViewActivity, so the adapter must hold that
     * activity or the click throws.
     */
    @Override
    public final void onClick(View view) {
        ((GuideViewActivity) this.adapter.activity).goToHome();
    }
}
