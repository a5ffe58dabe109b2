/*
 * Copies the scroll position of TuanFavFragment's list into fragment fields. When scrolling stops
 * with the last row visible, it stores the first-plus-visible sum in selectedTab. No load is
 * started and no button changes from here.
 */
package com.valsaro.mizhe.fragment;

import android.widget.AbsListView;

import com.valsaro.android.nuwa.Hack;

final class TuanFavScrollListener implements AbsListView.OnScrollListener {
    final TuanFavFragment fragment;

    TuanFavScrollListener(TuanFavFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView listview, int state) {
        if (state == 0 && this.fragment.hasMore) {
            // The bottom test matches, for example, first 12 plus 8 visible against a total of 20.
            // A repeated idle event at that same sum is skipped.
            int last = this.fragment.firstVisible + this.fragment.lastVisible;
            if (this.fragment.lastVisible > 0 && last == this.fragment.totalCount && this.fragment.firstVisible != 0 && last != this.fragment.selectedTab) {
                this.fragment.selectedTab = last;
            }
        }
    }

    @Override
    public final void onScroll(AbsListView listview, int firstVisible, int lastVisible, int total) {
        this.fragment.lastVisible = lastVisible;
        this.fragment.firstVisible = firstVisible;
        this.fragment.totalCount = total;
    }
}
