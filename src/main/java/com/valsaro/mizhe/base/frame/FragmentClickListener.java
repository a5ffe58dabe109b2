/*
 * Click listener that ignores which view was clicked and calls reload on the FrameFragment it was
 * built with.
 */
package com.valsaro.mizhe.base.frame;

import android.view.View;

final class FragmentClickListener implements View.OnClickListener {

    final FrameFragment fragment;

    FragmentClickListener(FrameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.reload();
    }
}
