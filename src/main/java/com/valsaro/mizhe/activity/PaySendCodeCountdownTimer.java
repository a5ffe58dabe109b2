/*
 * Counts down on the send-code button. Each tick while the auth dialog shows sets "(seconds)..."
 * before the label: 45000 ms left gives 45. On finish it calls resetSendCodeButton.
 */
package com.valsaro.mizhe.activity;

import android.widget.Button;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.CountDownTimer;

public class PaySendCodeCountdownTimer extends CountDownTimer
{
	final PayActivity activity;
	private Button button;
	private String buttonText;

	public PaySendCodeCountdownTimer(PayActivity activity, long millisInFuture, long countDownInterval, Button button)
	{
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.button = button;
		buttonText = button.getContext().getString(R.string.action_send_code);
	}

	@Override
	public void onFinish()
	{
		if (button != null)
		{
			activity.resetSendCodeButton();
		} else
		{
			activity.countDownTimer = null;
		}

	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		// authDialog must exist while the timer runs, since it is read on every tick.
		if (activity.authDialog.isShowing() && button != null)
		{
			button.setEnabled(false);
			button.setText("(" + millisUntilFinished / 1000 + ")..." + buttonText);
		}

	}
}
