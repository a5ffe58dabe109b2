/*
 * Chooses and defines a request's loading feedback. create maps the request's loading type to a
 * strategy. The manager calls start when sending, and RequestCallback calls onSuccess or onError
 * with the result and finish on completion.
 */
package com.valsaro.minebex.frame.loading;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.frame.Request2;
import com.valsaro.minebex.frame.RequestUi;
import com.valsaro.minebex.frame.adapter.LoadMoreCapable;

import java.util.Map;

public abstract class LoadingStrategy {
    /**
     * One instance serves every request without feedback, as NoOpLoadingStrategy keeps no state.
     */
    private static LoadingStrategy DEFAULT_STRATEGY = new NoOpLoadingStrategy();

    public static LoadingStrategy create(Request2 request, Map<String, Request2> requests, RequestUi ui) {
        LoadingStrategy loadingStrategy;
        // Types 1 to 3 call into ui without a null check, so ui must be non-null for them.
        switch (request.getLoadingType()) {
            case 1: // dialog
                loadingStrategy = new DialogLoadingStrategy(ui.createDialog(request), requests);
                break;
            case 2: // load more
                PullToRefreshBase pullToRefreshBase = ui.getRefreshView();
                // Load more falls back to the no-op strategy unless the refresh view is an
                // AutoLoadMoreListView or a PullToRefreshRecyclerView whose adapter is
                // LoadMoreCapable.
                loadingStrategy = DEFAULT_STRATEGY;
                if (pullToRefreshBase instanceof AutoLoadMoreListView) {
                    loadingStrategy = new ListViewLoadingStrategy((AutoLoadMoreListView) pullToRefreshBase);
                } else if (pullToRefreshBase instanceof PullToRefreshRecyclerView) {
                    RecyclerView.Adapter adapter = ((PullToRefreshRecyclerView) pullToRefreshBase).getRefreshableView()
                            .getAdapter();
                    if (adapter instanceof LoadMoreCapable) {
                        loadingStrategy = new AdapterLoadingStrategy((LoadMoreCapable) adapter);
                    }
                }
                break;
            case 3: // empty view
                loadingStrategy = new EmptyStateStrategy(ui);
                break;
            default:
                loadingStrategy = DEFAULT_STRATEGY;
                break;
        }
        return loadingStrategy;
    }

    public abstract void start();

    public abstract void onSuccess(Object data);

    public abstract void finish();

    public abstract void onError();
}
