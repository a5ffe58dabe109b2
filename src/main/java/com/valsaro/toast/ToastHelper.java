/*
 * Shows toasts through one SuperToast built lazily from a global ToastConfig. setConfig must run
 * before the first show, which applies every non-zero or non-null setting once and caches the
 * toast for reuse.
 */
package com.valsaro.toast;

import android.widget.Toast;

import com.github.johnpersano.supertoasts.SuperToast;

/**
 * [super toast相关的封装]
 * <p/>
 */
public final class ToastHelper {

    private static ToastConfig config;

    /**
     * Built on the first show and never rebuilt, so a later setConfig has no effect on it.
     */
    private static SuperToast toast;


    /**
     * 初始化全局设置
     */
    public static void setConfig(ToastConfig config) {
        ToastHelper.config = requireNonNull(config);
    }


    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }


    public static void show(final CharSequence message, final int length) {
        // Dismisses every SuperToast currently showing before this one appears.
        SuperToast.cancelAllSuperToasts();
        if (toast == null) {
            // Throws NullPointerException if setConfig was never called.
            ToastConfig _config = requireNonNull(config);
            SuperToast superToast = new SuperToast(_config.context);
            if (_config.textRes != 0) {
                superToast.setTextAppearance(_config.textRes);
            }
            if (_config.animations != null) {
                superToast.setAnimations(_config.animations);
            }
            if (_config.iconRes != 0) {
                superToast.setIcon(_config.iconRes, _config.iconWidth, _config.iconHeight);
            }
            if (_config.iconDrawable != 0) {
                superToast.setIcon(_config.iconDrawable,
                        _config.iconPosition == null ? SuperToast.IconPosition.LEFT : _config.iconPosition
                );
            }

            if (_config.backgroundRes != 0) {
                superToast.setBackground(_config.backgroundRes);
            }

            if (_config.textColor != 0) {
                superToast.setTextColor(_config.textColor);
            }

            if (_config.textSize != 0) {
                superToast.setTextSize(_config.textSize);
            }

            toast = superToast;
        }
        toast.setText(message);
        // Toast.LENGTH_LONG maps to 3500 ms; any other value, including LENGTH_SHORT, gives 2000
        // ms.
        toast.setDuration(length == Toast.LENGTH_LONG ? 3500 : 2000);
        toast.show();
    }

}
