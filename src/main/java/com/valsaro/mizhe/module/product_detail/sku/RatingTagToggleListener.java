/*
 * The arrow tap switches the rating tag row between showing every line and showing two lines,
 * changing the arrow image to match.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

final class RatingTagToggleListener implements View.OnClickListener {
    final RatingPopup popup;

    RatingTagToggleListener(RatingPopup popup) {
        this.popup = popup;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // When isOverflowed reports true, the row is expanded to every line and the arrow points
        // up; otherwise it is cut back to two lines.
        if (this.popup.tagLayout.isOverflowed()) {
            this.popup.tagLayout.setMaxLines(Integer.MAX_VALUE);
            this.popup.arrowView.setImageResource(R.mipmap.get_more_up);
            return;
        }
        this.popup.tagLayout.setMaxLines(2);
        this.popup.arrowView.setImageResource(R.mipmap.iv_got_more);
    }
}
