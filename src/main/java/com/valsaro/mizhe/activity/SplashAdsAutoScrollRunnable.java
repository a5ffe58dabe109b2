/*
 * Countdown tick for the splash ad pager. It first removes pending countdownRunnable posts. Unless
 * the timer is paused, it then advances to the next page, or leaves through goHome when already on
 * the last page.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;

final class SplashAdsAutoScrollRunnable implements Runnable {

    final SplashAdsActivity activity;

    SplashAdsAutoScrollRunnable(SplashAdsActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        activity.handler.removeCallbacks(
                activity.countdownRunnable);
        if (!activity.timerPaused) {
            int currentItem = activity.viewPager.getCurrentItem();
            // Example: with 3 pages, items 0 and 1 advance, while item 2 equals getCount() - 1 and
            // goes home.
            if (currentItem < activity.adapter.getCount() - 1) {
                activity.viewPager.setCurrentItem(currentItem + 1);
            } else {
                activity.goHome();
            }
        }
    }
}
