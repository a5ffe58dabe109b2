/*
 * Shows rating tags as selectable labels that wrap onto rows, with a leading "all" label, and can
 * stop showing labels after maxLines rows. Each label's plain tag holds a Boolean selected flag
 * and its key_tag_rating_id tag holds the id, which is -1 for "all"; the shared TagClickListener
 * reads both. onMeasure sums row heights up to the limit, and onLayout places children row by row
 * and records overflow.
 */
package com.valsaro.mizhe.module.product_detail.view;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.RatingTag;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.NumberParser;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.views.AbstractWrapLabelLayout;

public class RatingLabelLayout extends AbstractWrapLabelLayout<RatingTag> {

    private int maxLines = Integer.MAX_VALUE;// 显示行
    private int lineCount = 1;// 当前行数
    /**
     * Set by onLayout when a child would start a row past maxLines; read through isOverflowed.
     */
    private boolean overflowed;// 是否超过总行
    OnTagSelectedListener listener;
    /**
     * When true, clicks only report the clicked label's id and leave the highlight unchanged.
     */
    boolean selectionLocked = false;// 当选择某一个后，不再允许切换
    private View.OnClickListener clickListener = new TagClickListener(this);

    public RatingLabelLayout(Context context) {
        this(context, null);
    }

    public RatingLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingLabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置监听器
     */
    public final void setListener(OnTagSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置锁定，不允许切换
     */
    public final void setSelectionLocked() {
        this.selectionLocked = true;
    }

    @Override
    public final View createItemView(RatingTag item) {
        View view = createTagView(item);
        return view;
    }

    @Override
    public final void layoutItems() {
        // Views are rebuilt from items each time, so an earlier selection is lost and "all" is
        // selected again.
        removeAllViews();
        if (!items.isEmpty())
            addView(createAllTagView());
        for (RatingTag item : items) {
            addView(createTagView(item));
        }
    }

    private View moreView;

    public final void setMoreView(View view) {
        // Stores the view that onMeasure makes visible when rows exceed maxLines, then rebuilds
        // the labels as layoutItems does.
        removeAllViews();
        this.moreView = view;
        if (!items.isEmpty())
            addView(createAllTagView());
        for (RatingTag item : items) {
            addView(createTagView(item));
        }
    }

    /**
     * Rebuilds the labels without the "all" entry, keeping only tags whose not_show_detail is 0.
     */
    public final void showVisibleTags() {
        removeAllViews();
        for (RatingTag item : items) {
            if (item.not_show_detail == 0) {
                addView(createTagView(item));
            }
        }
    }

    /**
     * 创建全部标签
     */
    private View createAllTagView() {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTypeface(FontManager.getTypeface(), Typeface.NORMAL);
        textView.setBackgroundResource(R.drawable.bg_label_product_rating);
        textView.setTextColor(context.getResources().getColorStateList(R.color.text_color_rating_label));
        textView.setPadding(MizheUtils.dpToPx(8.0F), MizheUtils.dpToPx(6.0F), MizheUtils.dpToPx(8.0F), MizheUtils.dpToPx(6.0F));
        textView.setText("全部");
        // The plain tag is the selected flag TagClickListener reads; "all" starts selected,
        // matching setSelected below.
        textView.setTag(true);
        // -1 is the id the listener reports when "all" is chosen.
        textView.setTag(R.id.key_tag_rating_id, -1);
        textView.setSelected(true);
        textView.setOnClickListener(clickListener);
        return textView;
    }

    /**
     * 创建一个标签
     */
    private View createTagView(RatingTag item) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTypeface(FontManager.getTypeface(), Typeface.NORMAL);
        if (item.xing == -1) {
            textView.setBackgroundResource(R.drawable.bg_rating_label_bad);
        } else {
            textView.setBackgroundResource(R.drawable.bg_label_product_rating);
        }
        textView.setTextColor(context.getResources().getColorStateList(R.color.text_color_rating_label));
        textView.setText(item.name + "(" + item.count + ")");
        textView.setTag(false);
        textView.setTag(R.id.key_tag_rating_id, item.id);
        textView.setSelected(false);
        textView.setOnClickListener(clickListener);
        return textView;
    }

    /**
     * Finds the first child whose stored id, parsed back from its string form, equals id, and runs
     * it through the click listener as if tapped; nothing happens when no child matches.
     */
    public final void selectTagById(int id) {
        int tagCount = getChildCount();
        View tagView = null;
        for (int i = 0; i < tagCount; i++) {
            View v = getChildAt(i);
            String strId = v.getTag(R.id.key_tag_rating_id).toString();
            int intId = NumberParser.parseInt(strId, 0);
            if (intId == id) {
                tagView = v;
                break;
            }
        }
        if (clickListener != null && tagView != null)
            clickListener.onClick(tagView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The width is stored so onLayout wraps rows at the same width.
        availableWidth = widthSize;
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int lineUsed = 0;
        int left = 0;
        int childCount = getChildCount();
        int measuredLines = 1;
        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(childWidthMeasureSpec,childHeightMeasureSpec);
            // The first child opens the first row with its height; any later child that overflows
            // the width starts a new row, adding its height plus verticalSpacing.
            if (i == 0) {
                lineUsed += child.getMeasuredHeight();
                left = 0;
            } else {
                if (left + child.getMeasuredWidth() > widthSize) {
                    measuredLines++;
                    // Measuring stops at the first row past maxLines, so hidden rows add no
                    // height; with maxLines 2 and labels needing three rows, only two rows are
                    // counted.
                    if (measuredLines > maxLines) {
                        if(moreView != null) {
                            moreView.setVisibility(VISIBLE);
                        }
                        break;
                    }
                    lineUsed += child.getMeasuredHeight() + verticalSpacing;
                    left = 0;
                }
            }
            // Spacing is added after every label, including the last one on a row.
            left += child.getMeasuredWidth() + horizontalSpacing;
        }
        setMeasuredDimension(widthSize, lineUsed);
    }

    @Override
    protected void onLayout(boolean b, int i, int i2, int i3, int i4) {

        final int childCount = getChildCount();
        lineCount = 1;
        overflowed = false;
        int tt = 0;
        int ll = 0;
        for (int count = 0; count < childCount; count++) {
            View child = getChildAt(count);
            // Wraps with the same rule as onMeasure, using its stored width; the first child never
            // wraps.
            if (count > 0 && ll + child.getMeasuredWidth() > availableWidth) {
                lineCount++;
                if (lineCount > maxLines) {
                    overflowed = true;
                    // Returning here leaves this child and all later ones without a layout call.
                    return;
                } else {
                    tt += child.getMeasuredHeight()+ verticalSpacing;
                }
                child.layout(0, tt, child.getMeasuredWidth(), tt + child.getMeasuredHeight());
                //重置坐标进入下一循环
                ll = 0;
            } else
                child.layout(ll, tt, ll + child.getMeasuredWidth(), tt + child.getMeasuredHeight());
            //动态偏移下一个子View的显示坐标
            ll += child.getMeasuredWidth() + horizontalSpacing;
        }
    }

    /**
     * Drops the tags and their views, so the layout starts empty until tags are set.
     */
    public final void reset() {
        setItems(new ArrayList<RatingTag>());
        removeAllViews();
    }

    public final void limitToTwoLines() {
        // Unlike setMaxLines this does not rebuild the labels, so the limit applies when the view
        // is next measured and laid out.
        maxLines = 2;
    }

    public final void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        layoutItems();
    }

    public final boolean isOverflowed() {
        return overflowed;
    }

    /**
     * Receives the id of the tapped label, -1 for "all".
     */
    public interface OnTagSelectedListener {
        void onTagSelected(int tid);
    }
}
