/*
 * Click handler that opens TomorrowActivity from CollectionProductFragment, launched through the
 * navigator so that a result can come back to the fragment.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.TomorrowActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class OpenTomorrowListener implements View.OnClickListener {
    final CollectionProductFragment fragment;

    OpenTomorrowListener(CollectionProductFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        Intent it = new Intent(fragment.getActivity(), TomorrowActivity.class);
        // Request code 1000 is the value any result handling for this launch has to match.
        ActivityNavigator.startFragmentForResultSlide(fragment, it, 1000);
    }
}
