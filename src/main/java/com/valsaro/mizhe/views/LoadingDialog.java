/*
 * A themed loading dialog with an optional message and an optional countdown in seconds that
 * closes it automatically. The message can come from a string, a resource id or setMessage.
 * onCreate shows the message, or hides its text view when the message is empty. setCountdown must
 * run before show: show posts the first tick one second later, and CountdownHandler then ticks
 * once per second until it dismisses the dialog.
 */
package com.valsaro.mizhe.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;

public final class LoadingDialog extends Dialog {

	/**
	 * Seconds left before the dialog dismisses itself, where 0 means no countdown. It is
	 * package-visible because CountdownHandler decrements it.
	 */
	int countdown;

	private String message = null;
	private MizheApplication app = null;
	private TextView messageView;

	public LoadingDialog(Context context) {        
		super(context, R.style.LoadingDialogTheme);
		// The application context is cast to MizheApplication, so any other application class
		// throws ClassCastException.
		app = (MizheApplication)context.getApplicationContext();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public LoadingDialog(Context context, String message) {		
		super(context, R.style.LoadingDialogTheme);
		this.message = message;
		app = (MizheApplication)context.getApplicationContext();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public LoadingDialog(Context context, int messageId) {    	
		super(context, R.style.LoadingDialogTheme);
		this.message = context.getString(messageId);
		app = (MizheApplication)context.getApplicationContext();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public final void setCountdown(int countdown) {
		this.countdown = countdown;
		// A nonzero countdown makes the dialog non-cancelable, so the back key cannot close it
		// early. Setting 0 later does not make it cancelable again.
		if (this.countdown != 0) {
			setCancelable(false);
		}
	}
	
	// Counts down once per second and dismisses the dialog when it reaches zero
	private Handler countdownHandler = new CountdownHandler(this);
    
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		messageView = (TextView)findViewById(R.id.text_loading);

		if (TextUtils.isEmpty(message)) {
			messageView.setVisibility(View.GONE);
		}else {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		}
	}

	@Override
	public final void show() {
		super.show();
		// With countdown 3, ticks come at 1, 2 and 3 seconds and lower it to 2, 1 and 0, and the
		// third tick dismisses. A negative value also starts ticking, and the first tick dismisses
		// at once.
		if(this.countdown != 0){
			countdownHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}
	
	public final void setMessage(String message){
		this.message = message;
		// Before onCreate, messageView is null, so only the field is stored and onCreate applies
		// it. Later, an empty message leaves the old text, and a view hidden in onCreate stays
		// hidden.
		if(messageView != null && !TextUtils.isEmpty(message)){
			messageView.setText(this.message);
		}
	}

}
