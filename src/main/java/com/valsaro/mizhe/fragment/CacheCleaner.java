/*
 * Deletes the direct entries of the Consts.tmpDir directory when it exists. Any exception is
 * printed and swallowed, including the one thrown when listFiles returns null.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.Consts;

import java.io.File;

final class CacheCleaner implements Runnable {
    final WebViewFragment fragment;

    CacheCleaner(WebViewFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run() {
        try {
            File dir = new File(Consts.tmpDir);
            if (dir.exists()) {
                // Each delete result is ignored. A subdirectory that still has contents is left in
                // place.
                for (File each : dir.listFiles()) {
                    each.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
