/*
 * Animation listener that sets the fragment's maxPassMartContainer to GONE when the animation
 * ends, and ignores start and repeat.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.valsaro.android.nuwa.Hack;

final class HideAnimationListener implements Animation.AnimationListener {

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Waiting for the end keeps the container visible while it animates out; hiding it earlier
        // would cut the animation short.
        fragment.maxPassMartContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    final CartFragment fragment;

    HideAnimationListener(CartFragment f) {
        fragment = f;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
