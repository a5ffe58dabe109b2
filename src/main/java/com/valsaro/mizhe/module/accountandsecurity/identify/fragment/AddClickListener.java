/*
 * Opens CommitIdentityInfoActivity on the add path: request_code 10001 and no record. The fragment
 * attaches it to its add row and to the empty view's action.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.accountandsecurity.identify.activity.CommitIdentityInfoActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class AddClickListener
        implements View.OnClickListener {
    final IdInfoListFragment fragment;

    AddClickListener(IdInfoListFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // The fragment's host activity is the context, so this must run only while the fragment is
        // attached.
        Intent intent = new Intent(fragment.getActivity(), CommitIdentityInfoActivity.class);
        intent.putExtra("request_code", 10001);
        ActivityNavigator.startActivityHold(fragment.getActivity(), intent);
    }
}
