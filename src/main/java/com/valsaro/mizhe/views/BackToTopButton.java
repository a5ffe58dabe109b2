/*
 * Adds three entry points to the shared back-to-top button, each handing a pull-to-refresh view
 * and a threshold to one of the parent's attach methods.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The shared {@link com.valsaro.minebex.views.BackToTopButton} under the name the app's older
 * screens use.
 */
public class BackToTopButton extends com.valsaro.minebex.views.BackToTopButton {

    public BackToTopButton(Context context) {
        super(context);
    }

    public BackToTopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackToTopButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Same call as attachTo: both pass the view and threshold straight to attach.
     */
    public final void setBackToTop(PullToRefreshBase view, int threshold) {
        attach(view, threshold);
    }

    public final void attachTo(PullToRefreshBase view, int threshold) {
        attach(view, threshold);
    }

    /**
     * The extra count argument is what routes this call to attachNumbered instead of attach.
     */
    public final void setBackToTopShowNum(PullToRefreshBase view, int threshold, int count) {
        attachNumbered(view, threshold, count);
    }
}
