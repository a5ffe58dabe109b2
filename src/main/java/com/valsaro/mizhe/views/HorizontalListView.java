/*
 * onLayout drives everything. It turns the wanted scrollOffset into a shift dx from the last
 * applied currentOffset. It then moves children pushed fully off either edge into a recycle queue,
 * asks the adapter for views to fill any gaps, and lays all children end to end from
 * displayOffset. A fling runs on a Scroller that each layout reads. An adapter change only sets
 * dataChanged, and the rebuild waits for the next layout. The shown children are adapter positions
 * firstPosition + 1 through lastPosition − 1.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its adapter's views out side by side and scrolls horizontally (the search
 * filter bar). Views scrolled out are recycled; taps, long presses and flings go through
 * {@link HorizontalGestureListener}, data changes through {@link ListDataObserver}.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    /** Adapter position just before the first child (the listeners add 1 + child index). */
    int firstPosition = -1;
    /**
     * The adapter position of the next view to add on the right, one past the last child.
     */
    private int lastPosition = 0;
    /** Where the content should scroll to, in pixels from the start. */
    int scrollOffset;
    /**
     * The scroll already applied to the children; its difference from scrollOffset is the shift
     * the next layout makes.
     */
    private int currentOffset;
    /**
     * Stays unbounded until fillList adds the adapter's last item.
     */
    private int maxOffset = Integer.MAX_VALUE;
    private int displayOffset;
    private boolean dataChanged;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Holds views removed from either end and hands them back to the adapter as convertView; poll
     * gives null when the queue is empty, and the adapter then makes a new view.
     */
    private final Queue<View> recycled = new LinkedList<View>();
    OnItemSelectedListener onItemSelectedListener;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
    private final ListDataObserver dataObserver = new ListDataObserver(this);

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
    }

    /** Shows adapter's items; the same as {@link #setAdapter}. */
    public final void bindAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        clearAll();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /** The adapter's data changed: the views are rebuilt on the next layout, keeping the scroll. */
    final void refreshFromAdapter() {
        dataChanged = true;
    }

    /** Drops every child and scrolls back to the start. */
    final synchronized void clearAll() {
        firstPosition = -1;
        lastPosition = 0;
        displayOffset = 0;
        currentOffset = 0;
        scrollOffset = 0;
        maxOffset = Integer.MAX_VALUE;
        scroller.forceFinished(true);
        removeAllViewsInLayout();
        requestLayout();
    }

    final boolean handleDown() {
        scroller.forceFinished(true);
        return true;
    }

    /**
     * Negating the velocity turns a leftward swipe into a growing offset, bounded by 0 and
     * maxOffset; requestLayout starts the layouts that read the scroller.
     */
    final boolean handleFling(float velocityX) {
        synchronized (this) {
            scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
        }
        requestLayout();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The non-short-circuit | makes the gesture detector see every event, even one a child has
        // already handled.
        return gestureDetector.onTouchEvent(ev) | handled;
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // clearAll zeroes the offsets, so the applied scroll is saved and set again as the
            // target; the rebuilt row then shows the same scroll position.
            int keep = currentOffset;
            clearAll();
            scrollOffset = keep;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        if (scrollOffset > maxOffset) {
            scrollOffset = maxOffset;
            scroller.forceFinished(true);
        }
        // Example: an applied offset of 100 and a wanted one of 130 give dx = −30, so every child
        // moves 30 px left.
        int dx = currentOffset - scrollOffset;
        removeHiddenViews(dx);
        fillList(dx);
        positionItems(dx);
        currentOffset = scrollOffset;
        // A fling that is still running needs further layouts, so a LayoutRequestRunnable is
        // posted for a later pass.
        if (!scroller.isFinished()) {
            post(new LayoutRequestRunnable(this));
        }
    }

    private void addAndMeasureChild(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    private void fillList(int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        // Adds views on the right while the shifted right edge is still short of the view's width
        // and the adapter has items left.
        while (edge + dx < getWidth() && lastPosition < adapter.getCount()) {
            View view = adapter.getView(lastPosition, recycled.poll(), this);
            addAndMeasureChild(view, -1);
            edge += view.getMeasuredWidth();
            if (lastPosition == adapter.getCount() - 1) {
                // Set when the last item is added: an applied offset of 0 and a total width of 900
                // in a 720 px view give 180. Content narrower than the view clamps it to 0.
                maxOffset = currentOffset + edge - getWidth();
            }
            if (maxOffset < 0) {
                maxOffset = 0;
            }
            lastPosition++;
        }
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        // Adds views on the left while a gap remains before the first child and earlier items
        // exist; displayOffset moves left by each added width, so positionItems starts from the
        // new first child.
        while (edge + dx > 0 && firstPosition >= 0) {
            View view = adapter.getView(firstPosition, recycled.poll(), this);
            addAndMeasureChild(view, 0);
            edge -= view.getMeasuredWidth();
            firstPosition--;
            displayOffset -= view.getMeasuredWidth();
        }
    }

    private void removeHiddenViews(int dx) {
        View child = getChildAt(0);
        // A child whose right edge would land at or left of 0 is wholly off screen; its width is
        // added to displayOffset so the next child keeps its left edge.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            recycled.offer(child);
            removeViewInLayout(child);
            firstPosition++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // A child whose left edge would reach the view's width is off the right end; lastPosition
        // steps back so the adapter supplies that item again later.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycled.offer(child);
            removeViewInLayout(child);
            lastPosition--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // Applies the shift once, then places the children end to end from displayOffset, each
            // with its top at 0 and at its measured size.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
    }
}
