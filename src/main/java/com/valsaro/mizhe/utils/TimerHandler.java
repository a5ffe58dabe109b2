package com.valsaro.mizhe.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.valsaro.android.nuwa.Hack;

/**
 * Drives one CountDownTimer2 on the Looper of the thread that created the timer.
 */
final class TimerHandler extends Handler {

	/**
	 * @param owner    The owner CountDownTimer2
	 */
	TimerHandler(CountDownTimer2 owner) {
		this.owner = owner;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private final CountDownTimer2 owner;

	@Override
	public final void handleMessage(Message msg) {

		// Locks the owner, so ticks never overlap each other or a start2 call.
		synchronized (owner) {
			final long millisLeft = owner.stopTime - SystemClock.elapsedRealtime();

			if (millisLeft <= 0) {
				owner.onFinish();
			} else if (millisLeft < owner.countDownInterval) {
				// less than one interval left: tick, then wait for the remainder
				owner.onTick(millisLeft);
				// Waits exactly the remainder, so the next message lands on the finish time.
				if (!owner.cancelled) {
					sendMessageDelayed(obtainMessage(1), millisLeft);
				}
			} else {
				// Example: with an interval of 1000 and onTick taking 300, the delay is 700. If
				// onTick takes 2300, the delay goes from -1300 to -300 to 700, skipping missed
				// ticks.
				long lastTickStart = SystemClock.elapsedRealtime();
				owner.onTick(millisLeft);

				// take into account user's onTick taking time to execute
				long delay = lastTickStart + owner.countDownInterval - SystemClock.elapsedRealtime();

				// special case: user's onTick took more than interval to
				// complete, skip to next interval
				while (delay < 0) delay += owner.countDownInterval;

				if (!owner.cancelled) {
					sendMessageDelayed(obtainMessage(1), delay);
				}
			}
		}
	}
}
