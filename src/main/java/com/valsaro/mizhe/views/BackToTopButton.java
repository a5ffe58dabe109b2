package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;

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
}
