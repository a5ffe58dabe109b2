/*
 * Reports detail-tab switches to Umeng analytics. Selecting page 0, 1 or 2 logs a
 * kProductTabsClicks event with a fixed label for that tab; any other index logs nothing, and
 * scroll callbacks are ignored.
 */
package com.valsaro.mizhe.module.product_detail;

import android.support.v4.view.ViewPager;

import com.valsaro.android.nuwa.Hack;
import com.umeng.analytics.MobclickAgent;

final class DetailPageChangeListener
    implements ViewPager.OnPageChangeListener
{
    final ProductDetailActivity activity;

    DetailPageChangeListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onPageScrollStateChanged(int i)
    {
    }

    public final void onPageScrolled(int i, float f, int j)
    {
    }

    public final void onPageSelected(int i)
    {
        // Labels are keyed by pager position, so a change to the tab order needs these cases
        // changed to match.
        switch(i)
        {
        default:
            return;

        case 0:
            MobclickAgent.onEvent(activity, "kProductTabsClicks", "\u56FE\u6587\u8BE6\u60C5");
            return;

        case 1:
            MobclickAgent.onEvent(activity, "kProductTabsClicks", "\u4E70\u5BB6\u53E3\u7891");
            return;

        case 2:
            MobclickAgent.onEvent(activity, "kProductTabsClicks", "\u5E38\u89C1\u95EE\u9898");
            return;
        }
    }
}
