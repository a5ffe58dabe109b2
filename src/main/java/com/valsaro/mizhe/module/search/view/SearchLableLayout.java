/*
 * Wrapping label layout that turns each item into an inflated TextView and reports taps to a
 * single OnLabelClickListener. setActivity must be called before layoutItems, because views are
 * inflated from that activity. setLabelClickListener must be called before any tap, because both
 * click handlers call that listener.
 */
package com.valsaro.mizhe.module.search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.search.model.SearchItem;
import com.valsaro.mizhe.views.AbstractWrapLabelLayout;

public class SearchLableLayout extends AbstractWrapLabelLayout {

	private Activity activity;

	public SearchLableLayout(Context context) {
		super(context, null);
	}

	public SearchLableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchLableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void layoutItems() {
		// Existing views are removed first, so calling this again rebuilds the labels from the
		// current items.
		removeAllViews();
		for (Object item : items) {
			addView(createItemView(item));
		}
	}

	@Override
	public final View createItemView(Object item) {
		TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_search_label, null);
		// Items that are neither SearchItem nor String get a blank view with no click handler.
		if (item instanceof SearchItem) {
			view.setText(((SearchItem) item).title);
			view.setOnClickListener(new LabelClickListener(this, item));

			// type为1的标签用主色高亮显示
			if (1 == ((SearchItem) item).type) {
				view.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
				view.setBackgroundDrawable(MizheApplication.getApp().getResources()
						.getDrawable(R.drawable.corner_bg_transparent_stroke_red));
			}
		} else if (item instanceof String) {
			view.setText(item.toString());
			view.setOnClickListener(new TextLabelClickListener(this, item));
		}
		return view;
	}

	public interface OnLabelClickListener {
		void onLabelClick(Object item);
	}

	/**
	 * Read by LabelClickListener and TextLabelClickListener at click time; it is null until set.
	 */
	OnLabelClickListener labelClickListener;

	public final void setLabelClickListener(OnLabelClickListener listener) {
		labelClickListener = listener;
	}
}
