/*
 * Closes the rating popup when its header row is tapped; RatingPopup attaches it to the
 * ll_header_click layout in its constructor.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RatingCloseListener implements View.OnClickListener {
    final RatingPopup popup;

    RatingCloseListener(RatingPopup popup) {
        this.popup = popup;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        this.popup.dismiss();
    }
}
