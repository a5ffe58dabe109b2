/*
 * Supplies what the request framework draws from a screen: the empty and pull-to-refresh views,
 * error handling, empty-state parameters and click listener, and a dialog per request.
 */
package com.valsaro.minebex.frame;

import android.app.Dialog;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.views.EmptyView;

import java.util.Map;

/**
 * RequestManager的Ui管理组件
 */
public interface RequestUi {

    EmptyView getEmptyView();

    PullToRefreshBase getRefreshView();

    void onError(Exception e);

    /** Named apart from Context.getParams() (Android 12), which an activity already has. */
    Map<String, Object> getRequestParams();

    View.OnClickListener getEmptyClickListener();

    Dialog createDialog(Request2 request);
}
