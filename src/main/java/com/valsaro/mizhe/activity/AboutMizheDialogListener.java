/*
 * Dialog button handler for the about screen: whichever button is pressed, it asks the analytics
 * manager for the current session id and keeps nothing from the call.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;

final class AboutMizheDialogListener implements DialogInterface.OnClickListener {

    final AboutMizheActivity activity;

    AboutMizheDialogListener(AboutMizheActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and the button index are both ignored, so every button behaves the same way.
        AnalyticsManager.peekInstance().getSessionId();
    }
}
