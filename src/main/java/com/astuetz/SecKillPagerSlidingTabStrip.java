/*
 * Builds each tab as a vertical pair of centered single-line texts, a time line above a status
 * line, from a title of the form "time,status", and restyles those pairs whenever the base strip
 * refreshes its tab styles. addTextTab splits the title on commas and passes the finished
 * container to addTab. updateTabStyles reads the two texts back by child index 0 and 1, so both
 * methods depend on that child order. Selection, colors, typeface and caps settings come from
 * fields of the base strip.
 */
package com.astuetz;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 秒杀页Tab，包括秒杀时间，秒杀状态
 */
public class SecKillPagerSlidingTabStrip extends PagerSlidingTabStrip {

    public SecKillPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SecKillPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecKillPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    @Override
    protected final void addTextTab(int position, String title) {
        // 自定义view,time+status布局
        LinearLayout inner = new LinearLayout(getContext());
        inner.setGravity(Gravity.CENTER);
        inner.setOrientation(LinearLayout.VERTICAL);

        // 时间文本设置
        String[] array = title.split(",");
        TextView timeText = new TextView(getContext());
        final float density = getContext().getResources().getDisplayMetrics().density;
        // The time line gets a fixed height of 18dp rounded to pixels, e.g. density 2.0 gives 36.5
        // and then 36 px, and density 1.5 gives 27.5 and then 27 px.
        int height = (int) (18 * density + 0.5f);
        timeText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));
        timeText.setText(array[0]);
        timeText.setGravity(Gravity.CENTER);
        timeText.setSingleLine();
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        inner.addView(timeText);
        // 状态文本设置
        TextView statusText = new TextView(getContext());
        statusText.setText(array[1]);
        statusText.setGravity(Gravity.CENTER);
        statusText.setSingleLine();
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The literal text "null" marks a tab with no status; the pager's fallback title ends in
        // ",null", so that tab shows only its first part.
        if (array[1].equals("null")) {
            statusText.setVisibility(View.GONE);
        }
        inner.addView(statusText);

        addTab(position, inner);
    }

    @Override
    protected final void updateTabStyles() {
        // The children of contentView are taken to be the containers built in addTextTab, one per
        // index up to tabCount.
        for (int i = 0; i < tabCount; i++) {
            View v = contentView.getChildAt(i);
            v.setBackgroundResource(tabBackgroundResId);
            if (v instanceof LinearLayout) {
                TextView timeText = (TextView) ((LinearLayout) v).getChildAt(0);
                TextView statusText = (TextView) ((LinearLayout) v).getChildAt(1);
                if (selectedPosition == i) {
                    timeText.setTextColor(tabTextColorSelected);
                    statusText.setTextColor(tabTextColorSelected);
                    // The selected tab's time grows from 15dp to 18dp, and the status keeps its
                    // 12dp size in both states.
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else {
                    timeText.setTextColor(tabTextColor);
                    statusText.setTextColor(tabTextColor);
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                }
                // The tab at index 3 uses 16dp when selected and 14dp otherwise, overriding the
                // sizes set just above.
                if (i == 3) {
                    if (selectedPosition == i) {
                        ((TextView) ((LinearLayout) v).getChildAt(0)).setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP, 16);
                    } else {
                        ((TextView) ((LinearLayout) v).getChildAt(0)).setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                }
                // Only the time line gets the configured typeface and caps; the status line keeps
                // its defaults.
                timeText.setTypeface(tabTypeface == null ? defaultTypeface : tabTypeface, tabTypefaceStyle);

                if (textAllCaps) {
                    // setAllCaps exists from API 14, so older versions uppercase the text itself
                    // using the strip's locale.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        timeText.setAllCaps(true);
                    } else {
                        timeText.setText(timeText.getText().toString().toUpperCase(locale));
                    }
                }
            }
        }
    }
}
