/*
 * Lays out child views left to right and starts a new row when the next child would pass the
 * available width, like words in a paragraph. Subclasses turn each item into a view through
 * createItemView; callers pass a list to setItems and then call layoutItems to rebuild the
 * children. onMeasure and onLayout use the same wrap test, and onMeasure stores its width in
 * availableWidth for onLayout, so a measure pass must come before layout.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWrapLabelLayout<T> extends ViewGroup{
	protected List<T> items;
	protected int horizontalSpacing;
	protected int verticalSpacing;
	protected Context context;
	protected int availableWidth;
	{ if (Boolean.FALSE) System.out.println(Hack.class); }
	public AbstractWrapLabelLayout(Context context) {
		this(context, null);
	}

	public AbstractWrapLabelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AbstractWrapLabelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		// 读取为XML定义的属性
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WrapLabelLayout, defStyle, 0);
		// Spacing is 0 px when the attribute is absent; index 1 of the WrapLabelLayout attributes
		// is read as horizontal spacing and index 0 as vertical spacing.
		horizontalSpacing = array.getDimensionPixelSize(1, 0);
		verticalSpacing = array.getDimensionPixelSize(0, 0);
		array.recycle();

		items = new ArrayList<T>();
	}

	/**
	 * 设置label，必须在layoutItems()之前调用
	 */
	public final void setItems(List<T> items) {
		// The list is kept by reference, not copied, so the caller's later edits appear at the
		// next layoutItems call.
		this.items = items;
	}

	/**
	 * 子类需要重写这个创建item view的方法。
	 */
	public abstract View createItemView(T item);

	/**
	 * 把labal视图加进来
	 */
	public void layoutItems() {
		// 先把之前label view都清除
		removeAllViews();
		// 添加新label view
		for (T item : items) {
			View view = createItemView(item);
			addView(view);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		this.availableWidth = width;

		// UNSPECIFIED lets every child take its natural size; children are never shrunk to fit a
		// row.
		int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		int measuredHeight = 0;
		int measuredWidth = 0;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			childView.measure(newWidthMeasureSpec, newHeightMeasureSpec);

			if (i == 0) { // 第一行
				measuredHeight += childView.getMeasuredHeight();
				measuredWidth = 0;
			} else if (childView.getMeasuredWidth() + measuredWidth > width) { // 需要换行
				// Each row adds the height of the child that opens it, plus verticalSpacing
				// between rows.
				measuredHeight += childView.getMeasuredHeight() + verticalSpacing;
				measuredWidth = 0;
			}

			measuredWidth += childView.getMeasuredWidth() + horizontalSpacing;
		}
		setMeasuredDimension(width, measuredHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Children are placed in this view's own coordinates starting at (0,0), so the left and
		// top arguments are not used.
		int childLeft = 0;
		int childTop = 0;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			// This must match the test in onMeasure, or rows would not fit the measured height.
			if (i > 0 && childView.getMeasuredWidth() + childLeft > availableWidth) { // 需要换行
				childLeft = 0;
				childTop += childView.getMeasuredHeight() + verticalSpacing;
				childView.layout(childLeft, childTop, childLeft + childView.getMeasuredWidth(), childTop
						+ childView.getMeasuredHeight());
			} else {
				childView.layout(childLeft, childTop, childLeft + childView.getMeasuredWidth(), childTop
						+ childView.getMeasuredHeight());
			}
			childLeft += childView.getMeasuredWidth() + horizontalSpacing;
		}
	}
}
