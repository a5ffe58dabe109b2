/*
 * Toggles the rating tag layout of ProductRatingFragment between fully shown and two lines on each
 * click, and swaps the arrow icon to match.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

final class ExpandClickListener implements View.OnClickListener {
    final ProductRatingFragment fragment;

    ExpandClickListener(ProductRatingFragment fragment) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        // The branch depends only on what the layout's isOverflowed() returns at click time; no
        // expand state is kept in this listener.
        if (this.fragment.labelLayout.isOverflowed()) {
            // No line limit. Collapsing goes back to two lines, and the arrow icon follows the state.
            this.fragment.labelLayout.setMaxLines(Integer.MAX_VALUE);
            this.fragment.arrowView.setImageResource(R.mipmap.get_more_up);
            return;
        }
        this.fragment.labelLayout.setMaxLines(2);
        this.fragment.arrowView.setImageResource(R.mipmap.iv_got_more);
    }
}
