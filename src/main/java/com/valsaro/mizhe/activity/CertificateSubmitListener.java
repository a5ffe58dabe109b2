/*
 * Keyboard action handler that submits the certificate form when the Done action fires, except
 * when the activity is in mode 2.
 */
package com.valsaro.mizhe.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CertificateSubmitListener implements TextView.OnEditorActionListener {
    final AddAndModifyCertificateActivity activity;

    CertificateSubmitListener(AddAndModifyCertificateActivity addAndModifyCertificateActivity) {
        activity = addAndModifyCertificateActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && activity.mode != 2) {
            activity.submit();
        }
        // Returning false lets the default editor-action handling, such as closing the keyboard,
        // still run.
        return false;
    }
}
