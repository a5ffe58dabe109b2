package com.ecloud.pulltozoomview;

/**
 * The app's way to the scroll listener of PullToZoomScrollViewEx: in the served library the
 * listener type and the inner scroll view that takes it are protected, so only this package can
 * name them.
 */
public abstract class PullToZoomScrollListener implements PullToZoomScrollViewEx.OnScrollViewChangedListener {

    public static void setOnScrollViewChangedListener(PullToZoomScrollViewEx view, PullToZoomScrollListener listener) {
        ((PullToZoomScrollViewEx.InternalScrollView) view.getPullRootView()).setOnScrollViewChangedListener(listener);
    }
}
