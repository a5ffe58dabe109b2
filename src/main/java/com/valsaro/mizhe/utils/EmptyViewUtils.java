/*
 * Stretches a view's existing layout params to the screen size and returns the view cast to
 * EmptyView, which it must be.
 */
package com.valsaro.mizhe.utils;

import android.view.View;

import com.valsaro.minebex.views.EmptyView;

public final class EmptyViewUtils {

    public static EmptyView fitToScreen(View view) {
        view.getLayoutParams().width = MizheUtils.getScreenWidth();
        view.getLayoutParams().height = MizheUtils.getScreenHeight();
        return (EmptyView) view;
    }
}
