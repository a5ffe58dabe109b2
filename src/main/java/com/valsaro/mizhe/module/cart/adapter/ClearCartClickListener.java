/*
 * Logs a kClearCartItem Umeng event and then asks the cart fragment to show its dialog for
 * clearing invalid items.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.umeng.analytics.MobclickAgent;

/**
 * 清空购物车按钮监听器
 */
final class ClearCartClickListener implements View.OnClickListener {
    final CartAdapter adapter;

    ClearCartClickListener(CartAdapter adapter) {
        this.adapter = adapter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(adapter.activity, "kClearCartItem");
        // The fragment owns the dialog and any removal; this listener removes nothing itself.
        adapter.cartFragment.showClearInvalidDialog();
    }
}
