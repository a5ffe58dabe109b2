/*
 * Places small label views at the start of a line of text and pads the text with leading spaces so
 * that it starts after them. Callers set the text, queue views with addLabel and then call
 * layoutLabels. layoutLabels rebuilds the children: the labels side by side from the left, then
 * the text view with labelGravity. The queue is emptied after each layout, so labels must be added
 * again before the next call.
 */
package com.valsaro.mizhe.module.pintuan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.utils.FontManager;

import java.util.ArrayList;

public class TextLayoutWithLabels extends FrameLayout {
    private float labelSpacing;
    private float labelTopMargin;
    /**
     * CENTER until alignToTop switches it to TOP; only layoutLabels reads it, so the change shows
     * on its next call.
     */
    private int labelGravity = Gravity.CENTER;

    private ArrayList<View> labels = new ArrayList<View>();

    private TextView textView;
    public TextLayoutWithLabels(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Styled attributes are read by index. Text size defaults to 15 pixels and max lines to no
        // limit, and the ellipsize value selects START, MIDDLE or END for 1, 2 or 3, or none
        // otherwise.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextLayoutWithLabels);
        labelSpacing = a.getDimensionPixelSize(7, 0);
        labelTopMargin = a.getDimensionPixelSize(8, 0);

        textView = new TextView(context);
        if (a.getColorStateList(1) != null) {
            textView.setTextColor(a.getColorStateList(1));
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 15));
        textView.setMaxLines(a.getInt(4, Integer.MAX_VALUE));
        textView.setMinLines(a.getInt(5, -1));
        textView.setLineSpacing(a.getDimensionPixelSize(6, 0), 1f);
        switch (a.getInt(2, -1)) {
            case 1:
                textView.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 2:
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 3:
                textView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            default:
                break;
        }
        textView.setTypeface(FontManager.getTypeface());
        a.recycle();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TextLayoutWithLabels(Context context) {
        this(context, null, 0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TextLayoutWithLabels(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final void setLabelText(String text) {
        textView.setText(text);
    }

    public final void addLabel(View view) {
        labels.add(view);
    }

    public final void layoutLabels() {
        removeAllViews();
        float x = 0;
        for (View view : labels) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) x;
            lp.topMargin = (int) labelTopMargin;
            addView(view, lp);
            // measure(0, 0) passes UNSPECIFIED specs, so the label reports its own wanted width,
            // which then advances x.
            view.measure(0, 0);
            x += labelSpacing + view.getMeasuredWidth();
        }
        if (textView != null) {
            // Example: labels 30 and 20 pixels wide with spacing 4 give x = 58, and with a 5-pixel
            // space that is ceil(11.6) = 12 spaces. The spaces are prepended to the current text,
            // so calling again without setLabelText adds more. With no labels x is 0 and no spaces
            // are added.
            int screenNum = (int) Math.ceil(x / FightTextUtils.measureTextWidth(" ", textView));
            textView.setText(FightTextUtils.spaces(screenNum) + textView.getText());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = labelGravity;
            addView(textView, lp);
        }

        labels.clear();
    }

    public final void alignToTop() {
        labelGravity = Gravity.TOP;
    }
}
