package com.valsaro.mizhe.views;

import android.support.v7.widget.RecyclerView;

public class MeasuredRecyclerView extends RecyclerView {

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Same full-height measuring as MeasuredGridView: the parent's height constraint is
        // discarded.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    protected MeasuredRecyclerView() {
        super(null);
    }
}
