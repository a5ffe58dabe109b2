/*
 * Tracks page changes in the ViewPager of MartShowHolderFragment. It stamps the time when the user
 * leaves page 0, updates currentIndex and logs a tab-click analytics event. Page 0 has a fixed
 * label, and pages from 1 onward map to tabs[index - 1].
 */
package com.valsaro.mizhe.module.brandtab.fragment;

import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final MartShowHolderFragment fragment;

    TabPageChangeListener(final MartShowHolderFragment fragmentPara) {
        fragment = fragmentPara;
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageSelected(final int index) {
        // The time is stamped only when moving from page 0 to another page. Reselecting page 0 or
        // moving between other pages leaves it unchanged.
        if (fragment.currentIndex == 0 && index != fragment.currentIndex) {
            fragment.lastActiveTime = System.currentTimeMillis();
        }
        // This must come after the check above, because the check compares against the previous
        // page.
        fragment.currentIndex = index;
        if (index == 0) {
            MobclickAgent.onEvent(fragment.getActivity(), "kMartshowTopTabClicks",
                    "上新");
        } else {
            // Example: selecting page 3 logs the desc of tabs[2].
            MobclickAgent.onEvent(fragment.getActivity(), "kMartshowTopTabClicks",
                    fragment.tabs[index - 1].desc);
        }
    }
}
