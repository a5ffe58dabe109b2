/*
 * Wraps a WebView in the vertical pull-to-refresh base. Whether a pull may start or end is judged
 * from the page's scroll offset against its scaled content height. The view it creates is a
 * WebView subclass that forwards each scroll change to one optional listener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Pull-to-refresh around a WebView that reports its own scrolling.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    /**
     * This callback receives the same horizontal and vertical positions, new and old, that the
     * WebView passes to its own onScrollChanged.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        WebView webView = new ScrollChangedListenableWebView(context, attrs);
        webView.setId(android.R.id.content);
        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // The start is reached only when the page is scrolled exactly to its top.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // The content height is multiplied by the zoom scale to give pixels, then floored. For
        // example, 1000 times 1.5 is 1500, so in an 800-pixel view the end is reached once scrollY
        // is at least 700.
        float exactContentHeight = (float) Math.floor(mRefreshableView.getContentHeight() * mRefreshableView.getScale());
        return mRefreshableView.getScrollY() >= (exactContentHeight - mRefreshableView.getHeight());
    }

    public static class ScrollChangedListenableWebView extends WebView {

        private OnScrollChangedListener onScrollChangedListener;

        public ScrollChangedListenableWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setOnScrollChangedListener(OnScrollChangedListener listener) {
            onScrollChangedListener = listener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // The WebView handles the scroll first, and only after that is the listener told.
            super.onScrollChanged(l, t, oldl, oldt);
            // With no listener set, scroll changes are passed to nothing.
            if (onScrollChangedListener != null) {
                onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }
}
