/*
 * Scroll callbacks for the fragment's list. Scrolling past set rows triggers one-time state
 * changes, and each return to idle may animate the shrunk FAB back down from its raised position.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.animation.ObjectAnimator;
import android.widget.AbsListView;

import com.valsaro.android.nuwa.Hack;

final class ScrollListener implements AbsListView.OnScrollListener {
    final LimitPinTuanFragment fragment;

    ScrollListener(LimitPinTuanFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state matters here; the FAB moves down once scrolling stops.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        // Skip unless the FAB is raised and go-to-top is hidden. The flag is cleared before
        // animating, so a second idle event does not start another animation.
        if (!fragment.mIsPintuanFabAtUpPosition || fragment.mIsGotoTopButtonVisible) {
            return;
        }
        fragment.mIsPintuanFabAtUpPosition = false;
        ObjectAnimator fabDownAnim
                = ObjectAnimator.ofFloat(fragment.mMyPintuanFabShrink, "translationY", -LimitPinTuanFragment.FAB_PINTUAN_UP, 0f);
        fabDownAnim.setDuration(300);
        fabDownAnim.addListener(new ScrollFabAnimatorListener(this));
        fabDownAnim.start();
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Once the first visible row index reaches 10 the transform runs, and the flag stops it
        // from repeating on later scroll events.
        if (firstVisibleItem >= 10 && !fragment.mHasMyPintuanAnimation) {
            fragment.mHasMyPintuanAnimation = true;
            fragment.doTransformMyPintuanAnim();
        }
        // At row 15 this only records that the threshold was passed; nothing here shows a button.
        if (firstVisibleItem >= 15 && !fragment.mHasBackUpButtonShowed) {
            fragment.mHasBackUpButtonShowed = true;
        }
    }
}
