/*
 * Click handler for the header of MyPageFragment that only calls the fragment's static
 * showAvatarPicker, passing the fragment in.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class MyPageHeaderClickListener implements View.OnClickListener {
    final MyPageFragment fragment;

    MyPageHeaderClickListener(MyPageFragment mypagefragment) {
        super();
        fragment = mypagefragment;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        MyPageFragment.showAvatarPicker(fragment);
    }
}
