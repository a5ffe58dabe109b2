package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Click handler that reloads the tomorrow-deals list through the fragment's refresh().
 */
final class TomorrowTuanClickListener implements View.OnClickListener {
    final TomorrowTuanFragment fragment;

    TomorrowTuanClickListener(TomorrowTuanFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        this.fragment.refresh();
    }
}
