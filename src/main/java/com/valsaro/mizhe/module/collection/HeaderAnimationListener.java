/*
 * Animation listener for CollectionMBBrandFragment's filter panel: filterEnabled is false while
 * the animation runs, and when it ends topView and typeLayout are hidden and filterEnabled is set
 * back to true.
 */
package com.valsaro.mizhe.module.collection;

import android.view.View;
import android.view.animation.Animation;

final class HeaderAnimationListener implements Animation.AnimationListener {
    final CollectionMBBrandFragment fragment;

    HeaderAnimationListener(CollectionMBBrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        fragment.filterEnabled = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.topView.setVisibility(View.GONE);
        fragment.typeLayout.setVisibility(View.GONE);
        fragment.filterEnabled = true;
    }
}
