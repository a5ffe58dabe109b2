/*
 * Retry handler on the shop introduction's failed empty view; a tap switches that empty view back
 * to its fetching state.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ShopIntroRetryClickListener implements View.OnClickListener {

    final ShopIntroCallback parent;

    ShopIntroRetryClickListener(ShopIntroCallback parent) {
        this.parent = parent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        parent.activity.emptyView.resetAsFetching();
    }

}
