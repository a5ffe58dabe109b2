/*
 * Click handler that turns a tap into the hosting activity's back-press handling, so the view acts
 * like the system back key.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class BackClickListener implements View.OnClickListener {
    final LimitPinTuanFragment fragment;

    BackClickListener(LimitPinTuanFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // getActivity() is null while the fragment is detached, so this expects taps only while
        // attached.
        fragment.getActivity().onBackPressed();
    }
}
