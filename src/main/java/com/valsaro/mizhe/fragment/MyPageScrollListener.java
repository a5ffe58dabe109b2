/*
 * Fades in the top bar of MyPageFragment as the pull-to-zoom content scrolls, mapping scroll
 * offsets from 0 to maxOffset linearly onto alpha 0 to 255, and holding 255 beyond maxOffset.
 */
package com.valsaro.mizhe.fragment;

import com.ecloud.pulltozoomview.PullToZoomScrollListener;
import com.valsaro.android.nuwa.Hack;

final class MyPageScrollListener extends PullToZoomScrollListener {
    final MyPageFragment fragment;
    final int maxOffset;

    MyPageScrollListener(MyPageFragment mypagefragment, int i) {
        super();
        fragment = mypagefragment;
        maxOffset = i;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onInternalScrollChanged(int l, int i, int oldl, int oldt) {
        if (i <= maxOffset) {
            // With maxOffset 200, a scroll of 100 gives 0.5 and an alpha of 127; negative scrolls
            // are clamped to 0.
            float f = (float) i / (float) maxOffset;
            int j = (int) (255F * f);
            if (i < 0) {
                j = 0;
            }
            fragment.topBar.updateAlpha(j);
            return;
        }
        if (i > maxOffset) {
            fragment.topBar.updateAlpha(255);
        }
    }
}
