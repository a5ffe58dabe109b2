/*
 * Page listener for the splash ad pager. Selecting a page hides the indicator on the last page and
 * shows it elsewhere, then calls startCountdown. A drag released on the last page sends the user
 * home.
 */
package com.valsaro.mizhe.activity;

import android.support.v4.view.ViewPager;

import com.valsaro.android.nuwa.Hack;

final class SplashAdsPageListener implements ViewPager.OnPageChangeListener {
    final SplashAdsActivity activity;

    SplashAdsPageListener(SplashAdsActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Previous scroll state, kept so onPageScrollStateChanged can tell whether the pager went
     * straight from dragging to idle.
     */
    private int lastScrollState;

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Example: with 4 pages, only position 3 hides the indicator.
        if (arg0 == activity.adapter.getCount() - 1) {
            activity.setIndicatorVisible(false);
        } else {
            activity.setIndicatorVisible(true);
        }
        activity.startCountdown();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // a drag that ends on the last page leaves the ads
        if (activity.viewPager.getCurrentItem() == activity.adapter.getCount() - 1 && arg0 == 0
                && lastScrollState == 1) {
            activity.goHome();
        }
        // ViewPager states are 0 idle, 1 dragging and 2 settling. The home check needs idle right
        // after dragging, so a drag that passes through settling does not trigger it.
        lastScrollState = arg0;
    }
}
