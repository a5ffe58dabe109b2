/*
 * Keeps the oversea home screen in step with its pager. On each page selection it stores the new
 * position on the fragment, then rebuilds the top bar and the tabs.
 */
package com.valsaro.mizhe.fragment;

import android.support.v4.view.ViewPager;

final class OverseaHomePageListener implements ViewPager.OnPageChangeListener {
    final OverseaHomeFragment homeFragment;

    OverseaHomePageListener(OverseaHomeFragment overseaHomeFragment) {
        homeFragment = overseaHomeFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int position) {
        // currentPosition is set before the two refresh calls so that they run with the new page
        // already recorded.
        homeFragment.currentPosition = position;
        homeFragment.setupTopBar(homeFragment.topBar);
        homeFragment.updateTabs();
    }
}
