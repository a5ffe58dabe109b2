/*
 * Tracks tab changes in the fragment's view pager. Each selection logs an analytics event with the
 * tab title, sets the fragment's selected flag to whether the first tab is showing, and stores the
 * position in currentTab.
 */
package com.valsaro.mizhe.fragment;

import android.support.v4.view.ViewPager;

import com.valsaro.mizhe.MizheApplication;
import com.umeng.analytics.MobclickAgent;

final class NineFreeShipPageListener implements ViewPager.OnPageChangeListener {
    final NineFreeShipFragment nineFreeShipFragment;

    NineFreeShipPageListener(NineFreeShipFragment nineFreeShipFragment) {
        this.nineFreeShipFragment = nineFreeShipFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The adapter check stops a selection that fires before the adapter is set from
        // dereferencing null. Concatenating with "" turns a null title into the text null.
        if (nineFreeShipFragment.tuanPageAdapter != null) {
            MobclickAgent.onEvent(this.nineFreeShipFragment.getActivity(), "kLimitTabsClicks", "" + this.nineFreeShipFragment.tuanPageAdapter.getPageTitle(position));
        }
        // Only position 0 sets selected. Any other tab clears it and also logs a second event,
        // with no title, against the application context.
        if (position == 0) {
            this.nineFreeShipFragment.selected = true;
        } else {
            this.nineFreeShipFragment.selected = false;
            MobclickAgent.onEvent(MizheApplication.getApp(), "kMartshowTopTabClicks");
        }
        this.nineFreeShipFragment.currentTab = position;
    }
}
