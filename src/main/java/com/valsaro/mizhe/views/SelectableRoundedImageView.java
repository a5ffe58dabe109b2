package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The big picture of a limited expose row (LimiteExposeAdapter), an image view placed by its
 * layout parameters.
 */
public class SelectableRoundedImageView extends ImageView {

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
