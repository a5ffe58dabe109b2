/*
 * Click handler for the empty-state button that TaobaoOrderCallback sets up. It opens HomeActivity
 * through ActivityNavigator.startActivityHold, reaching the fragment's activity through the
 * callback's fragment field.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class GoHomeButtonListener implements View.OnClickListener {
    final TaobaoOrderCallback callback;

    GoHomeButtonListener(TaobaoOrderCallback taobaoOrderCallback) {
        this.callback = taobaoOrderCallback;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // Builds the intent from the fragment's current activity, which must be attached when the
        // button is tapped.
        Intent intent = new Intent(this.callback.fragment.getActivity(), HomeActivity.class);
        ActivityNavigator.startActivityHold(this.callback.fragment.getActivity(), intent);
    }
}
