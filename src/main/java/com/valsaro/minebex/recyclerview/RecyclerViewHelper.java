package com.valsaro.minebex.recyclerview;

import android.content.Context;

/**
 * Recycler-view helper the home feed creates once with the application context when it sets up
 * its horizontal "爆款推荐" list; it holds that context.
 */
public final class RecyclerViewHelper {
    private final Context context;

    public RecyclerViewHelper(Context context) {
        this.context = context.getApplicationContext();
    }
}
