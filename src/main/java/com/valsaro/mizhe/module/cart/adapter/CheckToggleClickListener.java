/*
 * Flips the checked state of a product row's checkbox when the row's toggle area is clicked.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * CheckBox切换click监听器
 */
final class CheckToggleClickListener implements View.OnClickListener {
    final CartAdapter adapter;

    final CartAdapter.ProductHolder holder;

    CheckToggleClickListener(CartAdapter adapter, CartAdapter.ProductHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // setChecked calls the checkbox's OnCheckedChangeListener whenever the state changes, so
        // any follow-up work belongs in that listener.
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
    }
}
