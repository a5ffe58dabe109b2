/*
 * Each run flips blinkVisible, applies it through CountingTimerView.setVisible, and schedules the
 * view's restartRunnable 500 ms later; since the flag starts true, the first run passes false.
 */
package com.valsaro.mizhe.module.pintuan.view;

import com.valsaro.android.nuwa.Hack;

/**
 * 计时器按一定时间间隔闪烁显示隐藏Runnable
 */
final class BlinkRunnable implements Runnable {

    final CountingTimerView timerView;

    private boolean blinkVisible = true;

    BlinkRunnable(CountingTimerView timerView) {
        this.timerView = timerView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        blinkVisible = !blinkVisible;
        CountingTimerView.setVisible(timerView, blinkVisible);
        timerView.postDelayed(timerView.restartRunnable, 500);
    }
}
