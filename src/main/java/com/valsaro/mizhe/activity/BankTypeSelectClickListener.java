/*
 * Click handler for one bank row: it hands the chosen bank type back to the caller, remembers it
 * in preferences as JSON and closes the selector.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.BankType;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.PreferenceUtils;

final class BankTypeSelectClickListener implements View.OnClickListener {

    final BankTypeSelectorActivity.BankTypeItemHolder owner;
    final BankType bankType;

    BankTypeSelectClickListener(BankTypeSelectorActivity.BankTypeItemHolder holder, BankType bankType) {
        this.owner = holder;
        this.bankType = bankType;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("bank_type", bankType);
        // Set before finishing so the caller's result carries the bank type under the "bank_type"
        // extra.
        owner.activity.setResult(Activity.RESULT_OK, data);
        // Saved under "pref_tenpay_bank" so the choice outlives this screen.
        PreferenceUtils.putString(owner.activity, "pref_tenpay_bank", bankType.toJsonString());
        ActivityNavigator.finishZoomOut(owner.activity);
    }
}
