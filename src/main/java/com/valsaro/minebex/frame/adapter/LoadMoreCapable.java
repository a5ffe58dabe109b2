package com.valsaro.minebex.frame.adapter;

/**
 * An adapter that shows the state of loading the next page in its footer.
 */
public interface LoadMoreCapable {
    void onLoadCompleted();

    void onLoadFailed();
}
