/*
 * Draws an hours:minutes:seconds countdown as three optional filled circles with digits centred in
 * them and two colons between. onMeasure derives the radius and glyph sizes from the text size,
 * and onDraw places everything from those values. start sets the target time and runs a
 * CountdownTicker that calls refresh every second. refresh formats the remaining seconds through
 * TimeUtils, splits the result on commas into the three fields, and redraws. It hides the view
 * when fewer than three parts come back. The compact attribute switches to tighter spacing.
 */
package com.valsaro.mizhe.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.CountDownTimer2;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;

import java.util.Calendar;

public class CountdownTimerView extends View {

    /**
     * Becomes pixels once read through getDimensionPixelSize; the default 12 is used as raw
     * pixels.
     */
    private int textSize = 12;
    private int digitColor = 0xFF666666;
    private int circleColor = 0xFF666666;
    private int separatorColor = 0xFF666666;
    private boolean showCircles = true;
    private boolean compact = false;
    private String hours = "00";
    private String minutes = "00";
    private String seconds = "00";
    private Paint paint = new Paint();
    private Rect textBounds = new Rect();
    /**
     * These five sizes are set in onMeasure and only read by onDraw, so drawing relies on a
     * measure pass having run.
     */
    private int circleRadius = 0;
    private int colonWidth = 0;
    private int colonHeight = 0;
    private int digitWidth = 0;
    private int digitHeight = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // height holds the height mode, and ht holds the size.
        int height = MeasureSpec.getMode(heightMeasureSpec);
        int ht = MeasureSpec.getSize(heightMeasureSpec);

        // Sizes are always derived, the width only when it is not EXACTLY. With digits 14 px wide,
        // a colon 4 px wide and density 2, the radius is 7 + 6 = 13 and the width is
        // 78 + 8 + 32 = 118.
        paint.setTextSize(textSize);
        paint.getTextBounds("00", 0, 2, textBounds);
        digitWidth = textBounds.width();
        digitHeight = textBounds.height();
        circleRadius = textBounds.width()/2 + MizheUtils.dpToPx(3);
        paint.getTextBounds(":", 0, 1, textBounds);
        colonWidth = textBounds.width();
        colonHeight = textBounds.height();
        if(mode != MeasureSpec.EXACTLY) {
            // we have to measure our view
            width = 6*circleRadius + 2*colonWidth + 4*MizheUtils.dpToPx(4);
        }
        if(height != MeasureSpec.EXACTLY) {
            // Height is one circle diameter: a radius of 13 gives 26 px.
            ht = 2*circleRadius;
        }
        setMeasuredDimension(width, ht);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setAntiAlias(true);
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.FILL);
        if(showCircles) {
            // The first circle touches the left edge and the third is anchored to getWidth, so an
            // EXACTLY width larger than measured widens the gap before the last circle.
            canvas.drawCircle(circleRadius, circleRadius, circleRadius, paint);
            // Middle centre is 3r + colon width + 8 dp; with r 13, colon 4 and density 2 that is
            // 39 + 4 + 16 = 59.
            canvas.drawCircle(3*circleRadius + colonWidth + MizheUtils.dpToPx(8), circleRadius, circleRadius, paint);
            canvas.drawCircle(getWidth() - circleRadius, circleRadius, circleRadius, paint);
        }

        paint.setColor(separatorColor);
        paint.setTextSize(textSize);
        if (!compact) {
            // Adding half the colon height to the baseline centres the colon on the circles'
            // centre line.
            canvas.drawText(":", 2 * circleRadius + MizheUtils.dpToPx(3.5f), circleRadius + colonHeight / 2.0f, paint);
            canvas.drawText(":", 4 * circleRadius + colonWidth + MizheUtils.dpToPx(11.5f), circleRadius + colonHeight / 2.0f, paint);

            // reset clears antialiasing and text size as well as the colour, so all three are set
            // again.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(digitColor);
            paint.setTextSize(textSize);
            // Subtracting half the width of "00" centres each pair of digits on its circle; the
            // small dp amounts nudge them.
            canvas.drawText(hours, circleRadius - digitWidth / 2.0f - MizheUtils.dpToPx(0.6f), circleRadius + digitHeight / 2.0f, paint);
            canvas.drawText(minutes, 3 * circleRadius + colonWidth + MizheUtils.dpToPx(7.5f) - digitWidth / 2.0f, circleRadius + digitHeight / 2.0f, paint);
            canvas.drawText(seconds, getWidth() - circleRadius - digitWidth / 2.0f - MizheUtils.dpToPx(0.2f), circleRadius + digitHeight / 2.0f, paint);
        }
        else {
            // Compact mode moves the colons and the middle and last digits by smaller dp offsets.
            canvas.drawText(":", 2 * circleRadius, circleRadius + colonHeight / 2.0f, paint);
            canvas.drawText(":", 4 * circleRadius + colonWidth + MizheUtils.dpToPx(3), circleRadius + colonHeight / 2.0f, paint);

            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(digitColor);
            paint.setTextSize(textSize);
            canvas.drawText(hours, circleRadius - digitWidth / 2.0f - MizheUtils.dpToPx(0.6f), circleRadius + digitHeight / 2.0f, paint);
            canvas.drawText(minutes, 3 * circleRadius + colonWidth + MizheUtils.dpToPx(2) - digitWidth / 2.0f, circleRadius + digitHeight / 2.0f, paint);
            canvas.drawText(seconds, getWidth() - circleRadius - digitWidth / 2.0f - MizheUtils.dpToPx(11), circleRadius + digitHeight / 2.0f, paint);
        }
    }

    @TargetApi(11)
    public CountdownTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CountdownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CountdownTimerView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Indices 0 to 5 follow the attribute order in the CountdownTimerView styleable, and each
        // falls back to the field's current value.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CountdownTimerView);
        circleColor = attributes.getColor(0, circleColor);
        textSize = attributes.getDimensionPixelSize(1, textSize);
        digitColor = attributes.getColor(2, digitColor);
        separatorColor = attributes.getColor(3, separatorColor);
        showCircles = attributes.getBoolean(4, showCircles);
        compact = attributes.getBoolean(5, compact);
        attributes.recycle();
    }

    /** 现在是用的的秒数，closeTime不需要转成毫秒，只要转成秒就可以*/
    protected long baseTime;
    protected long targetTime;
    protected CountdownTicker timer;
    /**
     * start sets this to 1, and onFinish hides the view only when it is 0.
     */
    protected int state;

    /**
     * stop runs first, so the null check below always passes and a new ticker replaces any old
     * one.
     */
    public final void start(long closeTime) {
        baseTime = closeTime;
        state = 1;
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(TimeUtils.elapsedSince(0) * 1000);
        targetTime = closeTime;
        stop();

        if (timer == null) {
            // Ticker length is the absolute remaining time in ms: a target 90 s away gives 90000
            // ms with a tick each second, and a target 90 s past gives the same.
            timer = new CountdownTicker(Math.abs(TimeUtils.timeUntil(targetTime)) * 1000);
            timer.start();

        }
    }

    public final void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    protected final void refresh() {
        // Negative remaining time is clamped to zero before formatting.
        long sl = TimeUtils.timeUntil(targetTime);
        String diff = TimeUtils.formatHmsComma(sl >= 0 ? sl : 0);
        String[] arr = diff.split(",");
        // Fewer than three comma-separated parts hides the view; otherwise the first three become
        // hours, minutes and seconds.
        if (arr.length > 2) {
            setVisibility(VISIBLE);
            hours = diff.split(",")[0];
            minutes = diff.split(",")[1];
            seconds = diff.split(",")[2];
            invalidate();
        } else {
            setVisibility(GONE);
        }
    }

    protected final class CountdownTicker extends CountDownTimer2 {
        public CountdownTicker(long millisTime) {
            // The tick interval is 1000 ms, so the display updates once a second.
            super(millisTime, 1000);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            refresh();
        }

        @Override
        public final void onFinish() {
            // Because start always sets state to 1, finishing after start refreshes once more
            // rather than hiding.
            if (state == 0) {
                cancel();
                setVisibility(GONE);
            } else {
                refresh();
            }
        }
    }

}
