/*
 * Ticks a countdown view: each run updates the remaining time and reposts itself at the view's
 * interval until the end time passes, then hides the view and signals the finish.
 */
package com.valsaro.mizhe.views;

import android.os.SystemClock;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class CountdownRunnable implements Runnable{
	final CustomTimerView timerView;
	{ if (Boolean.FALSE) System.out.println(Hack.class); }
	CountdownRunnable(CustomTimerView timerView){
		super();
		this.timerView = timerView;
	}
	@Override
	public final void run() {
		// endTime must be on the elapsedRealtime clock for this subtraction to make sense.
		long now = SystemClock.elapsedRealtime();
        long next = timerView.endTime - now;

        // At or past the end, nothing is reposted, so the countdown stops.
        if (next <= 0) {
        	timerView.setVisibility(View.GONE);
            timerView.onFinished();
        } else {
        	timerView.updateTime(next);
            timerView.postDelayed(this, timerView.getInterval());
        }
	}

}
