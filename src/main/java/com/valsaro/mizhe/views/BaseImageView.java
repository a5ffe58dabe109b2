package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the app's own image views that load through Fresco, such as {@link ParallaxImageView}.
 */
public class BaseImageView extends CustomDraweeView {

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
