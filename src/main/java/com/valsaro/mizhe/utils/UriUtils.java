package com.valsaro.mizhe.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens the page an ad's "target" link names.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * Starts the screen that handles target (a mizhe:// route) from fragment, for a result with
     * requestCode. A link no screen handles opens nothing.
     */
    public static void goToPage(Fragment fragment, String target, int requestCode) {
        Intent intent = UriHelper.buildViewIntent(target);
        if (intent == null || fragment.getActivity() == null
                || intent.resolveActivity(fragment.getActivity().getPackageManager()) == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
