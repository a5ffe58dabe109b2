/*
 * Click handler that calls onBackPressed() on the activity hosting LastSecKillFragment, so a view
 * can act as a back button; getActivity() is used unchecked, so the fragment must be attached when
 * clicked.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class LastSecKillBackClickListener implements View.OnClickListener {
    final LastSecKillFragment fragment;

    LastSecKillBackClickListener(LastSecKillFragment lastseckillfragment) {
        super();
        fragment = lastseckillfragment;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
