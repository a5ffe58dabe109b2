/*
 * Builds a themed Dialog from one inflated layout. That layout holds a default title and message
 * area, a container for a caller-supplied view, and a button bar with positive and negative
 * buttons. Callers fill a Builder and call create, which makes a fresh ThemeDialog so each Dialog
 * gets its own inflated views. buildDialog then shows either the default area or the custom view,
 * shows the buttons that have text, binds their listeners, and applies any non-zero width or
 * height to the window. A button without a listener gets DefaultButtonListener, which reads the
 * package-private dialog field to dismiss.
 */
package com.valsaro.mizhe.coupondialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;

public final class ThemeDialog {

	private Context context;
	/**
	 * Package-private so that DefaultButtonListener can dismiss it; assigned anew by each
	 * buildDialog call.
	 */
	Dialog dialog;
	private View contentView;
	private View defaultView;
	private FrameLayout customContainer;
	private View buttonBar;
	private TextView titleView;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;
	private View buttonDivider;

	/**
	 * Inflates the layout once and caches its child views; buildDialog only toggles and fills
	 * these views, so their state carries over if the same instance builds again.
	 */
	public ThemeDialog(Context context) {
		this.context = context;
		contentView = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_mizhe_theme, null);

		defaultView = contentView.findViewById(R.id.ll_default);
		customContainer = (FrameLayout) contentView.findViewById(R.id.fl_custom);

		buttonBar = contentView.findViewById(R.id.rl_button);
		titleView = (TextView) contentView.findViewById(R.id.tv_title);
		messageView = (TextView) contentView.findViewById(R.id.tv_message);
		positiveButton = (Button) contentView.findViewById(R.id.btn_positive);
		negativeButton = (Button) contentView.findViewById(R.id.btn_negative);
		buttonDivider = contentView.findViewById(R.id.v_button_divider);
	}

	public final Dialog buildDialog(Builder builder) {
		dialog = new Dialog(context, R.style.dialog_dim);
		// 1.内容区(defaultView或customView)
		if (builder.customView == null) {
			customContainer.setVisibility(View.GONE);
			// TextUtils.isEmpty treats null and empty alike, so an unset title or message hides
			// its view instead of leaving a blank gap.
			if (TextUtils.isEmpty(builder.title)) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(builder.title);
			}
			if (TextUtils.isEmpty(builder.message)) {
				messageView.setVisibility(View.GONE);
			} else {
				messageView.setVisibility(View.VISIBLE);
				messageView.setText(builder.message);
			}
		} else {
			// A custom view replaces the whole default area, so any title or message set on the
			// Builder is not shown in this case.
			defaultView.setVisibility(View.GONE);
			customContainer.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = builder.customView.getLayoutParams();
			// A view with no layout params of its own is added filling the container's width and
			// wrapping its content height.
			if (params == null) {
				params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			customContainer.addView(builder.customView, params);
		}

		// 2.按钮区
		if (!TextUtils.isEmpty(builder.positiveText)
				&& !TextUtils.isEmpty(builder.negativeText)) {
			// 2.1 两个按钮
			buttonBar.setVisibility(View.VISIBLE);
			// Both texts are set, so both buttons and the divider between them are shown, each
			// bound through bindButton.
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setText(builder.positiveText);
			bindButton(positiveButton, builder.positiveListener);

			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(builder.negativeText);
			bindButton(negativeButton, builder.negativeListener);
			buttonDivider.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(builder.positiveText)) {
			// 2.2 只有正(确定)按钮
			buttonBar.setVisibility(View.VISIBLE);
			// Only one text is set, so only that button is made visible and bound; with neither
			// set the whole bar is hidden and nothing is bound.
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setText(builder.positiveText);
			bindButton(positiveButton, builder.positiveListener);
		} else if (!TextUtils.isEmpty(builder.negativeText)) {
			// 2.3 只有反(取消)按钮
			buttonBar.setVisibility(View.VISIBLE);
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(builder.negativeText);
			bindButton(negativeButton, builder.negativeListener);
		} else {
			// 2.4 不显示按钮
			buttonBar.setVisibility(View.GONE);
		}

		dialog.setContentView(contentView);
		// 设置dialog宽高
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Zero means unset and keeps the window's default size. For example, setWidth(600) gives a
		// window 600 pixels wide while its height keeps the default; negative constants such as
		// MATCH_PARENT pass through unchanged.
		if (builder.width != 0) {
			lp.width = builder.width;
		}
		if (builder.height != 0) {
			lp.height = builder.height;
		}
		// The edited attributes are applied to the window only when they are written back here.
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	/**
	 * A null listener falls back to DefaultButtonListener, which only dismisses. A supplied
	 * listener replaces that default, so it must dismiss the dialog itself if that is wanted.
	 */
	private void bindButton(Button btn, View.OnClickListener listener) {
		if (listener == null) {// 如没指定点击事件，默认为关闭dialog。
			btn.setOnClickListener(new DefaultButtonListener(this));
		} else {// 如指定则为指定的
			btn.setOnClickListener(listener);
		}
	}

	/**
	 * Collects the texts, listeners, width and optional custom view. Each setter returns this for
	 * chaining, and a later call to the same setter overwrites the earlier value.
	 */
	public static final class Builder {
		private Context context;
		private int width;
		private int height;
		private String title;
		private String message;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private View.OnClickListener positiveListener;
		private View.OnClickListener negativeListener;
		private View customView;

		public Builder(Context context) {
			this.context = context;
		}

		public final Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public final Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public final Builder setCustomView(View view) {
			this.customView = view;
			return this;
		}

		public final Builder setWidth(int width) {
			this.width = width;
			return this;
		}

		/**
		 * An empty or null text leaves this button out whatever the listener is; text with a null
		 * listener gives a button that only dismisses.
		 */
		public final Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public final Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Each call builds a new ThemeDialog and so a new set of inflated views. A custom view
		 * already added by an earlier create still has a parent, and Android's addView throws
		 * IllegalStateException for such a view.
		 */
		public final Dialog create() {
			return new ThemeDialog(context).buildDialog(this);
		}
	}

}
