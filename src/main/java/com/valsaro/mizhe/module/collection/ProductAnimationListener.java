/*
 * Brackets an animation on the product fragment: toggling is disabled while it plays, and at the
 * end the top view and type layout are hidden before toggling is enabled again.
 */
package com.valsaro.mizhe.module.collection;

import android.view.View;
import android.view.animation.Animation;

final class ProductAnimationListener implements Animation.AnimationListener {

    final CollectionMBProductFragment fragment;

    ProductAnimationListener(CollectionMBProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        // Hidden only once the animation finishes, so both views stay on screen while it runs.
        fragment.topView.setVisibility(View.GONE);
        fragment.typeLayout.setVisibility(View.GONE);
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
