/*
 * Deletes each entry directly inside the directory named by Consts.tmpDir when run, and does
 * nothing if that directory does not exist; any exception is printed and not passed on.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.Consts;

import java.io.File;

final class CacheClearRunnable implements Runnable {

    final WebViewActivity activity;

    CacheClearRunnable(WebViewActivity webViewActivity) {
        activity = webViewActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run() {
        try {
            File dir = new File(Consts.tmpDir);
            if (dir.exists()) {
                // Subdirectories are not recursed into, and File.delete removes a directory only
                // when it is already empty; the boolean result of each delete is not checked.
                File[] files = dir.listFiles();
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
