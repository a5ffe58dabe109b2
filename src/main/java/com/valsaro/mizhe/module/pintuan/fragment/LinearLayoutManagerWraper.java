/*
 * A LinearLayoutManager with the same three constructor forms as its parent; only the child layout
 * pass is changed, and everything else is inherited.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

import com.valsaro.android.nuwa.Hack;

/**
 * 屏蔽RecyclerView布局时IndexOutOfBoundsException崩溃的Wraper类
 */
public class LinearLayoutManagerWraper extends LinearLayoutManager {

    /**
     * Each constructor hands its arguments unchanged to LinearLayoutManager; the Boolean.FALSE
     * branch never runs.
     */
    public LinearLayoutManagerWraper(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LinearLayoutManagerWraper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LinearLayoutManagerWraper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * An IndexOutOfBoundsException from super.onLayoutChildren is logged and dropped, so the call
     * ends early instead of crashing. Other exceptions still propagate.
     */
    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, the rest of that layout pass is skipped and the children
        // laid out before it stay as they are; the log line carries no details of the exception.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // 不崩溃，仅打印日志
            Log.e("probe", "meet a 崩溃 in RecyclerView");
        }
    }
}
