/*
 * Restarts the 5-second auto-scroll countdown whenever a banner page is selected, so a manual
 * swipe gets a full interval before the next automatic move.
 */
package com.valsaro.mizhe.module.pintuan.utils.ads;

import android.support.v4.view.ViewPager;

final class LooperPageChangeListener implements ViewPager.OnPageChangeListener {
    final LooperAdsHolder holder;


    LooperPageChangeListener(LooperAdsHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Removing before posting keeps only one callback pending.
        this.holder.mAdsChangeHandler.removeCallbacks(this.holder.mAdsChangeRunnable);
        this.holder.mAdsChangeHandler.postDelayed(this.holder.mAdsChangeRunnable, 5000L);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
