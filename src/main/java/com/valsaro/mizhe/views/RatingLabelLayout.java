/*
 * Builds a wrapping row of rating filter labels: a leading "全部" label followed by one label per
 * RatingTag that shows its name and count, with the label at position selectedIndex drawn as
 * selected. initView rebuilds the children from the inherited items list. It uses itemIndex as a
 * running position, so getItemView can compare it with selectedIndex, where position 0 is the all
 * label. onMeasure and onLayout repeat the parent's line wrapping but stop after maxLine lines:
 * measuring makes moreView visible, and layout records the overflow in hasMore, which getIsMore
 * returns. reFreshView sets a new line limit and then rebuilds the labels.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.RatingTag;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.utils.Utils;

/**
 * 评论标签 全部(0); -1表示差
 */

public class RatingLabelLayout extends WrapLabelLayout<RatingTag> {

    OnRatingLabelClickListener listener;

    /**
     * Integer.MAX_VALUE means no limit, so the lineCount > maxLine check cannot fire until
     * setMaxLine lowers it.
     */
    private int maxLine = Integer.MAX_VALUE;

    /**
     * Only initView(View) assigns this. onMeasure makes it visible when a line past maxLine is
     * reached, so a line limit is meant to be paired with that overload.
     */
    private View moreView;
    private int currentLine = 1;

    /**
     * Position among the children: 0 is the all label, and k is the k-th RatingTag, so the first
     * tag is 1.
     */
    int selectedIndex = 0; //0全部
    /**
     * One instance, built with this layout, is shared by every label, including the all label.
     */
    private OnClickListener clickListener = new RatingLabelClickListener(this);

    public RatingLabelLayout(Context context) {
        this(context, null);
    }

    public RatingLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingLabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(OnRatingLabelClickListener listener) {
        this.listener = listener;
    }

    /**
     * Set to 0 while the all label is built and incremented before each tag, so the first tag sees
     * 1, which matches the numbering of selectedIndex.
     */
    private int itemIndex = 0;

    @Override
    public void initView() {
        removeAllViews();
        // The all label is added only when there are tags, so an empty list leaves no children and
        // onMeasure reports a height of 0.
        if (!items.isEmpty()) {
            itemIndex = 0;
            addView(createAllView());
        }
        for (RatingTag t : items) {
            itemIndex++;
            addView(getItemView(t));
        }
    }

    /**
     * Same rebuild as initView(), but it also stores the view to reveal on overflow. Later calls
     * to initView(), for example from reFreshView, keep the stored view because they never reset
     * the field.
     */
    public void initView(View moreView) {
        removeAllViews();
        this.moreView = moreView;
        if (!items.isEmpty()) {
            itemIndex = 0;
            addView(createAllView());
        }
        for (RatingTag t : items) {
            itemIndex++;
            addView(getItemView(t));
        }
    }

    private View createAllView() {
        TextView allTv = new TextView(context);
        allTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        allTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        allTv.setTypeface(FontManager.getTypeface(), Typeface.NORMAL);
        allTv.setBackgroundResource(R.drawable.bg_label_product_rating);
        allTv.setTextColor(context.getResources().getColorStateList(R.color.text_color_rating_label));
        allTv.setPadding(Utils.dip2px(context, 8), Utils.dip2px(context, 6), Utils.dip2px(context, 8), Utils.dip2px(context, 6));
        allTv.setText("全部");
        // Any positive selectedIndex means a tag is selected. Otherwise the all label is selected,
        // and its tag carries the same Boolean as its selected state.
        if (selectedIndex > 0) {
            allTv.setTag(false);
            allTv.setSelected(false);
        } else {
            allTv.setTag(true);
            allTv.setSelected(true);
        }
        allTv.setOnClickListener(clickListener);
        return allTv;
    }

    @Override
    public View getItemView(RatingTag item) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setTypeface(FontManager.getTypeface(), Typeface.NORMAL);
        // A xing of -1 gets the bad-rating background. Every other value uses the normal label
        // background.
        if (item.xing == -1) {
            tv.setBackgroundResource(R.drawable.bg_rating_label_bad);
        } else {
            tv.setBackgroundResource(R.drawable.bg_label_product_rating);
        }
        tv.setTextColor(context.getResources().getColorStateList(R.color.text_color_rating_label));
        tv.setPadding(Utils.dip2px(context, 8), Utils.dip2px(context, 6), Utils.dip2px(context, 8), Utils.dip2px(context, 6));
        // For example, name "好评" with count 12 shows "好评(12)".
        tv.setText(item.name + "(" + item.count + ")");
        // itemIndex is set by initView just before this call, so the selection check only lines up
        // with positions during a rebuild.
        if (selectedIndex == itemIndex) {
            tv.setTag(true);
            tv.setSelected(true);
        } else {
            tv.setTag(false);
            tv.setSelected(false);
        }
        tv.setOnClickListener(clickListener);
        return tv;
    }

    /**
     * Wraps the same way as WrapLabelLayout.onMeasure but counts lines. When a child would open a
     * line beyond maxLine, moreView is shown and the loop stops, so the later children are neither
     * measured nor counted in the height. For example, with maxLine 2, a child that starts a third
     * line ends the loop, and the height covers only two lines.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // 父布局的宽度
        containerWidth = MeasureSpec.getSize(widthMeasureSpec);
        // 设置子布局的宽度
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int lineWidth = 0;
        int height = 0;
        int lineCount = 1;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            if (i == 0) {
                lineWidth = 0;
                height += child.getMeasuredHeight();
            } else if (child.getMeasuredWidth() + lineWidth > containerWidth) {
                // 换行
                lineCount++;
                if (lineCount > maxLine) {
                    moreView.setVisibility(View.VISIBLE);
                    break;
                } else {
                    lineWidth = 0;
                    height += child.getMeasuredHeight() + verticalSpacing;
                }
            }
            lineWidth += child.getMeasuredWidth() + horizontalSpacing;
        }
        // The width is the spec size in every measure mode.
        setMeasuredDimension(containerWidth, height);
    }

    private boolean hasMore;

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        int lineLeft = 0;
        int lineTop = 0;
        // Reset on every pass, so the line count and hasMore describe only the latest layout.
        currentLine = 1;
        hasMore = false;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // lineLeft already includes the trailing horizontalSpacing. For example, with a width
            // of 300, a spacing of 10 and children 140 wide: the second child checks 140+150=290
            // and stays, and the third checks 140+300=440 and wraps.
            if (i > 0 && child.getMeasuredWidth() + lineLeft > containerWidth) {
                currentLine++;
                if (currentLine > maxLine) {
                    hasMore = true;
                    // Returning here leaves this child and all later children unpositioned in this
                    // pass.
                    return;
                } else {
                    lineLeft = 0;
                    lineTop += child.getMeasuredHeight() + verticalSpacing;
                    child.layout(lineLeft, lineTop, lineLeft + child.getMeasuredWidth(),
                            lineTop + child.getMeasuredHeight());
                }
            } else {
                child.layout(lineLeft, lineTop, lineLeft + child.getMeasuredWidth(),
                        lineTop + child.getMeasuredHeight());
            }
            lineLeft += child.getMeasuredWidth() + horizontalSpacing;
        }
    }

    public void setMaxLine(final int maxLine) {
        this.maxLine = maxLine;
    }

    /**
     * Rebuilding adds new children after the limit is changed, so the next measure and layout
     * passes apply the new limit.
     */
    public void reFreshView(int lineNum) {
        setMaxLine(lineNum);
        initView();
    }

    /**
     * Reflects the last onLayout pass, and stays false until the first layout.
     */
    public boolean getIsMore() {
        return hasMore;
    }

    public interface OnRatingLabelClickListener {
        void onRatingLaeblClick(int index);
    }
}
