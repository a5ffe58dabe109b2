/*
 * Tracks tab switches in the ViewPager of LimitBrandTuanFragment. On each selection it logs an
 * analytics event with the page title. It sets hasLoaded to true only for the first page and logs
 * a second event for any other page. It stores the selected index in currentTab, and it ignores
 * scroll callbacks.
 */
package com.valsaro.mizhe.fragment;

import android.support.v4.view.ViewPager;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.umeng.analytics.MobclickAgent;

final class LimitBrandTuanPageChangeListener implements ViewPager.OnPageChangeListener {
    final LimitBrandTuanFragment fragment;

    LimitBrandTuanPageChangeListener(LimitBrandTuanFragment limitbrandtuanfragment) {
        super();
        fragment = limitbrandtuanfragment;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public final void onPageSelected(int i) {
        if (fragment.pageAdapter != null) {
            // Appending to a StringBuilder turns whatever getPageTitle returns into a String,
            // giving "null" when the title is null.
            MobclickAgent.onEvent(fragment.getActivity(), "kLimitTabsClicks", (new StringBuilder()).append(fragment.pageAdapter.getPageTitle(i)).toString());
        }
        if (i == 0) {
            fragment.hasLoaded = true;
        } else {
            fragment.hasLoaded = false;
            MobclickAgent.onEvent(MizheApplication.getApp(), "kMartshowTopTabClicks");
        }
        fragment.currentTab = i;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
