/*
 * Adapts PullToRefreshBase to an AbsListView: it fixes the pull direction as vertical, passes
 * adapter, empty view, selection and item clicks on to the list, and judges pull readiness from
 * the list's first and last visible children. Each constructor makes this object the list's scroll
 * listener, so scroll events arrive at onScroll here. onScroll calls notifyIfAtTop when row 0 is
 * visible and then passes the event to the listener given to setOnScrollListener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh around a list: ready to pull from the start when the first row shows whole,
 * from the end when the last row does.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    /**
     * The caller's listener; the list's own listener slot stays with this object.
     */
    private AbsListView.OnScrollListener mOnScrollListener;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        // Runs after the base constructor, so the list already exists.
        mRefreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
        mRefreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView.setOnScrollListener(this);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setEmptyView(View emptyView) {
        mRefreshableView.setEmptyView(emptyView);
    }

    public void setSelection(int position) {
        mRefreshableView.setSelection(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public final AbsListView.OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Row 0 may be only partly visible; notifyIfAtTop checks isReadyForPullStart before
        // telling anyone.
        if (firstVisibleItem == 0) {
            notifyIfAtTop();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        final android.widget.Adapter adapter = mRefreshableView.getAdapter();
        // An empty or unlaid list counts as ready at both ends, so it can still be pulled.
        if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
            return true;
        }
        final View first = mRefreshableView.getChildAt(0);
        // A first row with top below 0 is partly scrolled away: top -5 means 5 px are hidden, so
        // the pull does not start yet.
        return mRefreshableView.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        final android.widget.Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
            return true;
        }
        final int lastItemPosition = mRefreshableView.getCount() - 1;
        final int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition) {
            // getChildAt counts from the first visible row: first visible 10 and last 14 gives
            // child 4.
            final View last = mRefreshableView.getChildAt(lastVisiblePosition - mRefreshableView.getFirstVisiblePosition());
            return last != null && last.getBottom() <= mRefreshableView.getHeight();
        }
        return false;
    }
}
