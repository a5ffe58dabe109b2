/*
 * Carries the shared appearance settings ToastHelper uses to build its toast. A Builder obtained
 * through builder() has public fields that are set directly, and build() copies them into final
 * fields.
 */
package com.valsaro.toast;

import android.content.Context;

import com.github.johnpersano.supertoasts.SuperToast;

/**
 * [自定义toast配置]
 * <p/>
 */
public final class ToastConfig {

    public final Context context;

    public final int textRes;

    public final SuperToast.Animations animations;

    public final int iconRes;

    public final int iconWidth;

    public final int iconHeight;

    /**
     * Drawable resource placed at iconPosition; like the other int fields, zero means unset, and
     * ToastHelper then skips it.
     */
    public final int iconDrawable;

    /**
     * When this is null, ToastHelper uses LEFT.
     */
    public final SuperToast.IconPosition iconPosition;

    public final int backgroundRes;

    public final int textColor;

    public final int textSize;

    private ToastConfig(Builder builder) {
        // build() throws NullPointerException when no context was set.
        context = ToastHelper.requireNonNull(builder.context);
        textRes = builder.textRes;
        animations = builder.animations;
        iconRes = builder.iconRes;
        iconWidth = builder.iconWidth;
        iconHeight = builder.iconHeight;
        iconDrawable = builder.iconDrawable;
        iconPosition = builder.iconPosition;
        backgroundRes = builder.backgroundRes;
        textColor = builder.textColor;
        textSize = builder.textSize;
    }

    public static Builder builder() {
        return new Builder();
    }


    public static final class Builder {

        public Context context;

        /**
         * Ints default to zero and references to null, and both are read as not set.
         */
        public int textRes;

        public SuperToast.Animations animations;

        public int iconRes;

        public int iconWidth;

        public int iconHeight;

        public int iconDrawable;

        public SuperToast.IconPosition iconPosition;

        public int backgroundRes;

        public int textColor;

        public int textSize;


        private Builder() {

        }

        public ToastConfig build() {
            return new ToastConfig(this);
        }
    }

}
