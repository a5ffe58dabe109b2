/*
 * On click, hides the fragment's back-to-top button and shows the tabs. If the current page is a
 * FightHomeFragment, it also asks that page to refresh its list.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class FightFrameTabClickListener implements View.OnClickListener {
    final FightFrameFragment fragment;

    FightFrameTabClickListener(FightFrameFragment fragment) {
        this.fragment = fragment;
        // never runs; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        fragment.backTopButton.setVisibility(View.GONE);
        fragment.showTabs();
        int i = fragment.currentTabIndex;
        // Pages of any other type are only shown, not refreshed.
        if (fragment.pagerAdapter.getItem(i) instanceof FightHomeFragment) {
            ((FightHomeFragment) fragment.pagerAdapter.getItem(i)).refreshList();
        }
    }
}
