/*
 * Draws a horizontally scrolling row of tabs for a ViewPager and keeps the row in step with the
 * pager. setViewPager puts a private page listener on the pager and builds the tabs through
 * notifyDataSetChanged. That listener's scroll callbacks update currentPosition and
 * currentPositionOffset, scroll the row with scrollToChild and invalidate, so onDraw slides the
 * indicator between tabs. Page selection recolours the tab text through updateTabStyles, and each
 * event is then passed on to the caller's pageChangeListener. notifyDataSetChanged reads the
 * pager's adapter, so setViewPager has to run before it.
 */
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The app's tab strip for a ViewPager: one text tab per page title in a scrolling row, a line
 * under the selected tab that follows the pager's scrolling, and the selected tab's text in its
 * own colour. A tap on a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Told when the strip finds no tab view at a position it draws. */
    public interface ErroListener {
        /**
         * position is the index scrollToChild was asked for, or currentPosition when onDraw finds
         * no child there.
         */
        void onErroListener(int position);
    }

    /** The typeface of every strip whose own typeface is not set. */
    protected static Typeface defaultTypeface;

    /**
     * Static, so it reaches every strip, but only at that strip's next updateTabStyles and only
     * where its own tabTypeface is null.
     */
    public static void setDefaultTypeface(Typeface typeface) {
        defaultTypeface = typeface;
    }

    /**
     * One params object is shared by every tab; with WRAP_CONTENT width each tab sizes to its text
     * and the row can grow wider than the strip and scroll.
     */
    private final LinearLayout.LayoutParams defaultTabLayoutParams;
    /**
     * Zero width with weight 1 splits the row's width evenly between the tabs; chosen for every
     * tab added while shouldExpand is set.
     */
    private final LinearLayout.LayoutParams expandedTabLayoutParams;
    /**
     * The only listener set on the pager. Calling the pager's setOnPageChangeListener directly
     * would replace it, so callers register through this strip's setter instead.
     */
    private final PageListener pageListener = new PageListener();

    /** The row of tabs. */
    public LinearLayout contentView;
    public ViewPager pager;
    /**
     * The caller's listener; it gets each page event after the strip has handled it.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    private ErroListener erroListener;

    /**
     * Page count at the last notifyDataSetChanged; loops and bounds checks use it rather than
     * contentView's child count.
     */
    protected int tabCount;
    /** The page the indicator is drawn under (it moves while the pager scrolls). */
    protected int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way the pager has moved from currentPosition toward the next
     * page; onDraw blends the indicator by it.
     */
    private float currentPositionOffset = 0f;
    /** The page whose tab text shows in the selected colour. */
    public int selectedPosition = 0;

    private final Paint rectPaint;
    private final Paint dividerPaint;

    private int indicatorColor = 0xFF666666;
    /**
     * ARGB black with alpha 0x1A, about 10% opacity.
     */
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;

    /**
     * Read only when a tab is added, so changing it needs the tabs rebuilt, which setShouldExpand
     * does.
     */
    private boolean shouldExpand = false;
    protected boolean textAllCaps = false;

    /**
     * Pixels kept to the left of the target tab when scrolling, so part of the previous tab stays
     * in view.
     */
    private int scrollOffset;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    /**
     * Dividers are drawn only while this is above zero.
     */
    private int dividerWidth;

    /**
     * Held in pixels and applied with COMPLEX_UNIT_PX in updateTabStyles.
     */
    private int tabTextSize;
    protected int tabTextColor = 0xFF666666;
    protected int tabTextColorSelected = 0xFF666666;
    protected Typeface tabTypeface = null;
    protected int tabTypefaceStyle = Typeface.NORMAL;

    /**
     * Last x that scrollToChild scrolled to; a request for the same x does nothing. It starts at
     * 0, so a first request for 0 does not scroll.
     */
    private int lastScrollX = 0;

    /**
     * Zero means the tabs keep the background they already have.
     */
    protected int tabBackgroundResId = 0;

    /**
     * Used only to upper-case titles on releases without TextView.setAllCaps.
     */
    protected Locale locale;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches contentView to the strip's width when the tabs are narrower,
        // which the weighted expanded tabs need.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and the indicator, underline and
        // dividers are all drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentView);

        // Sizes are given in dp or sp and converted once to pixels; at density 2, for example, the
        // 52dp scrollOffset becomes 104 px and the 2dp indicator 4 px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        dividerWidth = 0;
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);

        defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);

        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The adapter is required because notifyDataSetChanged reads its count and its page
        // titles.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setErroListener(ErroListener listener) {
        this.erroListener = listener;
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        // The tabs are rebuilt from scratch, and tab i is added at child index i, so child indices
        // and page positions stay the same.
        contentView.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A page without a title gets a tab with empty text rather than failing.
            addTextTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
        // Waits for the next layout pass so the new tabs have real getLeft values before
        // scrolling. The listener removes itself, so it runs once per rebuild, then moves
        // selection and indicator to the pager's current item and scrolls to it.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPosition = pager.getCurrentItem();
                selectedPosition = currentPosition;
                updateTabStyles();
                scrollToChild(currentPosition, 0);
            }
        });
    }

    protected void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        addTab(position, tab);
    }

    /**
     * The click listener keeps this tab's position; a tap only sets the pager's item, and the
     * pager's own callbacks then move the indicator and recolour the text.
     */
    protected void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        contentView.addView(tab, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    protected int getTabPaddingLeftRight() {
        return tabPadding;
    }

    /** Colours, sizes and typeface of every text tab; the selected one gets its own colour. */
    protected void updateTabStyles() {
        // Walks tabCount positions rather than the child count and skips any position with no
        // child.
        for (int i = 0; i < tabCount; i++) {
            View v = contentView.getChildAt(i);
            if (v == null) {
                continue;
            }
            // Only the left and right padding change; top and bottom are kept.
            v.setPadding(tabPadding, v.getPaddingTop(), tabPadding, v.getPaddingBottom());
            if (tabBackgroundResId != 0) {
                v.setBackgroundResource(tabBackgroundResId);
            }
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTypeface(tabTypeface == null ? defaultTypeface : tabTypeface, tabTypefaceStyle);
                // Only the tab at selectedPosition gets tabTextColorSelected, so this has to run
                // again whenever selectedPosition changes.
                tab.setTextColor(i == selectedPosition ? tabTextColorSelected : tabTextColor);
                if (textAllCaps) {
                    // setAllCaps applies a display transformation and keeps the stored title;
                    // older releases rewrite the text itself in upper case using locale.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        tab.setAllCaps(true);
                    } else {
                        tab.setText(tab.getText().toString().toUpperCase(locale));
                    }
                }
            }
        }
    }

    /** Scrolls the row so that the tab at position (moved by offset pixels) is in view. */
    public void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        View child = contentView.getChildAt(position);
        if (child == null) {
            if (erroListener != null) {
                erroListener.onErroListener(position);
            }
            return;
        }
        int newScrollX = child.getLeft() + offset;
        // Position 0 with no offset scrolls to the exact left edge; subtracting scrollOffset there
        // would ask for a negative x. Example at density 2: a tab at left 300 with offset 100
        // gives 300 + 100 - 104 = 296.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped in the layout editor and when there are no tabs, since there is no tab to draw
        // under.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // the selected tab's line, moved toward the next tab while the pager scrolls
        rectPaint.setColor(indicatorColor);
        View currentTab = contentView.getChildAt(currentPosition);
        if (currentTab == null) {
            if (erroListener != null) {
                erroListener.onErroListener(currentPosition);
            }
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Blends toward the next tab: with the current tab at 0..100, the next at 100..250 and
        // offset 0.25, the line runs from 25 to 137.5. The last tab has no next tab, so it is
        // never blended.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = contentView.getChildAt(currentPosition + 1);
            if (nextTab != null) {
                lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
                lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
            }
        }
        // The indicator sits on the bottom edge, indicatorHeight pixels tall, in tab coordinates,
        // so it moves with the row as the row scrolls.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        rectPaint.setColor(underlineColor);
        // The underline spans the whole row of tabs, including any part scrolled out of view.
        canvas.drawRect(0, height - underlineHeight, contentView.getWidth(), height, rectPaint);

        if (dividerWidth > 0) {
            dividerPaint.setColor(dividerColor);
            dividerPaint.setStrokeWidth(dividerWidth);
            // A divider at the right edge of each tab except the last, inset by dividerPadding
            // from top and bottom.
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = contentView.getChildAt(i);
                if (tab != null) {
                    canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
                }
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View child = contentView.getChildAt(position);
            // The pixel offset is that fraction of the current tab's width, so the row scrolls
            // along with the page; 0.5 of a 200 px tab gives 100.
            scrollToChild(position, child == null ? 0 : (int) (positionOffset * child.getWidth()));
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the pager settles, the row snaps to the current item with no offset, dropping
            // any partial offset left from the last scroll event.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the text colours change here; the indicator's position comes from
            // onPageScrolled.
            selectedPosition = position;
            updateTabStyles();
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The colour and height setters only invalidate, because onDraw reads these fields on every
     * draw.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Without a pager the new value is used when setViewPager builds the tabs.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setAllCaps(boolean textAllCaps) {
        // Takes effect the next time updateTabStyles runs.
        this.textAllCaps = textAllCaps;
    }

    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    public void setTabTextColorSelected(int textColor) {
        this.tabTextColorSelected = textColor;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        // Takes effect the next time updateTabStyles runs.
        this.tabBackgroundResId = resId;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }
}
