/*
 * Links the scroll view to the header imageView. Over-scrolling at the top pulls the image,
 * scrolling down from the top pushes it, and releasing resets it.
 */
package com.valsaro.mizhe.module.product_detail;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.views.OverScrollableScrollView;

final class ScrollListener implements OverScrollableScrollView.ScrollableListener {
    final TuanDetailActivity activity;

    ScrollListener(TuanDetailActivity activity) {

        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onOverScrollTop(int offset, int toScrollY) {

        // Applies only at the very top with a negative offset. The distance is passed as a
        // positive number, so an offset of -40 gives pull(40).
        if (toScrollY == 0 && offset < 0) {
            this.activity.imageView.pull(-offset);
        }
    }

    @Override
    public final void onScrollDelta(int x, int y, int pos) {

        // Applies only at position 0, where y - pos equals y. For y=15 it calls push(15). If push
        // returns true, the view is scrolled back to pos, so the image takes up the motion instead
        // of the content.
        if (pos == 0 && (y - pos) > 0 && this.activity.imageView.push(y - pos)) {
            this.activity.scrollView.scrollTo(x, pos);
        }
    }

    @Override
    public final void onScrollReleased() {

        this.activity.imageView.reset();
    }
}
