/*
 * Disables the product fragment's toggle while a fade animation plays and enables it again when
 * the animation ends; no view visibility changes.
 */
package com.valsaro.mizhe.module.collection;

import android.view.animation.Animation;

final class ProductFadeListener implements Animation.AnimationListener {

    final CollectionMBProductFragment fragment;

    ProductFadeListener(CollectionMBProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        fragment.toggleEnabled = true;
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        fragment.toggleEnabled = false;
    }
}
