/*
 * setViewPager registers this row as the pager's page listener and builds one centred TextView per
 * adapter page, titled from getPageTitle. Every pager callback then passes through here to the
 * optional outside listener, and onPageSelected recolours the titles first. Each tab stores its
 * page index as its tag and gets a TabClickListener built with this row.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles for a pager (the tuan list): one title per page, the current one
 * highlighted; page changes are handed on to the listener set with setOnPageChangeListener.
 */
public class CustomTabView extends LinearLayout implements ViewPager.OnPageChangeListener {

    ViewPager pager;
    private ViewPager.OnPageChangeListener listener;

    public CustomTabView(Context context) {
        super(context);
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public final void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        removeAllViews();
        // With no adapter the count is zero and the row stays empty.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setTag(i);
            tab.setOnClickListener(new TabClickListener(this));
            // Weight 1 gives every title an equal share of the row's leftover width.
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
        }
        // Highlights the current page right away, since registering the listener fires no
        // selection callback for the page already shown.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            // The selected title turns #ff4965 and the others #333333; a position with no matching
            // tab leaves every title plain.
            tab.setTextColor(i == position ? Color.parseColor("#ff4965") : Color.parseColor("#333333"));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Recolours before forwarding, so the highlight is already updated when the outside
        // listener runs.
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
