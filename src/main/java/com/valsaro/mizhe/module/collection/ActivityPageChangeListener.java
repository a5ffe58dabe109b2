/*
 * Reacts to the collection activity's pager switching pages. It records the selected index on the
 * activity, asks for the options menu to be rebuilt, and logs an analytics event naming the chosen
 * tab. Only page selection does work; the scroll callbacks are left empty.
 */
package com.valsaro.mizhe.module.collection;

import android.support.v4.view.ViewPager;

import com.valsaro.mizhe.utils.ParamsBuilder;
import com.minebex.common.analyse.AnalyticsManager;

final class ActivityPageChangeListener implements ViewPager.OnPageChangeListener {

    final CollectionMiBeiActivity activity;

    ActivityPageChangeListener(CollectionMiBeiActivity collectionMiBeiActivity) {
        activity = collectionMiBeiActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int pagePosition, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Stored before the menu is invalidated, so a menu rebuild reads the new index;
        // ActivityRefreshClickListener also uses it to pick the fragment.
        activity.currentTab = position;
        activity.invalidateOptionsMenu();
        // Index 0 is logged as the product tab, and any other index, such as 1, is logged as the
        // brand tab.
        if (position == 0) {
            AnalyticsManager
                    .peekInstance()
                    .trackEventInstant("my_favor_tab_product",
                            new ParamsBuilder().put("page", CollectionMiBeiActivity.class.getSimpleName()).getParams());
        } else {
            AnalyticsManager
                    .peekInstance()
                    .trackEventInstant("my_favor_tab_brand",
                            new ParamsBuilder().put("page", CollectionMiBeiActivity.class.getSimpleName()).getParams());
        }
    }
}
