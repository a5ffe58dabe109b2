/*
 * Do-nothing ViewStrategy: createView, getEmptyView and getRefreshView return null, and
 * setRequestSender, refresh and destroy have empty bodies, so using it shows no content and sends
 * no request.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.RequestManager;
import com.valsaro.minebex.views.EmptyView;

/**
 * {@link com.valsaro.minebex.frame.viewstrategy.ViewStrategy}的空实现
 */
public final class EmptyViewStrategy implements ViewStrategy {

    /**
     * Nothing is inflated; a caller gets null instead of a content view.
     */
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public final void setRequestSender(RequestManager sender) {

    }

    @Override
    public final EmptyView getEmptyView() {
        return null;
    }

    @Override
    public final void refresh() {

    }

    @Override
    public final PullToRefreshBase getRefreshView() {
        return null;
    }

    @Override
    public final void destroy() {

    }
}
