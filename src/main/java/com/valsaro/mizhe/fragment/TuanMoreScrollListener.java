/*
 * Tracks the scroll position of TuanMoreFragment's list in fragment fields. When scrolling stops
 * at the bottom, it starts the next page: loadMoreTemai for subject "temai", and loadMoreTuan
 * otherwise. hasMore, set by the data callbacks, turns loading off at the end of the list.
 * selectedTab, reset to -1 by TuanMoreLoadMoreCallback, keeps one bottom position from requesting
 * twice. onScroll also shows or hides the back-to-top button by scroll direction.
 */
package com.valsaro.mizhe.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.valsaro.android.nuwa.Hack;

final class TuanMoreScrollListener implements AbsListView.OnScrollListener {
    final TuanMoreFragment fragment;

    TuanMoreScrollListener(TuanMoreFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView listview, int state) {
        if (state == 0 && this.fragment.hasMore) {
            // lastVisible holds the visible item count. With first 30, 10 visible and a total of
            // 40, the sum 40 equals the total, so the end is reached; state 0 is
            // SCROLL_STATE_IDLE.
            int last = this.fragment.firstVisible + this.fragment.lastVisible;
            if (this.fragment.lastVisible > 0 && last == this.fragment.totalCount && this.fragment.firstVisible != 0 && last != this.fragment.selectedTab) {
                // Setting this before loading means a second idle event at the same sum is ignored
                // until the callback clears it.
                this.fragment.selectedTab = last;
                if (TextUtils.equals(this.fragment.subject, "temai")) {
                    TuanMoreFragment.loadMoreTemai(this.fragment);
                } else {
                    TuanMoreFragment.loadMoreTuan(this.fragment);
                }
            }
        }
    }

    @Override
    public final void onScroll(AbsListView listview, int firstVisible, int lastVisible, int total) {
        // Scrolling up from index 10 to 9 shows the button, and from 3 to 2 hides it. Any downward
        // scroll hides it, and arriving at index 0 leaves it as it was.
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
        this.fragment.totalCount = total;
    }
}
