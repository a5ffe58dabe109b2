/*
 * The constructor stacks a small and a large white TextView, centred vertically, and starts as
 * type 0. setType chooses the background colour and clears the progress for the other types.
 * onDraw paints the clamped progress as a translucent white strip over that background.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;

/**
 * The buy button of the flash-sale rows: two lines of text (e.g. "已抢35%" over "立即抢") on a
 * colour that tells the state, with the sold share drawn as a bar along its bottom.
 * Types: 0 on sale (red), 1 not started yet (green), 2 sold out (grey).
 */
public class ExposeButtonView extends LinearLayout {

    private final TextView topText;
    private final TextView bottomText;
    private final Paint progressPaint = new Paint();
    private float progress;

    public ExposeButtonView(Context context) {
        this(context, null);
    }

    public ExposeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // LinearLayout skips onDraw unless this is turned off; without it the progress bar would
        // never be painted.
        setWillNotDraw(false);
        topText = new TextView(context);
        topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        topText.setTextColor(getResources().getColor(R.color.white));
        addView(topText);
        bottomText = new TextView(context);
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bottomText.setTextColor(getResources().getColor(R.color.white));
        addView(bottomText);
        // Alpha 0x66 makes the bar a translucent white over whatever state colour is underneath.
        progressPaint.setColor(0x66FFFFFF);
        setType(0);
    }

    public final void setTopText(CharSequence text) {
        topText.setText(text);
    }

    public final void setBottomText(CharSequence text) {
        bottomText.setText(text);
    }

    /** Share sold, 0 to 1. */
    public final void setProgress(float progress) {
        // Clamped to 0..1, so 1.3 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public final void setType(int type) {
        int color;
        switch (type) {
            case 1:
                color = R.color.fight_not_begin_green;
                break;
            case 2:
                color = R.color.text_main_cc;
                break;
            // Any type other than 1 or 2, unknown ones included, gets the main colour.
            default:
                color = R.color.mizhe_main_color;
                break;
        }
        setBackgroundColor(getResources().getColor(color));
        // Any nonzero type resets the progress, wiping out a bar set earlier; type 0 keeps
        // whatever progress was set.
        if (type != 0) {
            setProgress(0f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress > 0f) {
            // The bar is a twelfth of the height but at least 2 px: a height of 96 gives 8 and a
            // height of 18 gives 2. Its width scales with progress, so 200 px at 0.35 gives 70 px.
            int barHeight = Math.max(2, getHeight() / 12);
            canvas.drawRect(0, getHeight() - barHeight, getWidth() * progress, getHeight(), progressPaint);
        }
    }
}
