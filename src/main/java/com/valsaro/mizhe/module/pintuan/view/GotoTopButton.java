/*
 * Shows a back-to-top button over a pull-to-refresh list and fades it in or out as the list
 * scrolls past a threshold. attachTo must run first. It stores the PullToRefreshBase, inflates the
 * button layout, and installs a scroll listener on either an AutoLoadMoreListView or the
 * RecyclerView inside a PullToRefreshRecyclerView. updateVisibility and refreshVisibility compare
 * getScrollPosition with threshold, toggle the button and notify the optional VisibilityListener.
 * scrollToTop jumps the content back to its first item.
 */
package com.valsaro.mizhe.module.pintuan.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.mizhe.R;

/**
 * Scroll 至顶按钮
 */
public class GotoTopButton extends FrameLayout {
    /**
     * The first visible item position at which the button appears; attachTo sets it to 15.
     */
    int threshold;
    PullToRefreshBase refreshView;

    AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);

    AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);

    LinearLayout backToTopView;

    /**
     * Only ListView and RecyclerView content is handled, and any other refreshable view stays
     * where it is. Both jump to position 0 without a smooth scroll.
     */
    static void scrollToTop(GotoTopButton button) {
        View contentView = button.refreshView.getRefreshableView();
        if (contentView instanceof ListView) {
            ((ListView) contentView).setSelection(0);
        } else if (contentView instanceof RecyclerView) {
            ((RecyclerView) contentView).scrollToPosition(0);
        }
    }

    static void updateVisibility(GotoTopButton button) {
        // Example: with threshold 15, a first visible position of 15 or more shows the button and
        // 14 hides it. The isShown checks turn repeat calls in the same state into no-ops, so the
        // listener and the animations fire only on a change.
        if (button.getScrollPosition() >= button.threshold) {
            if (!button.backToTopView.isShown()) {
                button.backToTopView.setVisibility(View.VISIBLE);
                if (button.visibilityListener != null) {
                    button.visibilityListener.onShow();
                }
                button.fadeInAnimation.setDuration(300L);
                button.backToTopView.startAnimation(button.fadeInAnimation);
            }
        } else if (button.backToTopView.isShown()) {
            // The view goes GONE before the fade-out starts, and onHide is called before the
            // animation begins.
            button.backToTopView.setVisibility(View.GONE);
            if (button.visibilityListener != null) {
                button.visibilityListener.onHide();
            }
            button.fadeOutAnimation.setDuration(300L);
            button.backToTopView.startAnimation(button.fadeOutAnimation);
        }
    }

    /**
     * Applies the same show and hide rules as updateVisibility.
     */
    static void refreshVisibility(GotoTopButton button) {
        if (button.getScrollPosition() >= button.threshold) {
            if (!button.backToTopView.isShown()) {
                button.backToTopView.setVisibility(View.VISIBLE);
                if (button.visibilityListener != null) {
                    button.visibilityListener.onShow();
                }
                button.fadeInAnimation.setDuration(300L);
                button.backToTopView.startAnimation(button.fadeInAnimation);
            }
        } else if (button.backToTopView.isShown()) {
            button.backToTopView.setVisibility(View.GONE);
            if (button.visibilityListener != null) {
                button.visibilityListener.onHide();
            }
            button.fadeOutAnimation.setDuration(300L);
            button.backToTopView.startAnimation(button.fadeOutAnimation);
        }
    }

    public GotoTopButton(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GotoTopButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GotoTopButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each call inflates layout_back_to_top into this frame again, and findViewById then returns
     * the first match. The button starts GONE and appears only after a scroll check.
     */
    public final void attachTo(PullToRefreshBase pullToRefreshBase) {
        refreshView = pullToRefreshBase;
        threshold = 15;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_back_to_top, this);

        backToTopView = (LinearLayout) findViewById(R.id.img_back_top);
        backToTopView.setVisibility(View.GONE);
        backToTopView.setOnClickListener(new GotoTopClickListener(this));

        if (refreshView instanceof AutoLoadMoreListView) {
            GotoTopScrollListener listener = new GotoTopScrollListener(this);
            MotionTrackListView.DirectionScrollListener directionScrollListener = new MotionTrackListView.DirectionScrollListener(listener);
            // Any listener the list already has is passed to setDelegate of the new
            // DirectionScrollListener before the list's listener is replaced.
            if (((AutoLoadMoreListView) refreshView).getOnScrollListener() != null) {
                directionScrollListener.setDelegate(((AutoLoadMoreListView) refreshView).getOnScrollListener());
            }
            ((AutoLoadMoreListView) refreshView).setOnScrollListener(directionScrollListener);
        } else if (refreshView instanceof PullToRefreshRecyclerView) {
            RecyclerView listView = ((PullToRefreshRecyclerView) refreshView).getRefreshableView();
            // setOnScrollListener replaces whatever single scroll listener the RecyclerView
            // already had.
            listView.setOnScrollListener(new GotoTopRecyclerScrollListener(this));
        }
    }

    /**
     * Gets current scroll position.
     */
    final int getScrollPosition() {
        // For StaggeredGridLayoutManager, other layout managers and other content types, the
        // result is 0, so the button stays hidden while threshold is positive.
        // findFirstVisibleItemPosition returns -1 for an empty list, which also keeps it hidden.
        View contentView = refreshView.getRefreshableView();
        int firstVisiblePosition = 0;
        if (contentView instanceof ListView) {
            firstVisiblePosition = ((ListView) contentView).getFirstVisiblePosition();
        } else if (contentView instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) contentView).getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                return ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                return 0;
            }
        }
        return firstVisiblePosition;
    }

    VisibilityListener visibilityListener;

    public final void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public interface VisibilityListener {
        void onShow();

        void onHide();
    }
}
