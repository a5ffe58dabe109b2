/*
 * Tracks the selected home tab for BaseHomeFragment. On each selection it records when the first
 * tab was left, stores the new index and notifies the fragment. It then attaches the
 * recommendation manager with style 1 on the first tab and pauses it on any other tab. Scroll
 * callbacks are ignored.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.support.v4.view.ViewPager;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.pintuan.utils.FightRecomManager;

final class HomeTabPageChangeListener implements ViewPager.OnPageChangeListener {
    final BaseHomeFragment fragment;

    HomeTabPageChangeListener(BaseHomeFragment paramBaseHomeFragment) {
        fragment = paramBaseHomeFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int paramInt) {
    }

    @Override
    public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    @Override
    public final void onPageSelected(int paramInt) {
        // The time is taken only when moving away from index 0: going from 0 to 2 records it,
        // while 2 to 0 or reselecting 0 do not.
        if ((fragment.currentTabIndex == 0) && (paramInt != fragment.currentTabIndex)) {
            fragment.lastActiveTime = System.currentTimeMillis();
        }

        // The index is stored before onTabChanged, so the fragment and isFirstTab both see the new
        // value.
        fragment.currentTabIndex = paramInt;
        fragment.onTabChanged(paramInt);
        if (BaseHomeFragment.isFirstTab(fragment.currentTabIndex)){
            FightRecomManager.getInstance().setStyle(1);
            FightRecomManager.getInstance().attach(fragment.getActivity());
        }else{
            FightRecomManager.getInstance().pause();
        }
    }
}
