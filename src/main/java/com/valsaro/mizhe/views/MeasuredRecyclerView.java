/*
 * Makes a RecyclerView measure itself tall enough for all of its content instead of scrolling
 * within the height its parent offers.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MeasuredRecyclerView extends RecyclerView {

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside MeasureSpec's two mode bits.
        // AT_MOST with this bound lets the content decide the height.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    protected MeasuredRecyclerView() {
        super(null);
    }

    public MeasuredRecyclerView(Context context) {
        super(context);
    }

    public MeasuredRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
