/*
 * Forwards list scrolling to the host activity. Every onScroll passes the index of the first
 * visible row to OverseaThemeActivity.scrollTo, which lets the activity react to the list
 * position. Scroll state changes are ignored.
 */
package com.valsaro.mizhe.fragment;

import android.widget.AbsListView;

import com.valsaro.mizhe.activity.OverseaThemeActivity;

final class OverseaThemeScrollListener implements AbsListView.OnScrollListener {
    final OverseaThemeFragment themeFragment;

    OverseaThemeScrollListener(OverseaThemeFragment overseaThemeFragment) {
        themeFragment = overseaThemeFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ((OverseaThemeActivity) themeFragment.getActivity()).scrollTo(firstVisibleItem);
    }
}
