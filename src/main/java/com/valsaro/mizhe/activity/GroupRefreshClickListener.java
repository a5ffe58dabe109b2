package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Hands a click straight to GroupDetailActivity.scrollToTop and ignores which view was clicked.
 */
final class GroupRefreshClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;

    GroupRefreshClickListener(GroupDetailActivity groupDetailActivity) {
        this.activity = groupDetailActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        this.activity.scrollToTop();
    }
}
