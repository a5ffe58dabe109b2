/*
 * Shows a price as '￥' followed by a formatted amount, styled with spans so that the leading sign
 * and the rest get separate sizes and colors. Sizes, colors and flags come from styled attributes
 * in the two-argument constructor. setPrice rebuilds the spans each time from the current fields.
 * Once setStrikePrice has run, every later setPrice call is routed to the plain struck-through
 * form instead.
 */
package com.valsaro.mizhe.module.pintuan.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;

public class PriceTextView extends TextView {

    private boolean alternateFormat = false;
    private boolean boldText = false;
    private boolean enabledFlag = true;
    private boolean strikeThrough;
    private int integerTextSize;
    private int decimalTextSize;
    private Boolean superscriptCents = true;
    private int integerColor;
    private int decimalColor;
    private ColorStateList defaultTextColors;

    public PriceTextView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor reads the styled attributes, and the other two leave sizes and
        // colors at zero. When an attribute is missing, the sizes fall back to 11 sp and 16 sp and
        // the colors to the text color for the current drawable state.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float smalledDefaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, metrics);
        float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics);
        defaultTextColors = getTextColors();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PriceTextView);
        integerTextSize = a.getDimensionPixelSize(3, (int) smalledDefaultTextSize);
        decimalTextSize = a.getDimensionPixelSize(2, (int) defaultTextSize);
        integerColor = a.getColor(0, defaultTextColors.getColorForState(getDrawableState(), 0));
        decimalColor = a.getColor(1, defaultTextColors.getColorForState(getDrawableState(), 0));
        superscriptCents = a.getBoolean(6, true);
        boldText = a.getBoolean(5, false);
        a.recycle();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final void setPrice(int amount) {

        if (strikeThrough) {
            setStrikePrice(amount);
            return;
        }

        String text;
        if (alternateFormat) {
            text = "￥" + FightTextUtils.formatPriceFixed(amount);
        } else {
            text = "￥" + FightTextUtils.formatYuan(amount);
        }
        // Example: amount 12345 divided by 100 gives 123, so index is 3 and the extra span starts
        // at 4, just past '￥' and three characters.
        int index = String.valueOf(amount / 100).length();
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        sb.setSpan(new AbsoluteSizeSpan(integerTextSize, false), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan(decimalTextSize, false), 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(integerColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(decimalColor), 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The length check skips the extra integerTextSize span when nothing follows those
        // characters.
        if (superscriptCents && index + 1 < text.length()) {
            sb.setSpan(new AbsoluteSizeSpan(integerTextSize, false), index + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Bold is faked on the paint after the typeface is cleared, and it stays set for later
        // text.
        if (boldText) {
            setTypeface(null);
            getPaint().setFakeBoldText(true);
        }
        setText(sb);
    }

    @Deprecated
    public final void setPriceCompat(int priceInFen) {
        setPrice(priceInFen);
    }

    /**
     * setFlags replaces all paint flags with strike-through plus anti-aliasing, and the text
     * carries no size or color spans. strikeThrough is never reset here, so this mode stays on.
     */
    public final void setStrikePrice(int amount) {
        String text = "￥" + FightTextUtils.formatYuan(amount);

        getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        setText(sb);
        strikeThrough = true;
    }

    @Override
    public void setTextColor(int color) {
        // Updating both span colors makes the next setPrice use this color; text already set keeps
        // its old spans.
        integerColor = color;
        decimalColor = color;
        super.setTextColor(color);
    }
}
