/*
 * Blocks the brand fragment's filter while an animation runs, clearing filterEnabled when the
 * animation starts and setting it again when it ends.
 */
package com.valsaro.mizhe.module.collection;

import android.view.animation.Animation;

final class BrandAnimationListener implements Animation.AnimationListener {

    final CollectionMBBrandFragment fragment;

    BrandAnimationListener(CollectionMBBrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        fragment.filterEnabled = true;
    }

    /**
     * Repeats leave the flag unchanged.
     */
    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        fragment.filterEnabled = false;
    }
}
