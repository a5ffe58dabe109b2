package com.valsaro.mizhe.module.product_detail;

import com.valsaro.android.nuwa.Hack;
import com.nineoldandroids.a.a_2;
import com.nineoldandroids.a.c;

/**
 * Listens on the combined flight-and-shrink set and holds the badge scale set for later.
 */
final class ImageAnimatorListener implements a_2.a_3 {
    final ProductImageLoadListener parent;
    final c animatorSet;

    ImageAnimatorListener(ProductImageLoadListener parent, c animatorSet) {

        this.parent = parent;
        this.animatorSet = animatorSet;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void a(a_2 animation) {

        // Sets full opacity, because ImageScaleUpdater leaves the image at zero alpha.
        this.parent.activity.addCartImage.setAlpha(1.0f);
    }

    @Override
    public final void b(a_2 animation) {

        // Shows the current count before starting the badge bounce.
        this.parent.activity.cartCountView.setText(String.valueOf(this.parent.activity.cartCount));
        this.parent.activity.cartCountView.setVisibility(0);
        this.animatorSet.a();
    }
}
