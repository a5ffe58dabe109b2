/*
 * Opens a single-choice dialog listing quantities from 1 up to the configured item number, with
 * the current quantity preselected, and passes the picked value to NumChoiceListener.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.Product;

final class NumPickerListener implements View.OnClickListener {

    final CartAdapter adapter;
    final Product product;

    NumPickerListener(CartAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public final void onClick(View v) {
        String[] data = new String[ConfigManager.getSharedInstance().getItemNumber()];
        for (int i = 1; i <= ConfigManager.getSharedInstance().getItemNumber(); i++) {
            data[i - 1] = String.valueOf(i);
        }

        // The current count is read from the tapped TextView and turned into a zero-based index:
        // with 5 choices and "3" shown, index 2 is preselected.
        int num = Integer
                .valueOf(((TextView) v).getText().toString());
        num--;

        AlertDialog dialog = new AlertDialog.Builder(adapter.activity)
                .setTitle("").setSingleChoiceItems(data, num, new NumChoiceListener(this, data))
                .setCancelable(true).create();
        dialog.show();
    }

}
