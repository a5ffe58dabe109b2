/*
 * Select-all handler. It inverts the select-all checkbox, applies the new state to every CartItem
 * group row in the adapter and reloads the cart. It then records an analytics event whose name
 * depends on the new state.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.cart.model.CartItem;
import com.valsaro.mizhe.utils.ParamsBuilder;

final class SelectAllClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // The new state is derived from the checkbox's current value and set explicitly here.
        boolean flag = !fragment.selectAllCheckBox.isChecked();
        fragment.selectAllCheckBox.setChecked(flag);
        // Only group rows get the flag here; products, subtotals and invalid rows are skipped by
        // the type check.
        for (Object obj : fragment.adapter.getItems()) {
            if (obj instanceof CartItem) {
                ((CartItem) obj).setChecked(flag);
            }
        }

        // The cart is reloaded only after every group has its new flag.
        fragment.loadCart(true);

        // A select records "all_select" and a deselect records "all_no_select", each tagged with
        // the fragment's page name.
        if (flag) {
            AnalyticsManager.peekInstance().trackEventInstant("all_select", new ParamsBuilder().put("page",
                    CartFragment.class.getSimpleName()).getParams());
        } else {
            AnalyticsManager.peekInstance().trackEventInstant("all_no_select", new ParamsBuilder().put("page",
                    CartFragment.class.getSimpleName()).getParams());
        }
    }
    final CartFragment fragment;
    SelectAllClickListener(CartFragment fragment) {
        this.fragment = fragment;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
