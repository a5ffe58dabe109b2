/*
 * Finishes PersistWebViewActivity when clicked, whichever dialog button it is attached to; both
 * the dialog and which arguments are ignored.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

final class PersistWebViewExitClickListener implements DialogInterface.OnClickListener {
    final PersistWebViewActivity activity;

    /**
     * 点击后直接退出当前Activity
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    PersistWebViewExitClickListener(final PersistWebViewActivity activity) {
        this.activity = activity;
    }
}
