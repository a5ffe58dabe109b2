/*
 * Toggles the receipt section of PayFragment between shown and hidden, swapping the arrow icon to
 * match the new state.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.view.View;

import com.valsaro.mizhe.R;

final class ExpandToggleListener implements View.OnClickListener {
    final PayFragment payFragment;

    ExpandToggleListener(PayFragment parent) {
        payFragment = parent;
    }

    @Override
    public final void onClick(View view) {
        if (payFragment.receiptContent.getVisibility() == View.VISIBLE) {
            payFragment.receiptImage.setImageResource(R.mipmap.ic_order_arrow_right);
            payFragment.receiptContent.setVisibility(View.GONE);
        } else {
            payFragment.receiptImage.setImageResource(R.mipmap.ic_order_arrow_down);
            payFragment.receiptContent.setVisibility(View.VISIBLE);
            // The scroll is posted rather than run now, so it happens on a later pass of the main
            // loop, after the visibility change has been applied.
            payFragment.receiptContent.post(new ExpandScrollRunnable(this));
        }
    }
}
