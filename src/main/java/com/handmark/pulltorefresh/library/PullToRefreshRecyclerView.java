/*
 * Wraps a RecyclerView in the vertical pull-to-refresh base. The base asks isReadyForPullStart and
 * isReadyForPullEnd whether a pull may begin, and both answer from the children that are laid out.
 * A scroll listener added at creation calls notifyIfAtTop on upward scrolls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.mizhe.R;

/**
 * Pull-to-refresh around a RecyclerView; tells the show-top listener when the list scrolls back
 * to its first row.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        recyclerView.setId(R.id.pull_refresh_recyclerview);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A negative dy means the content moved down, toward the first row, which is the
                // only direction that can bring the list back to its top.
                if (dy < 0) {
                    notifyIfAtTop();
                }
            }
        });
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        RecyclerView view = getRefreshableView();
        RecyclerView.Adapter adapter = view.getAdapter();
        // A list with no adapter, no items or no laid-out children counts as being at the top, so
        // a pull can still start.
        if (adapter == null || adapter.getItemCount() == 0 || view.getChildCount() == 0) {
            return true;
        }
        View first = view.getChildAt(0);
        // The first child must be adapter position 0 and its top must not lie above the top
        // padding: with paddingTop 8, a top of 8 is ready, while a top of 5 (scrolled 3 pixels) is
        // not.
        return view.getChildAdapterPosition(first) == 0 && first.getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        RecyclerView view = getRefreshableView();
        RecyclerView.Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || view.getChildCount() == 0) {
            return true;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        // The last child must be the last item, or a later one, and its bottom must sit on or
        // above the inner bottom edge: with height 1000 and paddingBottom 0, a bottom of 1000 is
        // ready, while 1010 is not.
        return view.getChildAdapterPosition(last) >= adapter.getItemCount() - 1
                && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
