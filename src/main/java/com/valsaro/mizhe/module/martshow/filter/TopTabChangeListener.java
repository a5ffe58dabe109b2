/*
 * Logs a Umeng kCatsTopTab event labelled with the tab's title each time a top tab is selected;
 * scroll callbacks do nothing.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.support.v4.view.ViewPager;

import com.valsaro.android.nuwa.Hack;
import com.umeng.analytics.MobclickAgent;

final class TopTabChangeListener implements ViewPager.OnPageChangeListener
{
    final CateListSelectFragment fragment;

    TopTabChangeListener(CateListSelectFragment fragment)
    {
        this.fragment = fragment;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageSelected(int index)
    {
        // index must fall within tabTitles, so the titles array has to cover every page the pager
        // can select.
        MobclickAgent.onEvent(fragment.getActivity(), "kCatsTopTab", fragment.tabTitles[index]);
    }
}
