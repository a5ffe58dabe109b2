/*
 * Load-more strategy for a RecyclerView adapter: shows nothing at start or finish, and reports
 * success or failure to the adapter so it can update its footer.
 */
package com.valsaro.minebex.frame.loading;

import com.valsaro.minebex.frame.adapter.LoadMoreCapable;

public final class AdapterLoadingStrategy extends LoadingStrategy {
    private LoadMoreCapable adapter;

    public AdapterLoadingStrategy(LoadMoreCapable adapter) {
        this.adapter = adapter;
    }

    @Override
    public void start() {

    }

    @Override
    public void finish() {

    }

    @Override
    public void onSuccess(Object data) {
        if (adapter != null) {
            adapter.onLoadCompleted();
        }
    }

    @Override
    public void onError() {
        if (adapter != null) {
            adapter.onLoadFailed();
        }
    }
}
