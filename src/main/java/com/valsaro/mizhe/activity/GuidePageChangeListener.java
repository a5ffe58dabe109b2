/*
 * Watches the guide ViewPager and sends the user home when they drag on the last page without the
 * pager moving to another page.
 */
package com.valsaro.mizhe.activity;

import android.support.v4.view.ViewPager;

import com.valsaro.android.nuwa.Hack;

import java.util.List;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideViewActivity activity;
    /**
     * Updated by onPageSelected and onPageScrollStateChanged, and read on the next state change.
     */
    private int currentPage;
    final List pages;
    private int scrollState;

    GuidePageChangeListener(GuideViewActivity guideViewActivity, List list) {
        this.activity = guideViewActivity;
        this.pages = list;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        this.currentPage = i;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Fires when the pager goes idle (0) straight from dragging (1) while the last page is
        // selected, which is an overscroll swipe on the final page; with 3 pages that means
        // currentPage 2.
        if (this.currentPage == this.pages.size() - 1 && state == 0 && this.scrollState == 1) {
            this.activity.goToHome();
        }
        // Saved after the check so the comparison above always sees the previous state.
        this.scrollState = state;
    }
}
