/*
 * Positive-button handler for the test URL dialog. The typed text is saved under dev_test_url only
 * if it passes isValidHttpUrl. It is copied into the activity's testUrl and shown in the label in
 * every case.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;

final class DeveloperUrlDialogListener implements DialogInterface.OnClickListener {
    final DeveloperActivity developerActivity;
    final EditText urlInput;

    DeveloperUrlDialogListener(DeveloperActivity developerActivity, EditText editText) {
        this.developerActivity = developerActivity;
        this.urlInput = editText;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String url = this.urlInput.getText().toString();
        // Example: text that fails the check still updates the field and the label, while the
        // stored preference keeps its earlier value.
        if (MizheUtils.isValidHttpUrl(url)) {
            PreferenceUtils.putString(MizheApplication.getApp(), "dev_test_url", url);
        }
        this.developerActivity.testUrl = url;
        this.developerActivity.testUrlText.setText("测试页面 (" + this.developerActivity.testUrl + ")");
    }
}
