/*
 * Builds the buttons that show SKU option values. A builder is made for one SKU value, which sets
 * the button width, and createButton then makes a SkuButton, a ViewGroup wrapping a single Button,
 * and styles it through applyStyle. The wrapper forwards text, colour, size, enabled state and
 * padding to the inner Button and lays it out to fill its own bounds. FixedWidthBuilder always
 * reports a width of at least 96.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.SKU;

public abstract class SkuButtonBuilder {

	protected int row;
	protected int column;
	/**
	 * Applied in dip units by SkuButton.setTextSize.
	 */
	protected float textSize;
	protected Context context;
	protected Rect padding;

	public abstract SkuButton createButton(Context context, SKU.Value sku);

	/**
	 * Measures with the paint of a fresh TextView, using its default size and typeface, and adds 6
	 * to the bounds width; needs context set, which the base constructor does before any subclass
	 * calls this.
	 */
	protected final int measureTextWidth(String text) {
		TextView tv = new TextView(context);
		Rect bounds = new Rect();
		Paint textPaint = tv.getPaint();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.width() + 6;
	}

	protected final void applyStyle(SkuButton button, SKU.Value sku) {

		button.setTextSize(textSize);
		button.centerText();
		button.setEllipsize(TextUtils.TruncateAt.END);
		button.setText(sku.mValueName);
		// The SKU value is stored as the view's tag so code handling the button can get it back
		// from the view.
		button.setTag(sku);
		button.setTextColor(button.getResources().getColorStateList(
				R.color.text_color_sku_button));
		button.setBackgroundResource(R.drawable.bg_sku_button_new);
		// Padding is applied last; an all-zero Rect is ignored by SkuButton.setPadding, so the
		// inner Button keeps its own padding.
		button.setPadding(padding.left, padding.top, padding.right,
				padding.bottom);
	}

	/**
	 * The sku passed here only fixes the width; every button this builder makes has that same
	 * width.
	 */
	public static SkuButtonBuilder buildFixedWidthStyle(Context context, SKU.Value sku,
			int column, int row, Rect padding) {
		return new FixedWidthBuilder(context, sku, column, row, padding);
	}

	protected SkuButtonBuilder(Context context, int column, int row,
			Rect padding) {
		this.context = context;
		this.column = column;
		this.row = row;
		this.padding = padding;
		textSize = 12.0f;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * ViewGroup wrapper holding one Button; each setter overridden or added here passes the value
	 * on to that inner Button.
	 */
	public abstract class SkuButton extends ViewGroup {
		protected Button button;

		@Override
		public void setEnabled(boolean enabled) {
			button.setEnabled(enabled);
		}

		public final void setText(CharSequence text) {
			button.setText(text);
		}

		public final void setTextColor(ColorStateList colors) {
			button.setTextColor(colors);
		}

		@Override
		public void setBackgroundDrawable(Drawable drawable) {
			button.setBackgroundDrawable(drawable);
		}
	

		public final void setTextSize(float size) {
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		}

		@Override
		public boolean isEnabled() {
			return button.isEnabled();
		}

		public final void centerText() {
			button.setGravity(Gravity.CENTER);
		}

		@Override
		public void setPadding(int left, int top, int right, int bottom) {
			// ignore clear padding
			if ((left + top + right + bottom) == 0) {
				return;
			}
			button.setPadding(left, top, right, bottom);
		}

		public final void setEllipsize(TextUtils.TruncateAt style) {
			button.setEllipsize(style);
		}

		public SkuButton(Context context) {
			super(context);
			button = new Button(getContext());
			// With the inner Button not clickable, touches it does not consume go on to the
			// wrapper, so click listeners belong on the SkuButton.
			button.setClickable(false);
			button.setSingleLine();
			button.setMinimumHeight(0);// remove the minimum height limit
			button.setTypeface(FontManager.getTypeface(), Typeface.NORMAL);
			addView(button);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// The inner Button always fills the wrapper, whatever size the wrapper was given.
			button.layout(0, 0, getWidth(), getHeight());
		}

	}

	public static final class FixedWidthBuilder extends SkuButtonBuilder {
		private int fixedWidth;

		private final class FixedWidthSkuButton extends SkuButton {

			@Override
			protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// The Button may be at most fixedWidth wide and any height; the wrapper then
				// reports exactly fixedWidth whatever the parent asked for, and longer text is cut
				// with an ellipsis on its single line.
				button.measure(MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				this.setMeasuredDimension(fixedWidth, button.getMeasuredHeight());
			}

			public FixedWidthSkuButton(Context context) {
				super(context);
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

		}
		
		private FixedWidthBuilder(Context context, SKU.Value sku, int column,
				int row, Rect padding) {
			super(context, column, row, padding);
			// Example: text bounds 40 give 46, plus padding 10 and 10 gives 66, so the width is
			// max(96, 66) = 96; bounds 100 give 106 + 20 = 126.
			fixedWidth = Math.max(96, measureTextWidth(sku.mValueName)
					+ padding.left + padding.right);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public final SkuButton createButton(Context context, SKU.Value sku) {
			// The button uses this builder's fixedWidth, set from the constructor's sku, not from
			// the sku passed here.
			SkuButton button = new FixedWidthSkuButton(context);
			applyStyle(button, sku);
			return button;
		}

	}
}
