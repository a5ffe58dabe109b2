/*
 * Drives paging and the back-to-top button for TomorrowTuanFragment. onScroll copies AbsListView's
 * first index, visible count and total into fragment fields. When scrolling stops,
 * onScrollStateChanged reads those fields to decide whether to call loadNextPage. The lastVisible
 * field holds the visible item count.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.valsaro.android.nuwa.Hack;

final class TomorrowTuanScrollListener implements AbsListView.OnScrollListener {
    final TomorrowTuanFragment fragment;

    TomorrowTuanScrollListener(TomorrowTuanFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 0 && this.fragment.hasMore) {
            // For example, first 17 plus lastVisible 8 gives 25, which equals a total of 25, so
            // the bottom has been reached. State 0 is SCROLL_STATE_IDLE, and firstVisible != 0
            // skips a list that fits on one screen.
            int last = this.fragment.firstVisible + this.fragment.lastVisible;
            if (this.fragment.lastVisible > 0 && last == this.fragment.totalCount && this.fragment.firstVisible != 0 && last != this.fragment.selectedTab) {
                // Recording the position before loading makes another idle event at the same spot
                // do nothing until the data callback resets selectedTab.
                this.fragment.selectedTab = last;
                TomorrowTuanFragment.loadNextPage(this.fragment);
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisible, int lastVisible, int totalCount) {
        // A smaller first index means scrolling up. The button shows if the previous first index
        // was above 3: going from 10 to 9 shows it, from 3 to 2 hides it. Scrolling down hides it,
        // and reaching index 0 leaves it unchanged.
        if (firstVisible < this.fragment.firstVisible && firstVisible != 0) {
            if (this.fragment.firstVisible > 3) {
                this.fragment.backTopButton.setVisibility(View.VISIBLE);
            } else {
                this.fragment.backTopButton.setVisibility(View.GONE);
            }
        } else if (firstVisible > this.fragment.firstVisible) {
            this.fragment.backTopButton.setVisibility(View.GONE);
        }
        this.fragment.firstVisible = firstVisible;
        this.fragment.lastVisible = lastVisible;
        this.fragment.totalCount = totalCount;
    }
}
