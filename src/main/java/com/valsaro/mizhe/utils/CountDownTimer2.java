package com.valsaro.mizhe.utils;

import android.os.Handler;
import android.os.SystemClock;

import com.valsaro.android.nuwa.Hack;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * <p>
 * Example of showing a 30 second countdown in a text field:
 * <p>
 * <pre class="prettyprint">
 * new CountDownTimer2(30000, 1000) {
 * <p>
 *     public void onTick(long millisUntilFinished) {
 *         mTextField.setText("seconds remaining: " + millisUntilFinished / 1000);
 *     }
 * <p>
 *     public void onFinish() {
 *         mTextField.setText("done!");
 *     }
 *  }.start2();
 * </pre>
 * <p>
 * The calls to {@link #onTick(long)} are synchronized to this object so that
 * one call to {@link #onTick(long)} won't ever occur before the previous
 * callback is complete.  This is only relevant when the implementation of
 * {@link #onTick(long)} takes an amount of time to execute that is significant
 * compared to the countdown interval.
 */
public abstract class CountDownTimer2 {

	/**
	 * Total duration of the countdown in millis.
	 */
	private final long millisInFuture;

	/**
	 * The interval in millis that the user receives callbacks
	 */
	final long countDownInterval;

	/**
	 * Absolute finish time on the elapsedRealtime clock. That clock keeps running in deep sleep
	 * and ignores wall-clock changes.
	 */
	long stopTime;

	/**
	 * boolean representing if the timer was cancelled
	 */
	boolean cancelled = false;

	/**
	 * @param millisInFuture    The number of millis in the future from the call
	 *                          to {@link #start2()} until the countdown is done and {@link #onFinish()}
	 *                          is called.
	 * @param countDownInterval The interval along the way to receive
	 *                          {@link #onTick(long)} callbacks.
	 */
	public CountDownTimer2(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Cancel the countdown.
	 */
	public final void cancel() {
		// Removing queued messages does not stop a tick that is already running. The flag is
		// checked before the next full-interval tick is scheduled.
		handler.removeMessages(MSG);
		cancelled = true;
	}

	/**
	 * Start the countdown.
	 */
	public final synchronized CountDownTimer2 start2() {
		// A zero or negative duration calls onFinish synchronously, with no ticks.
		if (millisInFuture <= 0) {
			onFinish();
		} else {
			stopTime = SystemClock.elapsedRealtime() + millisInFuture;
			// The first tick is posted at once, not after one interval. cancelled is cleared so a
			// restarted timer keeps rescheduling.
			handler.sendMessage(handler.obtainMessage(MSG));
			cancelled = false;
		}
		return this;
	}


	/**
	 * Callback fired on regular interval.
	 *
	 * @param millisUntilFinished The amount of time until finished.
	 */
	public abstract void onTick(long millisUntilFinished);

	/**
	 * Callback fired when the time is up.
	 */
	public abstract void onFinish();


	/**
	 * Must equal the literal 1 that TimerHandler posts, because cancel removes messages by this
	 * value.
	 */
	private static final int MSG = 1;


	// handles counting down
	private Handler handler = new TimerHandler(this);


	public final CountDownTimer2 start() {
		return start2();
	}
}
