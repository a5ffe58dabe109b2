/*
 * Positive-button handler for the pre-release number dialog. It saves the typed text to
 * preferences under dev_hx_beta_num, copies it into the activity's hxBetaNum, and rewrites the
 * label that shows the value.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.utils.PreferenceUtils;

final class DeveloperBetaNumDialogListener implements DialogInterface.OnClickListener {
    final DeveloperActivity developerActivity;
    final EditText betaNumInput;

    DeveloperBetaNumDialogListener(DeveloperActivity developerActivity, EditText editText) {
        this.developerActivity = developerActivity;
        this.betaNumInput = editText;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text is taken as typed with no check, so an empty string is stored as well.
        String number = this.betaNumInput.getText().toString();
        PreferenceUtils.putString(MizheApplication.getApp(), "dev_hx_beta_num", number);
        this.developerActivity.hxBetaNum = number;
        // The label is built from the field just set, so after this call it matches the stored
        // preference.
        this.developerActivity.hxBetaNumText.setText("预发布头: " + this.developerActivity.hxBetaNum + "  (点击可配置)");
    }
}
