package com.valsaro.mizhe.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.mizhe.R;

public class PullToRefreshMizheRecyclerView extends PullToRefreshBase<SmartRecycleView> {
    public PullToRefreshMizheRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshMizheRecyclerView(Context context,
                                          Mode mode) {
        super(context, mode);
    }

    public PullToRefreshMizheRecyclerView(
            Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected SmartRecycleView createRefreshableView(Context context,
                                                     AttributeSet attrs) {
        SmartRecycleView recyclerView = new SmartRecycleView(context, attrs);
        recyclerView.setId(R.id.pull_smart_recyclerview);
        return recyclerView;
    }


    /**
     * Ready to pull down when there are no rows at all. Otherwise the adapter position of the first child must be
     * 0, and that child's top must not sit above the list's top.
     */
    @Override
    protected boolean isReadyForPullStart() {
        boolean isReadyForPullStart = false;
        // getAdapter() returns the HeaderFooterAdapter set in SmartRecycleView.setAdapter, so
        // header and footer rows count toward the item count here.
        RecyclerView.Adapter adapter = getRefreshableView().getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            isReadyForPullStart = true;
        } else {
            View firstVisibleChild = getRefreshableView().getChildAt(0);
            isReadyForPullStart =
                getRefreshableView().getChildAdapterPosition(firstVisibleChild) == 0 && firstVisibleChild.getTop() >=
                        getRefreshableView().getTop();
        }
        return isReadyForPullStart;
    }

    /**
     * Ready to pull up only when the adapter position of the last child reaches the last adapter index and that
     * child's bottom lies within the list's bottom.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        boolean isReadyForPullEnd = false;
        if (getRefreshableView().getChildCount() == 0 || getRefreshableView().getAdapter() == null) {
            return isReadyForPullEnd;
        }
        if (getRefreshableView().getChildAdapterPosition(
                getRefreshableView().getChildAt(getRefreshableView().getChildCount() - 1)) >=
                getRefreshableView().getAdapter().getItemCount() - 1) {
            View lastVisibleChild =
                getRefreshableView().getChildAt(getRefreshableView().getChildCount() - 1);
            isReadyForPullEnd = lastVisibleChild.getBottom() <= getRefreshableView().getBottom();
        }
        return isReadyForPullEnd;
    }
}
