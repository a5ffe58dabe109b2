/*
 * Dialog that shows a loading layout with an optional message. The message comes from a string
 * resource or a plain string given at construction. It is applied in onCreate only when non-empty,
 * so otherwise the layout's own text stays.
 */
package com.valsaro.mizhe.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;

public class ProgressLoadingDialog extends Dialog{
	private String text = null;
	/**
	 * Every constructor casts the application context to MizheApplication, so the dialog must be
	 * built from a context of that application.
	 */
	private MizheApplication app = null;

	public ProgressLoadingDialog(Context context, int theme) {
		super(context, theme);
		app = (MizheApplication) context.getApplicationContext();
	}

	public ProgressLoadingDialog(Context context, int theme, int resId) {
		super(context, theme);
		// The resource is resolved to a string at construction, so later changes to the context do
		// not affect the message.
		text = context.getString(resId);
		app = (MizheApplication) context.getApplicationContext();
	}

	public ProgressLoadingDialog(Context context, int theme, String msgText) {
		super(context, theme);
		text = msgText;
		app = (MizheApplication) context.getApplicationContext();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_progress_loading_dialog);
		TextView msgView = (TextView) findViewById(R.id.tv_msg);
		// Null and empty messages both leave the TextView with the text set in the layout.
		if (!TextUtils.isEmpty(text)) {
			msgView.setText(text);
		}
	}
}
