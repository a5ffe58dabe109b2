/*
 * Timer step for the banner: moves the pager forward one page unless paused, then schedules itself
 * again after 5 seconds.
 */
package com.valsaro.mizhe.module.pintuan.utils.ads;

final class LooperAutoScrollTask implements Runnable {
    final LooperAdsHolder holder;


    LooperAutoScrollTask(LooperAdsHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if(!this.holder.isPause) {
            int nextItem = this.holder.mVpAdsLooper.getCurrentItem() + 1;
            this.holder.mVpAdsLooper.setCurrentItem(nextItem);
        }

        try {
            // Removing before posting leaves at most one pending copy, even if a page selection
            // has already posted one.
            this.holder.mAdsChangeHandler.removeCallbacks(this.holder.mAdsChangeRunnable);
            this.holder.mAdsChangeHandler.postDelayed(this.holder.mAdsChangeRunnable, 5000L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
