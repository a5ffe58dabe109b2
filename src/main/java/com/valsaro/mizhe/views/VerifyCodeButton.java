/*
 * Button for requesting a verification code. Once started, it shows a 60-second countdown and
 * stays disabled until the countdown ends. startCountdown creates a CountdownTimer that calls
 * showCountdown each second. showCountdown updates the label and passes the seconds to an optional
 * TickListener, and onFinish re-enables the button with resend text, colors and background.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ResourceUtils;

/**
 * 带计时功能的验证码按钮 组件
 */
public class VerifyCodeButton extends Button {

    private TickListener tickListener;
    private boolean applyStyle;
    private CountdownTimer countdownTimer;

    public VerifyCodeButton(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public VerifyCodeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyle = true;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeButton);
        // Index 0 is the first attribute in R.styleable.VerifyCodeButton. When attrs is null or
        // the attribute is absent, the value stays true and the default text, colors and
        // background are applied below.
        applyStyle = a.getBoolean(0, true);
        // The TypedArray must be recycled once read so the framework can reuse it.
        a.recycle();
        if(applyStyle){
            setText(R.string.btn_get_code);
            setTextColor(ResourceUtils.getColorStateList2(R.color.text_color_submit_rating));
            setBackgroundResource(R.drawable.btn_send_auth_code2);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final void setTickListener(TickListener listener) {
        tickListener = listener;
    }

    /**
     * 开始倒计时显示
     */
    public final void startCountdown(){
        // Any running timer is cancelled before it is replaced; otherwise the old timer would keep
        // ticking into the same button alongside the new one.
        if (countdownTimer != null){
            countdownTimer.cancel();
        }
        countdownTimer = new CountdownTimer(this);
        countdownTimer.start();
    }

    /**
     * 显示倒计时
     * @param timeSeconds
     */
    public final void showCountdown(long timeSeconds){
        setEnabled(false);
        // For example, 59 gives the label "59S后重发", and the button stays disabled while the
        // countdown runs.
        setText(timeSeconds + "S后重发");
        if(tickListener != null){
            tickListener.onTick2(timeSeconds);
        }
    }

    /**
     * 取消倒计时
     */
    public final void cancelCountdown(){
        // Cancelling does not call onFinish, so the button stays disabled with its last countdown
        // text.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    private static final class CountdownTimer extends CountDownTimer {

        private VerifyCodeButton button;

        public CountdownTimer(VerifyCodeButton button) {
            // 60000 ms in total, with a tick every 1000 ms.
            super(60000, 1000);
            this.button = button;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 59990 ms left shows 59.
            button.showCountdown(millisUntilFinished / 1000);
        }

        @Override
        public final void onFinish() {
            button.setEnabled(true);
            button.setText(R.string.btn_again_code);
            button.setTextColor(ResourceUtils.getColorStateList2(R.color.cs_verify_btn_again));
            button.setBackgroundResource(R.drawable.bg_btn_verify_again);
        }

    }

	/**
	 * Callback for each countdown step; it receives the whole seconds left.
	 */
	public interface TickListener {

		void onTick2(long time);
	}

}
