/*
 * Forwards taps on the rating popup's action-bar more button to the product detail activity's
 * showMorePopup.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RatingMoreClickListener implements View.OnClickListener {
    final RatingPopup popup;

    RatingMoreClickListener(RatingPopup popup) {
        this.popup = popup;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        this.popup.activity.showMorePopup();
    }
}
