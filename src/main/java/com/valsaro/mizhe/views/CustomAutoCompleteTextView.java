/*
 * init loads the clear icon, sizes it, registers a SearchTextWatcher and starts with the icon
 * hidden. The icon lives in the right compound-drawable slot, and a lift of the finger over that
 * strip empties the text.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.valsaro.mizhe.R;

/**
 * An input with suggestions and a clear button at its right end: the button shows while there is
 * text and empties the input when tapped. A caller's text listener is told every change first.
 */
public class CustomAutoCompleteTextView extends AutoCompleteTextView {

	TextWatcher externalWatcher;
	boolean clearButtonEnabled = true;
	private Drawable clearDrawable;

	public CustomAutoCompleteTextView(Context context) {
		super(context);
		init();
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		clearDrawable = getResources().getDrawable(R.drawable.ic_input_clear);
		// The bounds must be set here because setCompoundDrawables draws a drawable at the bounds
		// it already has; left at zero size, the icon would never appear.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		addTextChangedListener(new SearchTextWatcher(this));
		setClearButtonVisible(false);
	}

	/**
	 * Holds a single watcher, so a later call replaces the earlier one.
	 */
	public final void setTextChangeListener(TextWatcher watcher) {
		externalWatcher = watcher;
	}

	public final void setClearButtonEnabled(boolean enabled) {
		clearButtonEnabled = enabled;
		// Shows the icon only when the button is enabled and the input has text, so enabling the
		// button on an empty input keeps the icon hidden.
		setClearButtonVisible(enabled && length() > 0);
	}

	/**
	 * Replaces only the right slot and keeps the other three drawables; this method does not check
	 * clearButtonEnabled.
	 */
	public final void setClearButtonVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tap area starts at the icon's width in from the right padding: width 600, padding 20
		// and icon 40 give x ≥ 540. Returning true keeps the normal text handling away from that
		// lift.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** A text listener that needs only some of the three calls. */
	public static abstract class SimpleTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	public static abstract class TextChangeListener extends SimpleTextWatcher {
	}
}
