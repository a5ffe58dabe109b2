package com.valsaro.mizhe.utils;

import android.app.Activity;

/**
 * Tells the user what went wrong with a request; see {@link ExceptionHelper}.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static void showError(Activity activity, Exception exception) {
        ExceptionHelper.handleException(exception);
    }
}
