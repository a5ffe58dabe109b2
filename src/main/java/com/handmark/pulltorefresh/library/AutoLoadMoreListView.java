/*
 * Wraps a pull-to-refresh list whose inner list is a LoadMoreListView, and passes the load-more
 * calls on to it by casting getRefreshableView. The inner list is its own scroll listener. On
 * every scroll it moves an optional pinned header, and once the last data row is in view it starts
 * a load if loading, failed and hasMore allow it and the helper's canLoadMore agrees, showing the
 * footer. The caller ends each load with onLoadMoreCompleted, onLoadMoreFailed or
 * setOnLoadMoreComplete, and no further automatic load starts until then. After a failure only a
 * tap on the footer tries again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A pull-to-refresh list that also loads the next page by itself when its last row comes into
 * view: it asks {@link OnLoadMoreHelper#canLoadMore()}, shows a "loading" footer and calls
 * {@link OnLoadMoreHelper#onLoadMore()}; the page's callback then reports
 * {@link #onLoadMoreCompleted()} or {@link #onLoadMoreFailed()} (the footer then offers a retry).
 */
public class AutoLoadMoreListView extends PullToRefreshListView {

    public AutoLoadMoreListView(Context context) {
        super(context);
    }

    public AutoLoadMoreListView(Context context, Mode mode) {
        super(context, mode);
    }

    public AutoLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Runs inside PullToRefreshBase's constructor. The id lets code that looks a list up by
        // android.R.id.list find this one.
        LoadMoreListView listView = new LoadMoreListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    private LoadMoreListView loadMoreList() {
        // The cast holds as long as createRefreshableView returns a LoadMoreListView.
        return (LoadMoreListView) getRefreshableView();
    }

    public final void setOnLoadMoreHelper(OnLoadMoreHelper helper) {
        loadMoreList().setOnLoadMoreHelper(helper);
    }

    public final void onLoadMoreCompleted() {
        loadMoreList().onLoadMoreCompleted();
    }

    public final void onLoadMoreFailed() {
        loadMoreList().onLoadMoreFailed();
    }

    public final void setOnExtraTouchListener(OnExtraTouchListener listener) {
        loadMoreList().setOnExtraTouchListener(listener);
    }

    /**
     * Decides whether the next page may be loaded, and loads it.
     */
    public static abstract class OnLoadMoreHelper {
        public abstract boolean canLoadMore();

        public abstract void onLoadMore();
    }

    /**
     * Told when the finger drags the list down (show the top bar) or up (hide it).
     */
    public interface OnExtraTouchListener {
        void onShowTopBar();

        void onHideTopBar();
    }

    public static class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

        /**
         * Values for setOnLoadMoreComplete.
         */
        public static final int HAS_MORE = 0;
        public static final int HAS_NO_MORE = 1;

        /**
         * FOOTER_HIDDEN means the footer is not attached to the list at all; the other two states
         * attach it.
         */
        private static final int FOOTER_HIDDEN = 0;
        private static final int FOOTER_LOADING = 1;
        private static final int FOOTER_FAILED = 2;

        private OnScrollListener scrollListener;
        private OnLoadMoreHelper loadMoreHelper;
        private OnExtraTouchListener extraTouchListener;

        /**
         * True from startLoadMore until the caller reports completion or failure; blocks further
         * automatic loads.
         */
        private boolean loading;
        /**
         * After a failure, automatic loads stop until the footer is tapped or a completion is
         * reported.
         */
        private boolean failed;
        private boolean hasMore = true;

        private final LinearLayout footerView;
        private final ProgressBar footerProgress;
        private final TextView footerText;
        /**
         * Mirrors whether footerView is attached; showFooter keeps the two in step.
         */
        private int footerState = FOOTER_HIDDEN;

        /**
         * The pinned header lives in the list's parent, while the placeholder is a list header of
         * the same height that keeps the rows from starting under it.
         */
        private View stickyHeader;
        private View stickyPlaceholder;

        /**
         * Minimum finger travel, in pixels, before a move counts as a drag for the top-bar
         * callbacks.
         */
        private final int touchSlop;
        private float lastTouchY;

        public LoadMoreListView(Context context) {
            this(context, null);
        }

        public LoadMoreListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            // Goes to ListView directly; the override below only stores a listener.
            // PullToRefreshAdapterViewBase's constructor calls that override, so it becomes
            // scrollListener and gets every event this list handles.
            super.setOnScrollListener(this);

            footerView = new LinearLayout(context);
            footerView.setGravity(Gravity.CENTER);
            // 12dp in pixels: 24 at density 2.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            footerView.setPadding(padding, padding, padding, padding);
            footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            footerView.addView(footerProgress);
            footerText = new TextView(context);
            footerText.setPadding(padding, 0, 0, 0);
            footerView.addView(footerText);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does something only after a failure; it starts the load directly,
                    // without asking canLoadMore or checking hasMore.
                    if (failed) {
                        failed = false;
                        startLoadMore();
                    }
                }
            });
        }

        @Override
        public void setOnScrollListener(OnScrollListener listener) {
            // The list stays registered itself; the caller's listener gets every event after it.
            scrollListener = listener;
        }

        public final void setOnLoadMoreHelper(OnLoadMoreHelper helper) {
            loadMoreHelper = helper;
        }

        public final void setOnExtraTouchListener(OnExtraTouchListener listener) {
            extraTouchListener = listener;
        }

        public final boolean isLoadingMore() {
            return loading;
        }

        public final void onLoadMoreCompleted() {
            loading = false;
            failed = false;
            showFooter(FOOTER_HIDDEN);
        }

        public final void onLoadMoreFailed() {
            loading = false;
            failed = true;
            showFooter(FOOTER_FAILED);
        }

        /**
         * Ends a page load and says whether another page follows: with HAS_NO_MORE the list
         * loads nothing more until it is told HAS_MORE again.
         */
        public final void setOnLoadMoreComplete(int state) {
            // Any value other than HAS_MORE turns automatic loading off.
            hasMore = state == HAS_MORE;
            onLoadMoreCompleted();
        }

        /**
         * Puts a header above the rows that stays pinned to the top of the list once the rows
         * scroll past it.
         */
        public final void setStickyHeader(View header) {
            // With no ViewGroup parent, for example before the list is attached, the header
            // becomes an ordinary header that scrolls away with the rows.
            if (!(getParent() instanceof ViewGroup)) {
                addHeaderView(header);
                return;
            }
            stickyHeader = header;
            stickyPlaceholder = new View(getContext());
            // Starts at zero height; the layout listener below sizes it. It is added as not
            // selectable.
            stickyPlaceholder.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            addHeaderView(stickyPlaceholder, null, false);
            ((ViewGroup) getParent()).addView(header, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Keeps the placeholder as tall as the pinned header: a header laid out from 0 to 120
            // gives a 120 px placeholder. Setting the params only on change avoids a new layout on
            // every pass.
            header.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                           int oldTop, int oldRight, int oldBottom) {
                    ViewGroup.LayoutParams lp = stickyPlaceholder.getLayoutParams();
                    if (lp.height != bottom - top) {
                        lp.height = bottom - top;
                        stickyPlaceholder.setLayoutParams(lp);
                    }
                }
            });
        }

        private void moveStickyHeader() {
            if (stickyHeader == null) {
                return;
            }
            float y = 0;
            // The placeholder is a child only while it is on screen; once it has scrolled off, the
            // header stays pinned at 0. Otherwise it follows the placeholder's top, clamped at 0:
            // top 30 gives 30, top -40 gives 0.
            if (stickyPlaceholder.getParent() == this) {
                y = Math.max(stickyPlaceholder.getTop(), 0);
            }
            stickyHeader.setTranslationY(y);
        }

        private void startLoadMore() {
            // The flags and footer are set before the helper runs, so a completion reported from
            // inside onLoadMore leaves a consistent state.
            loading = true;
            showFooter(FOOTER_LOADING);
            loadMoreHelper.onLoadMore();
        }

        private void showFooter(int state) {
            // Repeated states are ignored, so the footer is never added twice.
            if (state == footerState) {
                return;
            }
            if (state == FOOTER_HIDDEN) {
                removeFooterView(footerView);
            } else {
                if (footerState == FOOTER_HIDDEN) {
                    // Added only when coming from hidden; the false keeps the footer from being
                    // selected as a row.
                    addFooterView(footerView, null, false);
                }
                footerProgress.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
                footerText.setText(state == FOOTER_LOADING ? "正在加载…" : "加载失败，点击重试");
            }
            footerState = state;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (extraTouchListener != null) {
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dy = ev.getY() - lastTouchY;
                        // Each report resets lastTouchY, so another callback needs another full
                        // touchSlop of travel. With a slop of 16, a 20 px drag down calls
                        // onShowTopBar.
                        if (dy > touchSlop) {
                            extraTouchListener.onShowTopBar();
                            lastTouchY = ev.getY();
                        } else if (dy < -touchSlop) {
                            extraTouchListener.onHideTopBar();
                            lastTouchY = ev.getY();
                        }
                        break;
                }
            }
            // The event always reaches the list as well, so it keeps scrolling normally.
            return super.onTouchEvent(ev);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            moveStickyHeader();
            // The last row (footer excluded) is in view: load the next page if one is allowed.
            int footers = footerState == FOOTER_HIDDEN ? 0 : 1;
            // totalItemCount must exceed headers plus footer, so at least one data row exists.
            // Example: 1 header, 20 rows and the footer hidden give 21 items; first visible 12
            // with 9 visible reaches 21, so a load starts.
            if (!loading && !failed && hasMore && loadMoreHelper != null && visibleItemCount > 0
                    && totalItemCount > getHeaderViewsCount() + footers
                    && firstVisibleItem + visibleItemCount >= totalItemCount - footers
                    && loadMoreHelper.canLoadMore()) {
                startLoadMore();
            }
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }
}
