/*
 * Sizes the group detail image pager to the scroller's current height, at full parent width.
 */
package com.valsaro.mizhe.activity;

import android.widget.LinearLayout;

import com.valsaro.android.nuwa.Hack;

final class ImageHeightRunnable implements Runnable {
    final GroupDetailActivity activity;

    ImageHeightRunnable(GroupDetailActivity groupDetailActivity) {
        this.activity = groupDetailActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run() {
        // The height is read when this runs; a scroller not yet laid out reports 0, which would
        // give the pager zero height.
        this.activity.viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.activity.scroller.getHeight()));
    }
}
