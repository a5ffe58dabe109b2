/*
 * Draws a countdown as three rounded boxes for hours, minutes and seconds, split by ':'
 * separators, with an optional tenths digit after a '.' in the seconds box. The constructor reads
 * sizes, colors and flags from styled attributes and measures the text widths that onMeasure and
 * onDraw both lay out from. updateTime turns a millisecond count into the hours, minutes, seconds
 * and hundredths strings and invalidates. onDraw paints them only while baseTime is non-zero and
 * visible is true. startCountdown, resume, pause and release post or remove tickRunnable on the
 * view's message queue, and release also drops the listener.
 */
package com.valsaro.mizhe.module.pintuan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.utils.TimeUtils;

/**
 * 倒计时钟
 */
public class CountingTimerView extends View {

    private String timeSeparator = ":";
    private String decimalSeparator = ".";

    CountdownListener listener;

    /**
     * Splits the remaining time into hours, minutes, seconds and tenths and redraws.
     */
    static void updateTime(CountingTimerView view, long millis) {
        // Negative input is clamped to zero, so an end time already passed shows all zeros instead
        // of negative fields.
        if (millis < 0L) {
            millis = 0L;
        }
        long totalSeconds = millis / 1000L;
        // Worked example: 3725350 ms gives 3725 whole seconds and tenths 3, then 62 total minutes,
        // so seconds 5, hours 1 and minutes 2.
        long tenths = (millis - 1000L * totalSeconds) / 100L;
        long totalMinutes = totalSeconds / 60L;
        long secondsPart = totalSeconds - 60L * totalMinutes;
        long hoursPart = totalMinutes / 60L;
        long minutesPart = totalMinutes - 60L * hoursPart;
        // Hours have two display digits, so anything above 99 is held at 99; minutes and seconds
        // still come from the full count.
        if (hoursPart > 99L) {
            hoursPart = 99L;
        }
        // without the tenths digit, a partial second is rounded up
        if (!view.showHundredths && tenths != 0L) {
            secondsPart += 1L;
            // The carry moves upward: 59 seconds with a partial second becomes 0 seconds and one
            // more minute, and 60 minutes becomes one more hour, still capped at 99. In the
            // example above, seconds 5 becomes 6 and the display reads 01:02:06.
            if (secondsPart == 60L) {
                secondsPart = 0L;
                minutesPart += 1L;
                if (minutesPart == 60L) {
                    minutesPart = 0L;
                    hoursPart = Math.min(99L, hoursPart + 1L);
                }
            }
        }
        view.hours = String.format("%02d", Long.valueOf(hoursPart));
        view.minutes = String.format("%02d", Long.valueOf(minutesPart));
        view.seconds = String.format("%02d", Long.valueOf(secondsPart));
        if (view.showHundredths) {
            // Only the single tenths digit is stored; setting null instead tells onDraw to skip
            // the decimal point and digit.
            view.hundredths = String.format("%01d", Long.valueOf(tenths));
        } else {
            view.hundredths = null;
        }
        // invalidate schedules onDraw, which reads the strings just set.
        view.invalidate();
    }

    /**
     * A hidden timer keeps its strings; onDraw simply paints nothing until visible is set to true
     * again.
     */
    static void setVisible(CountingTimerView view, boolean visible) {
        view.visible = visible;
        view.invalidate();
    }

    /**
     * Removes any posted tickRunnable, then clears the listener.
     */
    public final void release() {
        cancelTick();
        this.listener = null;
        this.listener = null;
    }

    public interface CountdownListener {
        void onFinish();
    }

    /**
     * Starts at 1, but the constructor always overwrites it with the styled attribute, whose
     * default is 0.
     */
    int displayMode = 1;
    /**
     * 显示小时
     */
    String hours;
    /**
     * 显示分钟
     */
    String minutes;
    /**
     * 显示秒
     */
    String seconds;
    /**
     * Holds the tenths digit as a one-character string, or null when tenths are hidden.
     */
    String hundredths;

    /**
     * Read once in the constructor; it picks the tick interval and widens the seconds box in both
     * onMeasure and onDraw.
     */
    boolean showHundredths;

    private int textColor;
    private int backgroundColor;
    private int separatorColor;
    private float textSize;
    private int boxPadding;
    private int cornerRadius;
    private int gap;
    private Paint textPaint;
    private Paint separatorPaint;
    private Paint backgroundPaint;
    /**
     * Widths of the separator and of two digits. They are measured once with textPaint after its
     * size and typeface are set, and both onMeasure and onDraw size the boxes from them.
     */
    float separatorWidth;
    float digitWidth;

    boolean visible = true;

    /**
     * Returns without scheduling when endTime is 0 or TimeUtils.elapsedSince(endTime) is positive.
     * Otherwise baseTime becomes SystemClock.elapsedRealtime() minus that value times 1000.
     * Because baseTime is then non-zero, onDraw starts painting, and a tick is posted.
     */
    public final void startCountdown(long endTime) {
        if (endTime == 0)
            return;
        long timeLeft = TimeUtils.elapsedSince(endTime);
        if (timeLeft > 0)
            return;
        baseTime = SystemClock.elapsedRealtime() - TimeUtils.elapsedSince(endTime) * 1000;
        scheduleTick();
    }

    /**
     * Zero means no countdown has been started, and onDraw draws nothing while it stays zero.
     */
    long baseTime = 0L;

    /**
     * Tick period in milliseconds; the constructor sets it to 90 when tenths are shown and to 480
     * otherwise.
     */
    long intervalMillis = 90;

    /**
     * Posted by scheduleTick and removed by cancelTick, which pause and release both call.
     */
    Runnable tickRunnable = new TimerTickRunnable(this);

    public final void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public CountingTimerView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CountingTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CountingTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Defaults converted to pixels: 12 dp text, 1 dp box padding, 2 dp corner radius and 1 dp
        // gap. Each is used only when its attribute is absent.
        float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
        float defaultBoxPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        float defaultCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
        float defaultGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);

        // Attributes are read by index from the CountingTimerView styleable, and the array is
        // recycled once every value has been copied into a field.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountingTimerView, defStyle, 0);
        textColor = a.getColor(2, Color.BLACK);
        backgroundColor = a.getColor(0, Color.TRANSPARENT);
        separatorColor = a.getColor(1, Color.TRANSPARENT);
        textSize = a.getDimensionPixelSize(3, (int) defaultTextSize);
        boxPadding = a.getDimensionPixelSize(5, (int) defaultBoxPadding);
        cornerRadius = a.getDimensionPixelSize(4, (int) defaultCornerRadius);
        gap = a.getDimensionPixelSize(6, (int) defaultGap);

        showHundredths = a.getBoolean(7, false);
        displayMode = a.getInt(8, 0);

        a.recycle();

        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(FontManager.getTypeface());
        // Digits are drawn with the stroke style, while separators use separatorPaint, which has
        // its own color and Paint's default fill style.
        textPaint.setStyle(Paint.Style.STROKE);

        separatorPaint = new Paint();
        separatorPaint.setTextSize(textSize);
        separatorPaint.setColor(separatorColor);
        separatorPaint.setTypeface(FontManager.getTypeface());
        separatorPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setTextSize(textSize);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);

        separatorWidth = textPaint.measureText(timeSeparator);
        digitWidth = textPaint.measureText("00");

        if (showHundredths) {
            intervalMillis = 90;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        } else {
            intervalMillis = 480;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * The individual control time unit.
     * 首先，获得控件的宽、高以及文字的宽和高
     * 　 然后，设置矩形的top、bottom、left及right属性
     * 　 再者，通过canvas绘制该矩形
     * 　 最后，将文字写到该矩形的中央
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is painted until startCountdown has set baseTime, or while visible is false.
        if (visible && baseTime != 0) {
            float top = 0 + getPaddingTop();
            float bottom = top + textSize + 2 * boxPadding;

            float left = 0 + getPaddingLeft();
            // Each box is two digits wide plus boxPadding on both sides, and textSize plus the
            // padding tall.
            float right = left + 2 * boxPadding + digitWidth;

            // The baseline is taken from the view's vertical center, not from the box top. It is
            // moved down by half the text size and back up by a fraction of it.
            float startY = getHeight() / 2 + textSize / 2 - textSize * 0.14f;

            RectF rect = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
            if (hours != null) {
                canvas.drawText(hours, left + boxPadding, startY, textPaint);
            }

            canvas.drawText(timeSeparator, rect.right + gap, startY, separatorPaint);

            // The next box starts after the previous right edge, the separator and a gap on each
            // side of it. With digitWidth 14, boxPadding 1, separatorWidth 4, gap 1 and no left
            // padding, the boxes span 0 to 16, 22 to 38 and 44 to 60.
            rect.offsetTo(rect.right + separatorWidth + gap * 2, top);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
            if (minutes != null) {
                canvas.drawText(minutes, rect.left + boxPadding, startY, textPaint);
            }

            canvas.drawText(timeSeparator, rect.right + gap, startY, separatorPaint);

            rect.offsetTo(rect.right + separatorWidth + gap * 2, top);
            if (showHundredths) {
                // With tenths, the seconds box widens by half a digit plus one separator to hold
                // the '.' and the tenths digit; in the example it runs from 44 to 71.
                rect.right = rect.left + 2 * boxPadding + digitWidth + digitWidth / 2 + separatorWidth;
            }
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
            if (seconds != null) {
                canvas.drawText(seconds, rect.left + boxPadding, startY, textPaint);
            }

            if (hundredths != null) {
                // The decimal point sits right after the two seconds digits, and the tenths digit
                // sits one separator width further on.
                canvas.drawText(decimalSeparator, rect.left + boxPadding + digitWidth, startY, textPaint);
                canvas.drawText(hundredths, rect.left + boxPadding + digitWidth + separatorWidth, startY, textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Worked example: digitWidth 14 and boxPadding 1 give a box of 16. Separator 4 and gap
            // 1 give 6. Width is 3*16 + 2*6 = 60, or 60 + 6 + 7 = 73 with tenths, plus horizontal
            // padding.
            int secondsWidth = (int) (digitWidth + 2 * boxPadding);
            int separatorSize = (int) (separatorWidth + gap * 2);
            width = secondsWidth * 3 + separatorSize * 2 + getPaddingLeft() + getPaddingRight();

            if (showHundredths) {
                width = width + separatorSize + (int) (digitWidth / 2);
            }
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Without an exact height, the view fits one row of text, the box padding above and
            // below it, and the view's vertical padding.
            height = (int) (textSize + getPaddingTop() + getPaddingBottom() + 2 * boxPadding);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * pause only removes the posted tick and resume posts it again; baseTime is left unchanged by
     * both.
     */
    public final void pause() {
        cancelTick();
    }

    public final void resume() {
        scheduleTick();
    }

    private void scheduleTick() {
        post(tickRunnable);
    }

    final void cancelTick() {
        removeCallbacks(tickRunnable);
    }

    Runnable restartRunnable = new BlinkRunnable(this);
}
